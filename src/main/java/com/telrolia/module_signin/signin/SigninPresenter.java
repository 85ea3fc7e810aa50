/*
 * Drives the sign-in screen's startup and its prompts. initInfo looks up the cloud user by the
 * stored username, saves the user's object id as userid in preferences, and then calls next().
 * next() starts three independent jobs. The first closes earlier unfinished inspections and
 * decides whether to prompt about cached records. The second zips the area, chief-code and tag
 * queries into one local save that ends the loading dialog. The third fetches the flow
 * configuration into preferences. Background work runs on the io scheduler and every view call is
 * moved back to the main thread.
 */
package com.telrolia.module_signin.signin;

import android.text.TextUtils;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.base.mvp.presenter.BasePresenterImpl;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.AndroidUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SigninPresenter extends BasePresenterImpl<SigninView, SigninModel> {

    @Override
    protected SigninModel getModel() {
        return new SigninModel();
    }

    /**
     * 结束当天之前所有未结束巡河任务
     */
    private void finishTodayBeforeUnFinishedInspect() {

        // The + "" turns each stored value into a String, so a stored null becomes the text
        // "null".
        final String orgId = mModel.getSPValue(mContext, "orgid", "") + "";
        final String userId = mModel.getSPValue(mContext, "userid", "") + "";

        mCompositeDisposable.add(Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // 获取没有结束的任务

                List<RiverInspect> riverInspectList
                        = mModel.getTodayBeforeHasUnfinishedInspectInspect(orgId, userId);

                // true means earlier records were closed and the user should be told; false means
                // there was nothing to close.
                if (riverInspectList != null && riverInspectList.size() > 0) {
                    // 结束未结束的任务
                    mModel.updateTodayBeforeInspect(riverInspectList);
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        // Runs on the main thread because it touches the view.
                        if (aBoolean) {
                            mView.showMsgDialog(Config.mAppLocalesConfig.optString("signin_dialog_label_autofinish", "您有未结束的任务，已为您自动结束。"));
                        }
                        return aBoolean;
                    }
                }).observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        boolean isTrue = false;
                        // The two outcomes exclude each other, so at most one dialog appears.
                        // Example: a record from yesterday left open is closed, the notice shows
                        // and the cache prompt is skipped. With nothing to close, no open record
                        // today and at least one record from hasHistoryRiverInspect, the cache
                        // prompt shows.
                        if (aBoolean) {
                            isTrue = false;
                        } else {
                            // This step was moved back to the io scheduler because both checks
                            // read the local database.
                            isTrue = !mModel.hasTodayNoFinishedRiverInspect(orgId, userId)
                                    && mModel.hasHistoryRiverInspect(orgId, userId);
                        }
                        return isTrue;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mView.showGoCacheDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 检查Gps是否开启
     */
    public void checkGps() {
        // The prompt appears only when the system config asks for GPS and the device reports it
        // off; a missing flag reads as false.
        if (Config.mSystemConfig.optBoolean("signin_is_open_gps")
                && !AndroidUtil.isGPSEnable(mContext)) {
            mView.showOpenGpsSettingDialog();
        }
    }

    /**
     * 初始化信息
     */
    public void initInfo() {

        // The loading dialog stays up until the zip in next() finishes or fails, or until this
        // lookup fails.
        mView.showProgress();

        final String orgId = mModel.getSPValue(mContext, "orgid", "") + "";
        final String userName = mModel.getSPValue(mContext, "username", "") + "";

        mCompositeDisposable.add(Flowable.just(userName)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, AVObject>() {
                    @Override
                    public AVObject apply(String s) throws Exception {
                        // 根据用户名称查找用户对象
                        AVQuery<AVObject> query = new AVQuery<>("_User");
                        query.whereEqualTo("username", s);
                        AVObject user = query.getFirst();//获取数据
                        // When no user matches, a new empty AVObject is used so the chain still
                        // reaches next().
                        if (user == null) {
                            user = new AVObject();
                        }
                        // This must be written before next() runs, because
                        // finishTodayBeforeUnFinishedInspect reads userid back from preferences.
                        mModel.putSPValue(mContext, "userid", user.getObjectId());
                        return user;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AVObject>() {
                    @Override
                    public void accept(AVObject avObject) throws Exception {
                        // The user's object id and name field feed the follow-up work, which
                        // starts on the main thread.
                        next(userName, avObject.getObjectId(), orgId, avObject.getString("name"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 初始化后续操作
     */
    private void next(
            final String userName,
            final String userId,
            final String orgId,
            final String name) {

        // Started first, it runs alongside the zip below; the two do not wait for each other.
        finishTodayBeforeUnFinishedInspect();


        // zip waits for one value from each source. getRiverChiefCode and getTag never error, so a
        // failure here comes from getMaxAreaCode and goes straight to the error handler, skipping
        // both saves.
        Disposable disposable = Flowable.zip(mModel.getMaxAreaCode(userId, orgId),
                mModel.getRiverChiefCode(userId, orgId),
                mModel.getTag(),
                new Function3<SigninModel.RiverChief, String, List<AVObject>, String>() {
                    @Override
                    public String apply(SigninModel.RiverChief riverChief, String riverChiefCode, List<AVObject> avObjectList) throws Exception {

                        mModel.saveUserInfo(riverChief.orgId,
                                userName,
                                riverChief.userId,
                                name,
                                riverChiefCode,
                                riverChief.areaCode,
                                riverChief.areaName);

                        mModel.saveTags(avObjectList);

                        // The returned string only signals that the saves finished; the subscriber
                        // ignores it.
                        return "";
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        mView.hideProgress();
                    }
                });

        mCompositeDisposable.add(disposable);


        Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                // The configured URL may contain @username@, which is replaced with the current
                // user name. An empty URL is passed on unchanged.
                String url = Config.mSystemConfig.optString("signin_url_flow_config");
                if (!TextUtils.isEmpty(url)) {
                    url = url.replace("@username@", userName);
                }
                // Stores the data array as text under flow_config. A null array or a failed
                // request throws here, and the error consumer only logs it.
                mModel.putSPValue(mContext, "flow_config",
                        mModel.getFlowConfig(url).toString());
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


}
