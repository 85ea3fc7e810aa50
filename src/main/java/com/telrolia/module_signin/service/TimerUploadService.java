/*
 * Runs a repeating background timer that pushes the current unfinished inspection for the stored
 * user and org, plus its not-yet-uploaded trajectory rows, to one of two backends. The flag
 * isUpload2OtherServer on the inspection selects the route: a configurable external HTTP server,
 * or LeanCloud objects. Each route first makes sure the inspection has a remote code, writes that
 * code back to the local inspection, trajectory and issue rows, and then uploads the pending
 * trajectories. A trajectory is flagged as uploaded only after the remote call succeeds, so any
 * failure leaves it queued for the next tick.
 */
package com.telrolia.module_signin.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.model.InspectTrajectory;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.leancloud.helper.InspectCodeHelper;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class TimerUploadService extends Service {


    private static final String NOTIFICATION_CHANNEL_NAME = "TimerUploadService";
    private NotificationManager mNotificationManager = null;
    boolean isCreateChannel = false;

    private Disposable mDisposable = null;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The period comes from the remote system config in seconds and falls back to 600, which
        // is one upload every ten minutes.
        startTimer(Config.mSystemConfig.optInt("signin_inspect_path_upload_duration", 600));
        // If the process is killed, Android restarts the service and redelivers the last intent,
        // which starts the timer again.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startTimer(final int inspectPathUploadDuration) {
        // Repeated start commands reach this method, and this guard keeps a single timer running
        // instead of stacking extra subscriptions.
        if (mDisposable != null) {
            return;
        }
        // The initial delay equals the period, so with 600 the first tick fires at ten minutes and
        // not at once. Ticks run on the io scheduler, which is why the blocking network calls
        // below are allowed here.
        mDisposable = Flowable.interval(inspectPathUploadDuration, inspectPathUploadDuration, TimeUnit.SECONDS, Schedulers.io())
                .onBackpressureDrop()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        // Any failure is caught inside the tick. Without this catch the exception
                        // would end the interval stream and stop all later uploads.
                        try {
                            String userId = SPUtils.get(TimerUploadService.this, "userid", "") + "";
                            // The type code is passed as it stands. A null result means there is
                            // no unfinished inspection today, so the tick does nothing.
                            RiverInspect riverInspect = RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", SPUtils.get(TimerUploadService.this, "orgid", "") + "", userId);
                            if (riverInspect == null) {
                                return;
                            }

                            if (riverInspect.isUpload2OtherServer) {
                                uploadInspectData2OtherServer(riverInspect);
                            } else {
                                uploadInspectData2LC(riverInspect);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void uploadInspectData2OtherServer(RiverInspect riverInspect) throws Exception {
        // An empty code or "0" means the external server has not yet assigned an inspection id.
        if (TextUtils.isEmpty(riverInspect.code) || riverInspect.code.equals("0")) {

            // 向第三方服务器请求开始巡查
            JSONObject startInspectParam = new JSONObject();
            startInspectParam.put("begin_time", DateUtil.dateToString(new Date(riverInspect.startTime), "yyyy-MM-dd HH:mm:ss"));
            startInspectParam.put("username", riverInspect.username);
            startInspectParam.put("activity_id", riverInspect.reachCode);
            startInspectParam.put("is_locale", riverInspect.isLocale);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), startInspectParam.toString());
            String startInspectUrl = Config.mSystemConfig.optString("signin_url_insert_new_inspect");
            if (TextUtils.isEmpty(startInspectUrl)) {
                throw new Exception("开始巡查接口未配置！");
            }

            Response<ResponseBody> startInspectResponse = ApiManager.getInstance().getApiService().startInspect(startInspectUrl, requestBody).execute();
            JSONObject startInspectResult = new JSONObject(startInspectResponse.body().string());
            // optInt yields 0 when inspect_id is missing, so the code becomes "0" and the next
            // tick asks for a new id again.
            riverInspect.code = startInspectResult.optJSONObject("data").optInt("inspect_id") + "";
            // The new code is saved locally before any path upload, so a path failure does not
            // cause a second start request.
            updateLocalDb(riverInspect);
        }

        uploadPath2OtherServer(riverInspect);
    }

    /**
     * 上传第三方服务器轨迹信息
     * @param riverInspect
     */
    private void uploadPath2OtherServer(RiverInspect riverInspect) throws Exception{
        // Each pending row's path holds a JSON array of points. The loop below flattens them all
        // into one array, so rows with 3 and 2 points send a path of 5 entries.
        List<InspectTrajectory> prepareUploadTrajectoryList = InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(riverInspect.id);
        if (prepareUploadTrajectoryList == null || prepareUploadTrajectoryList.size() == 0) {
            return;
        }

        JSONObject trajectoryParam = new JSONObject();
        trajectoryParam.put("inspect_id", riverInspect.code);

        JSONArray pathArray = new JSONArray();
        for (InspectTrajectory inspectTrajectory : prepareUploadTrajectoryList) {
            JSONArray itemPath = new JSONArray(inspectTrajectory.path);
            int length = itemPath.length();
            for (int i=0;i<length;i++){
                pathArray.put(itemPath.optJSONObject(i));
            }
        }
        trajectoryParam.put("path", pathArray);
        String uploadPathUrl = Config.mSystemConfig.optString("signin_url_path_upload");
        if (TextUtils.isEmpty(uploadPathUrl)) {
            // Throwing here leaves every row unuploaded, so the same rows are sent again on a
            // later tick.
            throw new Exception("轨迹上报接口未配置！");
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), trajectoryParam.toString());
        Response<ResponseBody> trajectoryResponse = ApiManager.getInstance().getApiService().uploadPath(uploadPathUrl, requestBody).execute();

        JSONObject responseJson = new JSONObject(trajectoryResponse.body().string());
        // Only an "error" object counts as failure. Any other body is taken as success.
        if (responseJson.optJSONObject("error") != null){  // 上报失败
            throw new Exception("轨迹上报失败！");
        }
        // 将轨迹的标志位置位 表示上传成功
        InspectTrajectoryHelper.updateTrajjectory2HasUploadSuccess(prepareUploadTrajectoryList);
    }

    private void uploadInspectData2LC(RiverInspect riverInspect) throws Exception {
        // 如果没有该次巡查数据则进行上传
        if (TextUtils.isEmpty(riverInspect.code)) {
            riverInspect.code = InspectCodeHelper.getInspectCode(riverInspect.orgId, "inspect");
            // The remote save comes before the local update. If it throws, the local code stays
            // empty and the whole step is retried on the next tick.
            insertRiverInspect(riverInspect);
            updateLocalDb(riverInspect);
        }

        uploadPath(riverInspect);
    }

    private void uploadPath(RiverInspect riverInspect) throws Exception {
        // 上传轨迹
        List<InspectTrajectory> prepareUploadTrajectoryList = InspectTrajectoryHelper.getUnUploadInspectPathByLocalInspectId(riverInspect.id);
        if (prepareUploadTrajectoryList == null || prepareUploadTrajectoryList.size() == 0) {
            return;
        }

        AVObject InspectTrajectory = new AVObject("MobileInspectTrajectory");
        List<AVObject> mTrajectoryList = new ArrayList<>();
        for (InspectTrajectory trajectory : prepareUploadTrajectoryList) {
            // Each pending row becomes its own MobileInspectTrajectory object. groupId holds the
            // value that updateLocalDb writes from the inspection code.
            InspectTrajectory = new AVObject("MobileInspectTrajectory");
            InspectTrajectory.put("appId", trajectory.appId);
            InspectTrajectory.put("orgId", trajectory.orgId);
            InspectTrajectory.put("endTime", new Date(trajectory.endTime));
            InspectTrajectory.put("startTime", new Date(trajectory.startTime));
            InspectTrajectory.put("isFinish", trajectory.isFinish);
            InspectTrajectory.put("groupId", trajectory.groupId);
            InspectTrajectory.put("path", new JSONArray(trajectory.path));
            mTrajectoryList.add(InspectTrajectory);
        }

        // Blocking batch save; the sent rows are marked uploaded only if it does not throw.
        AVObject.saveAll(mTrajectoryList);
        // 将轨迹的标志位置位 表示上传LeanClound成功
        InspectTrajectoryHelper.updateTrajjectory2HasUploadSuccess(prepareUploadTrajectoryList);
    }

    /**
     * Writes the code onto the local inspection row, onto the trajectory group ids and onto the
     * issue rows tied to the same local inspection id.
     */
    private void updateLocalDb(RiverInspect riverInspect) {
        // 更新本地数据库对应巡查编号的轨迹组号和巡检code
        RiverInspectHelper.updateRiverInspectCode(riverInspect.id, riverInspect.code);
        InspectTrajectoryHelper.updateTrajectoryGroupId(riverInspect.id, riverInspect.code);
        RiverIssueHelper.updateRiverIssueInspectCode(riverInspect.id, riverInspect.code);
    }

    /**
     * Blocking save of the inspection header. An AVException propagates up to the tick's catch
     * block.
     */
    private void insertRiverInspect(RiverInspect riverInspect) throws AVException {
        AVObject riverInspectObject = new AVObject("RiverInspect");
        riverInspectObject.put("reachCode", riverInspect.reachCode);
        riverInspectObject.put("reachName", riverInspect.reachName);
        riverInspectObject.put("riverCode", riverInspect.riverCode);
        riverInspectObject.put("riverName", riverInspect.riverName);
        riverInspectObject.put("inspectorName", riverInspect.inspectorName);
        riverInspectObject.put("appId", riverInspect.appId);
        riverInspectObject.put("orgId", riverInspect.orgId);
        riverInspectObject.put("startTime", new Date(riverInspect.startTime));
        riverInspectObject.put("areaCode", riverInspect.areaCode);
        riverInspectObject.put("areaName", riverInspect.areaName);
        riverInspectObject.put("code", riverInspect.code);
        riverInspectObject.put("userId", riverInspect.userId);
        riverInspectObject.put("username", riverInspect.username);
        riverInspectObject.put("type", riverInspect.type);
        riverInspectObject.put("isEffectivity", riverInspect.isEffectivity);
        riverInspectObject.save();
    }


    @Override
    public void onDestroy() {
        // Disposing stops the interval, so no tick runs after the service is destroyed.
        if (mDisposable != null && mDisposable.isDisposed() == false) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
