/*
 * Deletes the current user's inspections for the current organisation, first on their remote
 * server and then in the local database. onHandleIntent runs on the IntentService worker thread,
 * which lets the LeanCloud queries and the synchronous Retrofit call block inline. Each inspection
 * goes through deleteServerInspect, which picks the remote path from isUpload2OtherServer. If the
 * remote delete throws, the local delete is skipped, so the local record stays. Exceptions are
 * caught per inspection, so one failure does not stop the rest of the loop.
 */
package com.telrolia.module_signin.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.SPUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 删除服务器及本地的巡查记录
 */

public class DeleteServerInspectService extends IntentService {

    private final static String NOTIFICATION_CHANNEL_NAME = "TimerUploadService";
    private NotificationManager mNotificationManager = null;
    boolean isCreateChannel = false;

    /**
     * A no-argument constructor is needed for the system to instantiate the service. The name
     * passed to super is used for the IntentService worker thread.
     */
    public DeleteServerInspectService() {
        super("DeleteServerInspectService");
    }

    public DeleteServerInspectService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The appId is hard-coded. orgId and userId come from SharedPreferences with "" as the
        // default, and the "" + prefix turns each stored value into a String.
        String appId = "cp2017009";
        String orgId = "" + SPUtils.get(this, "orgid", "");
        String userId = "" + SPUtils.get(this, "userid", "");
        List<RiverInspect> inspectList = RiverInspectHelper.getAllRiverInspect(appId, orgId, userId, 1);
        for (RiverInspect inspect : inspectList) {
            // Catching each inspection on its own lets the loop go on after a network or server
            // failure.
            try {
                deleteServerInspect(inspect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void deleteServerInspect(RiverInspect inspect) throws Exception {
        //有巡查，删除服务器中的记录 ，删除本地记录
        if (TextUtils.isEmpty(inspect.code) || inspect.code.equals("0")) {
            RiverInspectHelper.deleteRiverInspect(inspect.id);
            return;
        }
        if (inspect.isUpload2OtherServer) {
            deleteOtherServerInspect(inspect);
        } else {
            deleteLCInspect(inspect);
        }
        // This line is reached only if the remote delete returned without throwing.
        RiverInspectHelper.deleteRiverInspect(inspect.id);
    }


    /**
     * 删除leancloud服务器中的巡查及其轨迹点
     *
     * @param inspect
     * @throws Exception
     */
    private void deleteLCInspect(RiverInspect inspect) throws Exception {
        // The query matches at most 1000 trajectory points per call. Points are matched by appId,
        // orgId and groupId, where groupId holds the inspection code.
        AVQuery<AVObject> query = new AVQuery<>("MobileInspectTrajectory");
        query.limit(1000);
        // 根据巡查编码查询所有轨迹点，并删除
        query.whereEqualTo("appId", inspect.appId);
        query.whereEqualTo("orgId", inspect.orgId);
        query.whereEqualTo("groupId", inspect.code);
        // Only objectId is fetched, since deleteAll needs just the ids.
        query.selectKeys(Arrays.asList("objectId"));
        query.deleteAll();
        
        //删除leancloud巡查记录
        AVQuery<AVObject> query1 = new AVQuery<>("RiverInspect");
        // The inspection record is looked up by code alone. getFirst returns null when nothing
        // matches, so the delete is skipped in that case.
        query1.whereEqualTo("code", inspect.code);
        AVObject jsonObject = query1.getFirst();
        if (jsonObject != null) {
            jsonObject.delete();
        }
    }


    /**
     * 通过配置的删除接口删除自有服务端中的巡查
     *
     * @param inspect
     * @throws Exception
     */
    private void deleteOtherServerInspect(RiverInspect inspect) throws Exception {
        // mSystemConfig is the organisation config that SchemeActivity loads. If the delete URL is
        // not configured, this returns without throwing, so the caller still deletes the local
        // record.
        String url_inspect_delete = Config.mSystemConfig.optString("signin_url_inspect_delete");
        if (TextUtils.isEmpty(url_inspect_delete)) {
            Toast.makeText(this, "删除巡查接口未配置！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Placeholders are filled by plain string replacement. For example,
        // "inspect/delete/@inspect_id@?user=@username@" with code "A12" and username "li" becomes
        // "inspect/delete/A12?user=li".
        url_inspect_delete = url_inspect_delete.replace("@inspect_id@", inspect.code);
        url_inspect_delete = url_inspect_delete.replace("@username@", inspect.username);

        // execute() performs the request synchronously on this worker thread.
        Response<ResponseBody> response = ApiManager.getInstance().getApiService().deleteInspect(url_inspect_delete).execute();
        JSONObject jsonObject = new JSONObject(response.body().string());
        // Any "error" object in the response counts as a failure, whatever it contains. Throwing
        // here keeps the local record from being deleted.
        JSONObject jsonObject1 = jsonObject.optJSONObject("error");
        if (jsonObject1 != null) {
            throw new Exception("删除失败！");
        }
    }


}
