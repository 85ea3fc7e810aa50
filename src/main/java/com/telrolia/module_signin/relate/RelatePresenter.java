/*
 * Coordinates the relate screen: loads reach data in the background, stores it locally and tells
 * the view on the main thread to refresh. getOtherServerReachData fills a configured URL template
 * with the last known location and the user's name and saves the returned "data" array.
 * getReachAndDepartmentData derives a trimmed area code, runs the model's reach and division
 * downloads concurrently on io threads and waits for both. The two loads are added to
 * mCompositeDisposable; saveSelectedReach writes the user's last choice on an io thread and
 * reports nothing back.
 */
package com.telrolia.module_signin.relate;

import android.text.TextUtils;

import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.service.LocationService;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import retrofit2.Response;

/**
 * 关联Presenter
 */

public class RelatePresenter extends BasePresenterImpl<RelateView, RelateModel> {


    @Override
    protected RelateModel getModel() {
        return new RelateModel();
    }

    /**
     * 从其他服务器获取关联
     */
    public void getOtherServerReachData() {
        String urlTemplate = Config.mSystemConfig.optString("signin_relate_url2");
        // Without a configured template no request is made; the user gets a message instead.
        if (TextUtils.isEmpty(urlTemplate)) {
            mView.showMsgDialog("获取关联数据接口未配置！");
            return;
        }
        mCompositeDisposable.add(
                Flowable.just(urlTemplate)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        String userId = "" + mModel.getSPValue(mContext, "userid", "");
                        String orgId = "" + mModel.getSPValue(mContext, "orgid", "");
                        User user = UserHelper.getUser("cp2017009", orgId, userId);
                        // Fills three placeholders; when no location has been recorded yet, both
                        // coordinates become empty strings.
                        String url = s.replace("@lgtd@", (LocationService.sLastAMapLocation == null ? "" : LocationService.sLastAMapLocation.getLongitude() + ""))
                                .replace("@lttd@", (LocationService.sLastAMapLocation == null ? "" : LocationService.sLastAMapLocation.getLatitude() + ""))
                                .replace("@username@", user.userName);
                        // A blocking call is allowed here because subscribeOn puts this map on an
                        // io thread.
                        Response<ResponseBody> execute = ApiManager.getInstance().getApiService().getReachData(url).execute();
                        JSONObject jsonObject = new JSONObject(execute.body().string());
                        //保存数据
                        ReachBaseHelper.saveReachBase("cp2017009", orgId, userId, jsonObject.optJSONArray("data"));
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Fragments reload the stored rows before the progress dialog goes away.
                        mView.notifyFragments();
                        mView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        // Any failure in building the URL, the request or parsing ends here.
                        mView.showMsgDialog("获取关联数据失败！");
                        throwable.printStackTrace();
                    }
                }));
    }

    public void getReachAndDepartmentData() {
        mView.showProgress();
        String userId = "" + mModel.getSPValue(mContext, "userid", "");
        String orgId = "" + mModel.getSPValue(mContext, "orgid", "");
        mCompositeDisposable.add(
                Flowable.just("")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // An empty area code passes through trim unchanged and makes the division
                        // download return without fetching.
                        String areaCode = mModel.getAreaCode(orgId, userId);
                        return trim(areaCode);
                    }
                })
                .flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String s) throws Exception {
                        Flowable<String> reachMono = mModel.getReachData(s);
                        Flowable<String> mergeMono = mModel.getAdministrativeDivisions(orgId, s);
                        // zip emits once, after both downloads have emitted; each catches its own
                        // errors, so an empty result still arrives.
                        return Flowable.zip(reachMono, mergeMono, new BiFunction<String, String, String>() {
                            @Override
                            public String apply(String s, String s2) throws Exception {
                                return "";
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mView.notifyFragments();
                        mView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view refreshes on error too, so the fragments show whatever is
                        // already stored.
                        mView.notifyFragments();
                        mView.hideProgress();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Strips trailing zero groups from an area code: "330100000000" becomes "330100000", then
     * "330100", then "3301", which stops because it ends in "01"; "330000" becomes "33".
     */
    private String trim(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) return areaCode;
        // Longer codes drop "000" groups, and stop at the first group that is not "000".
        if (areaCode.length() > 6) {
            if (areaCode.endsWith("000")) {
                String temp = areaCode.substring(0, areaCode.length() - 3);
                return trim(temp);
            } else {
                return areaCode;
            }
        } else {
            // Codes of six characters or fewer drop "00" pairs until one is not "00"; null or
            // empty input is returned as it is.
            if (areaCode.endsWith("00")) {
                String temp = areaCode.substring(0, areaCode.length() - 2);
                return trim(temp);
            }
        }
        return areaCode;
    }

    public void saveSelectedReach(String riverName, String riverCode,
                                  String reachName, String reachCode,
                                  String areaCode, String areaName,
                                  String chiefCode, String chiefName) {
        // Runs once on an io thread; errors such as a missing user row are only printed.
        Flowable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        String orgId = "" + mModel.getSPValue(mContext, "orgid", "");
                        String userId = "" + mModel.getSPValue(mContext, "userid", "");
                        mModel.saveSelecetdReach(userId,orgId,riverName, riverCode,
                                reachName, reachCode, areaCode, areaName, chiefCode, chiefName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
