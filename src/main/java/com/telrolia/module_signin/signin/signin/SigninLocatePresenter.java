/*
 * Drives the sign-in location screen: each location event from the event bus moves the map and
 * shows an address, and the first one also fetches the user's related reaches and drops a saved
 * choice that is no longer offered. The chosen reach is held in mReachBase, which is set by the
 * user, by the restored last choice or by a resumed inspection, and is sent to the model when an
 * inspection starts. Starting or resuming goes through the model callbacks into dealInspectResult
 * or the insert callbacks, and these end in goToInspectActivity. Database and network work runs on
 * the RxJava io scheduler, and view updates run on the Android main thread.
 */
package com.telrolia.module_signin.signin.signin;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Registered as the listener for reverse geocoding and for both model callback interfaces, so the
 * model and GeocodeSearch report back by calling the on... methods below.
 */
public class SigninLocatePresenter extends BasePresenterImpl<SigninLocateView, SigninLocateModel> implements GeocodeSearch.OnGeocodeSearchListener, SigninLocateModel.OnGetInspectIdListener, SigninLocateModel.OnInsertNewInspectListener {

    /**
     * Current reach selection. Its six code/name fields come from onReachSelected or a resumed
     * inspection, while chiefCode and riverChiefName are refreshed only in goToInspectActivity.
     */
    private ReachBase mReachBase = new ReachBase();

    /**
     * Last location passed to dealAMapLocation, and read only within that method.
     */
    private AMapLocation mAMapLocation = null;

    /**
     * Set on the first MSG_ONLOCCHANGED event so getRelateData runs once per presenter instance.
     */
    private boolean mHasGetRelateData = false;

    @Override
    protected SigninLocateModel getModel() {
        // Registration happens when the base class asks for the model, and onDestroy undoes it, so
        // the two must stay paired.
        MsgEvent.register(this); // 注册eventbus
        return new SigninLocateModel();
    }

    public double getConfigLttd() {
        // optDouble returns the fallback when the key is absent or not numeric, so a config
        // without map coordinates still yields a start point.
        return Config.mSystemConfig.optDouble("common_map_lat", 26.0525017);
    }

    public double getConfigLgtd() {
        return Config.mSystemConfig.optDouble("common_map_lng", 119.305077);
    }

    /**
     * 获取关联对象数据，并检测上次选择是否仍然有效
     */
    private void getRelateData() {
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                String systemCode = "cp2017009";
                String url = Config.mSystemConfig.optString("signin_relate_url2");
                String userID = "" + mModel.getSPValue(mContext, "userid", "");
                String orgID = "" + mModel.getSPValue(mContext, "orgid", "");

                User user = UserHelper.getUser(systemCode, orgID, userID);

                // Fills the @lgtd@, @lttd@ and @username@ placeholders of the configured URL. With
                // no location yet, both coordinates become empty strings instead of failing.
                String loc = url.replace("@lgtd@", LocationService.sLastAMapLocation == null ? "" : "" + LocationService.sLastAMapLocation.getLongitude())
                        .replace("@lttd@", LocationService.sLastAMapLocation == null ? "" : "" + LocationService.sLastAMapLocation.getLatitude())
                        .replace("@username@", user.userName);

                // This is a synchronous Retrofit call, which works here because the whole create
                // block runs on the io scheduler.
                Response<ResponseBody> response = ApiManager.getInstance()
                        .getApiService()
                        .getReachData(loc)
                        .execute();

                // A parse or I/O error throws out of subscribe and reaches the Throwable consumer
                // below, so nothing is saved and the view is not told.
                JSONObject jsonRoot = new JSONObject(response.body().string());
                JSONArray data = jsonRoot.optJSONArray("data");
                // The fetched list is stored before the check, so later lookups such as
                // getReachBaseByCode in goToInspectActivity see the fresh chief data.
                ReachBaseHelper.saveReachBase(systemCode, orgID, userID, data);

                // When the saved choice is gone from the server list it is cleared and persisted
                // here, so initLastChoiceData will not restore it.
                boolean hasChanged = checkSelectedDataChanged(data, user);
                if (hasChanged) {
                    user.lastSelectedReach = "";  // 将上次选择置为空
                    UserHelper.updateUser(user);
                }

                emitter.onNext(hasChanged); // 更新界面
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasChanged) throws Exception {
                        // 本次选择有变化，更新界面
                        if (hasChanged) {
                            mView.onRelateDataChanged();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        // Kept in mCompositeDisposable together with the presenter's other subscriptions.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 检测上次巡查信息是否有效
     */
    private boolean checkSelectedDataChanged(JSONArray data, User user) {
        // Returns true only when a saved selection parses and matches none of the fetched entries.
        JSONObject lastReachObj = null;
        try {
            // An empty or malformed lastSelectedReach throws here and the method reports no
            // change, so a choice that was already cleared is not cleared again.
            lastReachObj = new JSONObject(user.lastSelectedReach);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        int len = data.length();
        for (int i = 0; i < len; i++) {
            JSONObject reachObj = data.optJSONObject(i);
            // All six saved keys must equal their server fields (riverCode with full_river_code,
            // reachCode with id, reachName with name, areaCode with areacode, and so on). For
            // example, a saved reachCode "12" with equal names and area matches an entry whose id
            // is "12", giving false.
            if (lastReachObj.optString("riverCode").equals(reachObj.optString("full_river_code"))
                    && lastReachObj.optString("riverName").equals(reachObj.optString("full_river_name"))
                    && lastReachObj.optString("reachCode").equals(reachObj.optString("id"))
                    && lastReachObj.optString("reachName").equals(reachObj.optString("name"))
                    && lastReachObj.optString("areaCode").equals(reachObj.optString("areacode"))
                    && lastReachObj.optString("areaName").equals(reachObj.optString("areaname"))) {
                return false;
            }
        }

        // Reached when no entry matched, which includes an empty data array.
        return true;
    }

    /**
     * Asks the model for the user's current inspect record. The result comes back through
     * onGetInspectIdStart, onGetInspectIdError or onGetInspectIdSuccess.
     */
    public void getMobileInspectTask() {
        String systemCode = "cp2017009";
        String userID = "" + mModel.getSPValue(mContext, "userid", "");
        String orgID = "" + mModel.getSPValue(mContext, "orgid", "");

        if (!Config.isUpload2OtherServer()) { // 自身服务器
            mModel.getInspectId("" + mModel.getSPValue(mContext, "userid", ""), this);
        } else {
            // With an external server the request URL must be configured. Otherwise a dialog is
            // shown and no callback fires.
            String url = Config.mSystemConfig.optString("signin_url_get_inspect_id");
            if (TextUtils.isEmpty(url)) {
                mView.showMsgDialog("获取巡查记录URL未配置！");
                return;
            }

            mModel.getOtherServerInspectId(systemCode, orgID, userID, url, this);
        }
    }

    /**
     * Restores the last chosen reach from the stored user on the io thread, then applies it on the
     * main thread through onReachSelected.
     */
    public void initLastChoiceData() {
        Flowable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, JSONObject>() {
                    @Override
                    public JSONObject apply(String s) throws Exception {
                        String systemCode = "cp2017009";
                        String username = "" + mModel.getSPValue(mContext, "username", "");
                        String orgID = "" + mModel.getSPValue(mContext, "orgid", "");
                        Log.e("TAG", username + "=====" + orgID);
                        // The user is looked up by username here, unlike getRelateData, which uses
                        // userid.
                        User user = UserHelper.getUserByUserName(systemCode, orgID, username);
                        // If lastSelectedReach is empty or not JSON, the JSONException goes to the
                        // error consumer and no selection is restored.
                        return new JSONObject(user.lastSelectedReach);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        onReachSelected(jsonObject.optString("riverCode"),
                                jsonObject.optString("riverName"),
                                jsonObject.optString("reachCode"),
                                jsonObject.optString("reachName"),
                                jsonObject.optString("areaCode"),
                                jsonObject.optString("areaName"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 处理高德定位
     */
    public void dealAMapLocation(AMapLocation aMapLocation) {
        mAMapLocation = aMapLocation;
        // The address shown is the POI name if present, else the full address, else the
        // coordinates as text.
        String addr = "";
        if (TextUtils.isEmpty(mAMapLocation.getPoiName())) {
            addr = mAMapLocation.getAddress();
        } else {
            addr = mAMapLocation.getPoiName();
        }

        if (TextUtils.isEmpty(addr)) {
            // For example, longitude 119.3050771 and latitude 26.0525017 give
            // "119.305077,26.052502", which is shown at once while the reverse geocode runs.
            addr = String.format("%.6f", mAMapLocation.getLongitude())
                    + ","
                    + String.format("%.6f", mAMapLocation.getLatitude());

            GeocodeSearch coderSearch = new GeocodeSearch(mContext);
            coderSearch.setOnGeocodeSearchListener(this);
            // 逆地理编码获取地址
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()), 200, "autonavi");
            // The query searches within 200 m of the point. Its result arrives asynchronously in
            // onRegeocodeSearched, which replaces the coordinate text.
            coderSearch.getFromLocationAsyn(regeocodeQuery);
        }

        // Runs in every branch, so the view always gets some text even if the reverse geocode
        // later fails.
        mView.setAddr(addr);
    }

    /**
     * Required by the listener interface. No forward geocode is started here, so there is nothing
     * to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Any other status code leaves the coordinate text from dealAMapLocation on screen.
        if (i == 1000) { // 查询成功
            mView.setAddr(regeocodeResult.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void onGetInspectIdStart() {
        mView.showProgress();
    }

    @Override
    public void onGetInspectIdError() {
        // An empty RiverInspect lets dealInspectResult still look for an unfinished local
        // inspection from today. If there is none, its empty appId makes the subscriber stop
        // quietly.
        mView.hideProgress();
        // 获取失败，尝试从本地获取巡查信息
        dealInspectResult(new RiverInspect());
    }

    @Override
    public void onGetInspectIdSuccess(RiverInspect riverInspect) {
        // Progress is hidden later by the dealInspectResult subscriber, not here.
        dealInspectResult(riverInspect);
    }

    /**
     * 处理巡查信息
     */
    private void dealInspectResult(RiverInspect riverInspect) {
        // Decides which inspection to resume. A local unfinished one from today wins over the
        // given record, and a new server record is saved locally. Only a record with an appId and
        // no end time reopens the inspection page.
        Disposable disposable = Flowable.just(riverInspect)
                // 获取本地上次检查信息
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        // The subscribeOn below applies to the whole chain, so both maps and their
                        // database work run on the io thread.
                        String orgID = "" + mModel.getSPValue(mContext, "orgid", "");
                        String userID = "" + mModel.getSPValue(mContext, "userid", "");

                        // Returning the local record here means the server record is ignored
                        // whenever an unfinished one exists today.
                        RiverInspect t = mModel.getTodayNoFinishedRiverInspect("cp2017009", orgID, userID);
                        if (t == null) {
                            return riverInspect;
                        }
                        return t;
                    }
                })
                // 保存本次检查信息
                .map(new Function<RiverInspect, RiverInspect>() {
                    @Override
                    public RiverInspect apply(RiverInspect riverInspect) throws Exception {
                        // A record without a code, such as the empty fallback from
                        // onGetInspectIdError, is neither looked up nor saved.
                        if (TextUtils.isEmpty(riverInspect.code)) {
                            return riverInspect;
                        }

                        // 本次检查检查是否已存在
                        RiverInspect t = mModel.getRiverInspectByCode(riverInspect);
                        // Saves only when no record with this code exists, so repeated fetches
                        // don't duplicate it. An existing stored record is used in place of the
                        // fetched one.
                        if (t == null) {
                            mModel.saveRiverInspect(riverInspect);
                            return riverInspect;
                        } else {
                            return t;
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverInspect>() {
                    @Override
                    public void accept(RiverInspect riverInspect) throws Exception {
                        mView.hideProgress();
                        if (TextUtils.isEmpty(riverInspect.appId)) { // 无效的返回数据
                            return;
                        }

                        if (riverInspect.endTime != 0) { // 本次任务已完成
                            mView.rvStopRunning();
                        } else { // 任务未完成
                            // Copies the resumed reach into mReachBase so that goToInspectActivity
                            // and createReachObj send the reach the inspection was started with.
                            mReachBase.code = riverInspect.reachCode;
                            mReachBase.name = riverInspect.reachName;
                            mReachBase.riverCode = riverInspect.riverCode;
                            mReachBase.riverName = riverInspect.riverName;
                            mReachBase.areaCode = riverInspect.areaCode;
                            mReachBase.areaName = riverInspect.areaName;

                            mView.tabSelected(riverInspect.isLocale);
                            mView.rvStartRunning();

                            mView.setRelateText(riverInspect.reachName);
                            // Locks reach selection while the inspection runs, and
                            // MSG_FINISH_INSPECT unlocks it.
                            mView.setRelateUnClickable();
                            goToInspectActivity();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Progress is hidden on failure too, so a database error does not leave
                        // the spinner showing.
                        mView.hideProgress();
                        throwable.printStackTrace();
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * activity 销毁时，解注册eventbus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and pairs with the register call in getModel.
        MsgEvent.unregister(this);
    }

    /**
     * eventbus消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        String msgOP = msgEvent.getOp();
        if (msgOP.equals("MSG_ONLOCCHANGED")) {
            // The payload under AMAPLOCATION must be an AMapLocation, or this cast throws.
            AMapLocation aMapLocation = (AMapLocation) msgEvent.get("AMAPLOCATION");

            mView.mapMovePoint(aMapLocation.getLatitude(), aMapLocation.getLongitude(), SCALE);
            dealAMapLocation(aMapLocation);

            // Only the first location event triggers getRelateData. The flag is never set back to
            // false, so later moves don't refetch.
            if (!mHasGetRelateData) {
                mHasGetRelateData = true;
                getRelateData();
            }
        } else if (msgOP.equals("MSG_FINISH_INSPECT")) {
            // Sent when an inspection ends. It resets the view's entry state and lets the user
            // choose a reach again.
            mView.resetRvEntra();
            mView.setRelateClickable();
        }
    }

    /**
     * 计划列表选择回调
     */
    public void onReachSelected(String riverCode, String riverName, String code, String name, String areaCode, String areaName) {
        // Overwrites only the six code/name fields. The chief fields keep their values until
        // goToInspectActivity refreshes them.
        mReachBase.riverCode = riverCode;
        mReachBase.riverName = riverName;
        mReachBase.code = code;
        mReachBase.name = name;
        mReachBase.areaCode = areaCode;
        mReachBase.areaName = areaName;

        mView.setRelateText(name);
    }

    /**
     * 开始计划和临时的点击事件处理
     */
    public void startNewInspect(boolean isTemp) {
        // Start is blocked only when no reach code is set and the config requires one. Otherwise
        // it proceeds even with an empty selection.
        if (TextUtils.isEmpty(mReachBase.code) && Config.mSystemConfig.optBoolean("signin_relate_is_need")) { // 最后没选关联项
            mView.showMsgDialog(Config.mAppLocalesConfig.optString("signin_dialog_label_relate_is_need", "请先选择关联对象"));
        } else {
            String orgID = "" + SPUtils.get(mContext, "orgid", "");
            String userID = "" + SPUtils.get(mContext, "userid", "");

            if (!Config.isUpload2OtherServer()) { // 自身服务器
                // Results come back through onInsertNewInspectStart, onInsertNewTaskError or
                // onInsertNewTaskSuccess.
                mModel.insertNewInspect(orgID, isTemp, mReachBase, userID, this);
            } else { // 他人服务器
                // An external server needs its start URL configured. Without it a dialog is shown
                // and nothing is inserted.
                String url = Config.mSystemConfig.optString("signin_url_insert_new_inspect");
                if (TextUtils.isEmpty(url)) {
                    mView.showMsgDialog("开始巡查接口未配置！");
                    return;
                }

                mModel.insertNewInspect2OtherServer(url, orgID, userID, isTemp, mReachBase, this);
            }
        }
    }

    @Override
    public void onInsertNewInspectStart() {
        mView.showProgress();
    }

    @Override
    public void onInsertNewTaskError() {
        mView.hideProgress();
        // Even after a failed insert the page opens if a local unfinished inspection from today
        // exists. Otherwise goToInspectActivity shows its dialog.
        goToInspectActivity();
    }

    @Override
    public void onInsertNewTaskSuccess(RiverInspect riverInspect) {
        mView.hideProgress();
        mView.rvStartRunning();
        mView.setRelateUnClickable();
        goToInspectActivity();
    }

    /**
     * 跳转到巡查页
     */
    public void goToInspectActivity() {
        // Opens the inspection page for today's unfinished local inspection, after refreshing the
        // chief fields of mReachBase from the stored reach list.
        Flowable.just("")
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) throws Exception {
                        long id = mModel.getTodayNoFinishedLocalRiverInspectId(
                                "cp2017009",
                                "" + mModel.getSPValue(mContext, "orgid", ""),
                                "" + mModel.getSPValue(mContext, "userid", ""));
                        // The reach's chief, for the issues reported during the inspection.
                        ReachBase stored = ReachBaseHelper.getReachBaseByCode("cp2017009",
                                "" + mModel.getSPValue(mContext, "orgid", ""),
                                "" + mModel.getSPValue(mContext, "userid", ""), mReachBase.code);
                        if (stored != null) {
                            mReachBase.chiefCode = stored.chiefCode;
                            mReachBase.riverChiefName = stored.riverChiefName;
                        } else {
                            // Cleared when the stored list lacks this reach code, so a chief from
                            // an earlier reach is not passed on.
                            mReachBase.chiefCode = null;
                            mReachBase.riverChiefName = null;
                        }

                        return id;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long taskId) throws Exception {
                        // An id of 0 is treated as no local record, and navigation stops with a
                        // dialog.
                        if (taskId == 0) {
                            mView.showMsgDialog("本地数据未生成，请尝试重新打开");
                            return;
                        }

                        mView.goToInspectActivity(taskId, mReachBase.areaCode, createReachObj(mReachBase));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private JSONObject createReachObj(ReachBase reachBase) {
        // Uses the same keys that lastSelectedReach is read with in checkSelectedDataChanged and
        // initLastChoiceData, plus chiefCode and chiefName.
        JSONObject lastReachObj = new JSONObject();
        try {
            lastReachObj.put("riverCode", reachBase.riverCode);
            lastReachObj.put("riverName", reachBase.riverName);
            lastReachObj.put("reachCode", reachBase.code);
            lastReachObj.put("reachName", reachBase.name);
            lastReachObj.put("areaCode", reachBase.areaCode);
            lastReachObj.put("areaName", reachBase.areaName);
            // The org.json put with a null value removes the key, so when goToInspectActivity
            // cleared the chief, the object simply lacks chiefCode and chiefName.
            lastReachObj.put("chiefCode", reachBase.chiefCode);
            lastReachObj.put("chiefName", reachBase.riverChiefName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lastReachObj;
    }

    /**
     * Marks today's unfinished local inspection as finished on the io thread and posts
     * MSG_UPDATE_CACHE. Nothing is returned to the view.
     */
    public void updateInspect2Finish() {
        Flowable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        long riverInspectId = mModel.getTodayNoFinishedLocalRiverInspectId(
                                "cp2017009",
                                "" + mModel.getSPValue(mContext, "orgid", ""),
                                "" + mModel.getSPValue(mContext, "userid", ""));
                        // The event is posted only after the update, so subscribers that reload on
                        // it see the finished state.
                        mModel.updateInspect2Finish(riverInspectId);

                        // 更新缓存页面
                        MsgEvent.post(new MsgEvent("MSG_UPDATE_CACHE"));
                        return "";
                    }
                })
                .subscribe(new Consumer<String>() {
                    // Nothing to do on success, and errors are only printed.
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
