/*
 * Starts river inspections and finds one already running, using three stores: another server
 * reached over HTTP through Retrofit, a LeanCloud cloud table read and written with AVQuery and
 * AVObject, and the local database behind RiverInspectHelper. Each of the four asynchronous
 * methods returns early with no listener, calls the listener's Start callback on the caller's
 * thread, and does its blocking work on an io thread. It then calls Success or Error on the
 * Android main thread. Their subscriptions go into the mCompositeDisposable inherited from
 * BaseModel. The remaining public methods call the local database directly and synchronously,
 * including ending an inspection, which also closes its trajectory.
 */
package com.telrolia.module_signin.signin.signin;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.leancloud.helper.InspectCodeHelper;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class SigninLocateModel extends BaseModel {

    // 获取服务器InspectId
    public void getOtherServerInspectId(final String appId, final String orgId, final String userId, String url, final OnGetInspectIdListener onGetInspectIdListener) {
        // With no listener there is nowhere to report a result, so no request is made at all.
        if (onGetInspectIdListener == null) {
            return;
        }
        // Start fires synchronously before the stream is built, so the caller can show progress
        // before any network work begins.
        onGetInspectIdListener.onGetInspectIdStart();
        // The url is a template, and the map step runs on an io thread because it blocks on a
        // database read and a synchronous HTTP call.
        Disposable disposable = Flowable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, RiverInspect>() {
                    @Override
                    public RiverInspect apply(String s) throws Exception {
                        // 从数据库中获得user
                        User user = UserHelper.getUser(appId, orgId, userId);
                        // Fills the two placeholders: @username@ becomes the stored user's
                        // userName and @start_time@ becomes the current time formatted as
                        // yyyy-MM-dd HH:mm:ss.
                        String requestUrl = s.replace("@username@", user.userName)
                                .replace("@start_time@", DateUtil.dateToString(DateUtil.getCurDate(), "yyyy-MM-dd HH:mm:ss"));

                        RiverInspect riverInspect = new RiverInspect();
                        // execute() blocks this io thread until the response arrives; any IO or
                        // JSON exception thrown in this step skips the success consumer and ends
                        // in onGetInspectIdError.
                        Response<ResponseBody> response = ApiManager.getInstance().getApiService().getOtherServerInspectId(requestUrl)
                                .execute(); // 同步流程
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // If "data" is missing or is not an array, optJSONArray yields null and
                        // the length call below throws, which also ends in the error callback.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        // An empty array means the other server reports no inspection, and
                        // throwing sends it to onGetInspectIdError.
                        if (jsonArray.length() == 0) {
                            throw new Exception("不存在巡查ID！");
                        } else {
                            // Only the first entry is read; inspect_id is read as an int and
                            // turned into a string, so 1024 becomes "1024", and a missing id
                            // becomes "0".
                            JSONObject data = jsonArray.optJSONObject(0);
                            riverInspect.code = data.optInt("inspect_id") + "";
                            riverInspect.reachCode = data.optString("activity_id");
                            riverInspect.reachName = data.optString("activity_name");
                            riverInspect.areaCode = data.optString("activity_areacode");
                            // is_locale defaults to true when the server leaves it out.
                            riverInspect.isLocale = data.optBoolean("is_locale", true);
                            // Marks the record as coming from the other server, whereas
                            // getInspectId sets this flag to false for cloud records.
                            riverInspect.isUpload2OtherServer = true;
                            riverInspect.appId = appId;
                            riverInspect.orgId = orgId;
                            // The start time is the local clock at the moment of the lookup, not a
                            // time taken from the response.
                            riverInspect.startTime = DateUtil.getCurDate().getTime();
                            riverInspect.userId = userId;
                            riverInspect.username = user.userName;
                            riverInspect.inspectorName = user.fullName;
                        }

                        return riverInspect;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverInspect>() {
                    @Override
                    public void accept(RiverInspect riverInspect) throws Exception {
                        // Runs on the main thread; unlike insertNewInspect2OtherServer, this path
                        // does not save the record locally.
                        onGetInspectIdListener.onGetInspectIdSuccess(riverInspect);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onGetInspectIdListener.onGetInspectIdError();
                    }
                });

        // Registering the subscription in the shared composite lets it be disposed together with
        // the model's other pending work.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 向其他服务器上传（开始巡查）
     */
    public void insertNewInspect2OtherServer(String url, final String orgId, final String userId, final boolean isLocale, final ReachBase reachBase,
                                      final OnInsertNewInspectListener onInsertNewInspectListener) {
        if (onInsertNewInspectListener == null) {
            return;
        }
        onInsertNewInspectListener.onInsertNewInspectStart();

        Disposable disposable = Flowable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, RiverInspect>() {
                    @Override
                    public RiverInspect apply(String requestUrl) throws Exception {
                        // The appId is a fixed string; the same value is used for the user lookup,
                        // stored on the record, and repeated in getInspectId and
                        // insertRiverInspect.
                        String appId = "cp2017009";
                        // 从数据库中获得user
                        User user = UserHelper.getUser(appId, orgId, userId);

                        // data stays null if the request or the parsing below fails.
                        JSONObject data = null;
                        // Failures inside this try are only logged, so the inspection is still
                        // built, saved locally with an empty code and reported through
                        // onInsertNewTaskSuccess.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The request body carries the start time, the username, the reach
                            // code as activity_id and the is_locale flag.
                            jsonObject.put("begin_time", DateUtil.dateToString(DateUtil.getCurDate(), "yyyy-MM-dd HH:mm:ss"));
                            jsonObject.put("username", user.userName);
                            jsonObject.put("activity_id", reachBase.code);
                            jsonObject.put("is_locale", isLocale);

                            // The JSON string is sent with a UTF-8 JSON content type.
                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()
                            );

                            Response<ResponseBody> response = ApiManager.getInstance().getApiService().startInspect(requestUrl, body)
                                    .execute(); // 同步流程
                            JSONObject jsonObject1 = new JSONObject(response.body().string());
                            data = jsonObject1.optJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RiverInspect riverInspect = new RiverInspect();
                        // A response of {"data":{"inspect_id":57}} gives code "57"; a failed
                        // request gives ""; a data object without inspect_id gives "0".
                        riverInspect.code = data == null ? "" : data.optInt("inspect_id") + "";
                        riverInspect.isLocale = isLocale;
                        riverInspect.reachCode = reachBase.code;
                        riverInspect.reachName = reachBase.name;
                        riverInspect.riverCode = reachBase.riverCode;
                        // A null or empty river name is stored as "" rather than null.
                        riverInspect.riverName = TextUtils.isEmpty(reachBase.riverName) ? "" : reachBase.riverName;
                        riverInspect.inspectorName = user.fullName;
                        riverInspect.appId = appId;
                        riverInspect.orgId = orgId;
                        riverInspect.startTime = DateUtil.getCurDate().getTime();
                        riverInspect.areaCode = reachBase.areaCode;
                        riverInspect.areaName = reachBase.areaName;
                        riverInspect.userId = userId;
                        riverInspect.username = user.userName;
                        riverInspect.type = "河流";
                        // A new inspection starts with no issues recorded or processed.
                        riverInspect.issueProcessedTotal = 0;
                        riverInspect.issueTotal = 0;
                        riverInspect.isUpload2OtherServer = true;
                        riverInspect.isEffectivity = true;

                        // The record is written to the local database on the io thread before the
                        // success callback runs.
                        saveRiverInspect(riverInspect);

                        return riverInspect;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverInspect>() {
                    @Override
                    public void accept(RiverInspect riverInspect) throws Exception {
                        onInsertNewInspectListener.onInsertNewTaskSuccess(riverInspect);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onInsertNewInspectListener.onInsertNewTaskError();
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 查询巡查Code
     */
    public void getInspectId(final String userId, final OnGetInspectIdListener onGetInspectIdListener) {
        if (onGetInspectIdListener == null) {
            return;
        }
        onGetInspectIdListener.onGetInspectIdStart();
        // subscribeOn below the map still moves the whole chain, including the blocking query,
        // onto an io thread.
        Disposable disposable = Flowable.just(userId)
                .map(new Function<String, AVObject>() {
                    @Override
                    public AVObject apply(String s) throws Exception {
                        // query1 and query2 are combined with AND, so startTime must lie from
                        // today's 00:00:00 up to, but not including, the 23:59:59 bound that
                        // getDate builds.
                        AVQuery<AVObject> query1 = new AVQuery<AVObject>("RiverInspect");
                        query1.whereGreaterThanOrEqualTo("startTime", getDate(true));

                        AVQuery<AVObject> query2 = new AVQuery<AVObject>("RiverInspect");
                        query2.whereLessThan("startTime", getDate(false));

                        List<AVQuery<AVObject>> avQueries = Arrays.asList(query1, query2);
                        AVQuery<AVObject> avQuery = AVQuery.and(avQueries);
                        avQuery.whereEqualTo("appId", "cp2017009");
                        avQuery.whereEqualTo("userId", s);
                        // orgId is taken from the value saved under "orgid" through SPUtils, with
                        // "" as the default, rather than from a parameter.
                        avQuery.whereEqualTo("orgId", SPUtils.get(Config.mAppContext, "orgid", ""));
                        avQuery.whereEqualTo("userId", SPUtils.get(Config.mAppContext, "userid", ""));
                        // Only inspections without an end time, that is not yet finished, match.
                        avQuery.whereDoesNotExist("endTime");
                        // Sorting by createdAt descending makes getFirst return the most recently
                        // created open inspection.
                        avQuery.addDescendingOrder("createdAt");
                        // getFirst is a blocking network call that returns null when nothing
                        // matches.
                        AVObject item = avQuery.getFirst();
                        // RxJava 2 does not allow map to return null, so an empty AVObject stands
                        // for no match; it has no code and leads to the error callback below.
                        return item == null ? new AVObject() : item;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AVObject>() {
                    @Override
                    public void accept(AVObject avObject) throws Exception {
                        // A missing or empty code, whether from no match or from an incomplete
                        // row, ends in onGetInspectIdError just like a network failure.
                        if (!TextUtils.isEmpty(avObject.getString("code"))) {
                            RiverInspect riverInspect = new RiverInspect();
                            riverInspect.isLocale = avObject.getBoolean("isLocale");
                            riverInspect.code = avObject.getString("code");
                            riverInspect.reachName = avObject.getString("reachName");
                            riverInspect.reachCode = avObject.getString("reachCode");
                            riverInspect.areaCode = avObject.getString("areaCode");
                            riverInspect.orgId = avObject.getString("orgId");
                            riverInspect.appId = avObject.getString("appId");
                            riverInspect.userId = avObject.getString("userId");
                            riverInspect.riverName = avObject.getString("riverName");
                            riverInspect.riverCode = avObject.getString("riverCode");
                            // startTime is present on any match because the query filtered on its
                            // range.
                            riverInspect.startTime = avObject.getDate("startTime").getTime();
                            // Marks the record as coming from the cloud table rather than from the
                            // other server.
                            riverInspect.isUpload2OtherServer = false;
                            riverInspect.type = avObject.getString("type");
                            riverInspect.inspectorName = avObject.getString("inspectorName");
                            riverInspect.areaName = avObject.getString("areaName");
                            riverInspect.username = avObject.getString("username");

                            // The record is handed to the listener without being saved locally.
                            onGetInspectIdListener.onGetInspectIdSuccess(riverInspect);
                        } else {
                            onGetInspectIdListener.onGetInspectIdError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onGetInspectIdListener.onGetInspectIdError();
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 获取今天的开始时间（零时零分零秒）或结束时间（23时59分59秒）
     */
    private static Date getDate(boolean isBegin) {
        // Calendar starts at the current moment in the default time zone, and only hour, minute
        // and second are changed, so milliseconds keep their current value: at 14:05:33.250, begin
        // gives today's 00:00:00.250.
        Calendar cal = Calendar.getInstance();
        if (isBegin) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        }
        return cal.getTime();
    }

    /**
     * Callers receive Start first, and later either Success with the record or Error.
     */
    interface OnGetInspectIdListener {
        void onGetInspectIdStart();

        void onGetInspectIdSuccess(RiverInspect riverInspect);

        void onGetInspectIdError();
    }

    /**
     * 新增巡查
     */
    public void insertNewInspect(final String orgId, final boolean isLocale, final ReachBase reachBase, final String userId,
                                 final OnInsertNewInspectListener onInsertNewInspectListener) {
        if (onInsertNewInspectListener == null) {
            return;
        }
        onInsertNewInspectListener.onInsertNewInspectStart();
        // The inspection code comes from InspectCodeHelper for the given orgId; if that lookup
        // fails, the inspection is still created, but only locally.
        Disposable disposable = Flowable.just(orgId)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return InspectCodeHelper.getInspectCode(s, "inspect");
                    }
                })
                .onErrorResumeNext(Flowable.just(""))
                .map(new Function<String, RiverInspect>() {
                    @Override
                    public RiverInspect apply(String s) throws Exception {
                        return insertRiverInspect(isLocale, s, orgId, reachBase, userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RiverInspect>() {
                    @Override
                    public void accept(RiverInspect riverInspect) throws Exception {
                        onInsertNewInspectListener.onInsertNewTaskSuccess(riverInspect);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onInsertNewInspectListener.onInsertNewTaskError();
                    }
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 上传新的巡查任务
     */
    private RiverInspect insertRiverInspect(boolean isLocale, String str, String orgId, ReachBase reachBase, String userId) throws AVException {
        // The same fixed appId is used as in insertNewInspect2OtherServer.
        String appId = "cp2017009";
        // 从数据库中获得user
        User user = UserHelper.getUser(appId, orgId, userId);

        // The record is built like the one in insertNewInspect2OtherServer, except that the code
        // comes from the parameter and isUpload2OtherServer is false.
        RiverInspect riverInspect = new RiverInspect();
        riverInspect.isLocale = isLocale;
        riverInspect.reachCode = reachBase.code;
        riverInspect.reachName = reachBase.name;
        riverInspect.riverCode = reachBase.riverCode;
        riverInspect.riverName = TextUtils.isEmpty(reachBase.riverName) ? "" : reachBase.riverName;
        riverInspect.inspectorName = user.fullName;
        riverInspect.appId = appId;
        riverInspect.orgId = orgId;
        riverInspect.startTime = DateUtil.getCurDate().getTime();
        riverInspect.areaCode = reachBase.areaCode;
        riverInspect.areaName = reachBase.areaName;
        riverInspect.code = str;
        riverInspect.userId = userId;
        riverInspect.username = user.userName;
        riverInspect.type = "河流";
        riverInspect.issueProcessedTotal = 0;
        riverInspect.issueTotal = 0;
        riverInspect.isUpload2OtherServer = false;
        riverInspect.isEffectivity = true;

        // 保存到本地
        saveRiverInspect(riverInspect);

        // With an empty code, the record stays local only and is returned without a cloud upload;
        // the local save above has already happened either way.
        if (TextUtils.isEmpty(str)) {
            return riverInspect;
        }

        // The cloud object mirrors the record under the field names that getInspectId reads back,
        // but leaves out the issue counters and isUpload2OtherServer.
        AVObject item = new AVObject("RiverInspect");
        item.put("reachCode", riverInspect.reachCode);
        item.put("reachName", riverInspect.reachName);
        item.put("riverCode", riverInspect.riverCode);
        item.put("riverName", riverInspect.riverName);
        item.put("inspectorName", riverInspect.inspectorName);
        item.put("appId", riverInspect.appId);
        item.put("orgId", riverInspect.orgId);
        item.put("startTime", new Date(riverInspect.startTime));
        item.put("areaCode", riverInspect.areaCode);
        item.put("areaName", riverInspect.areaName);
        item.put("code", riverInspect.code);
        item.put("userId", riverInspect.userId);
        item.put("username", riverInspect.username);
        item.put("type", riverInspect.type);
        item.put("isEffectivity", riverInspect.isEffectivity);
        item.put("isLocale", riverInspect.isLocale);

        // save() blocks; if it throws AVException, the local copy is already stored, but the
        // caller gets onInsertNewTaskError.
        item.save();

        return riverInspect;
    }

    /**
     * Runs on the calling thread; both insert paths call it from their io thread.
     */
    public void saveRiverInspect(RiverInspect riverInspect) {
        RiverInspectHelper.saveRiverInspect(riverInspect);
    }

    /**
     * The same listener serves the cloud path and the other-server path for starting an
     * inspection.
     */
    public interface OnInsertNewInspectListener {
        void onInsertNewInspectStart();

        void onInsertNewTaskSuccess(RiverInspect riverInspect);

        void onInsertNewTaskError();
    }

    /**
     * Reads only appId, orgId and code from the given record to find the stored copy.
     */
    public RiverInspect getRiverInspectByCode(RiverInspect riverInspect) {
        return RiverInspectHelper.getInspectByInspectCode(riverInspect.appId, riverInspect.orgId, riverInspect.code);
    }

    /**
     * 获取今天正在巡查的 RiverInspect
     */
    public RiverInspect getTodayNoFinishedRiverInspect(String appId, String orgId, String userId) {
        return RiverInspectHelper.getTodayNoFinishedRiverInspect(appId, orgId, userId);
    }

    /**
     * Same lookup as getTodayNoFinishedRiverInspect, but it returns only the local id instead of
     * the whole record.
     */
    public long getTodayNoFinishedLocalRiverInspectId(String appId, String orgId, String userId) {
        return RiverInspectHelper.getTodayNoFinishedRiverInspectId(appId, orgId, userId);
    }


    /**
     * 结束一次巡查
     *
     * @param riverInspectId 巡查 ID
     */
    public void updateInspect2Finish(long riverInspectId) {
        // The end time is set to now before the trajectory of the same inspection id is closed;
        // both steps run synchronously on the caller's thread.
        RiverInspectHelper.updateInspectEndTime(riverInspectId, DateUtil.getCurDate().getTime());
        InspectTrajectoryHelper.updateTrajectory2Finish(riverInspectId);
    }
}
