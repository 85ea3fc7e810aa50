/*
 * Records a module-access event as a cloud object. submitApiLog fills the object on the calling
 * thread with the event, app, OS and organization details read from preferences, then hands it to
 * one background thread. That thread asks an external service for the device's public IP, adds it
 * to the object and queues the save with saveEventually, so the network calls never run on the
 * caller's thread.
 */
package com.telrolia.jsyIM.log;

import com.avos.avoscloud.AVObject;
import com.telrolia.jsyIM.application.BaseApplication;
import com.telrolia.jsyIM.util.AndroidUtil;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiLogHelper {

    private static final String TAG = ApiLogHelper.class.getSimpleName();
    public static final String IP_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
    /**
     * One worker thread, so queued log objects get their IP lookup and save one at a time, in the
     * order they were submitted.
     */
    private static ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();


    public static void submitApiLog(String eventName, String name){

                AVObject apiLogObj = new AVObject("ModuleAccessLog");
                // These preference keys are the ones the login code writes once an organization is
                // chosen; before that they read back as empty strings.
                String orgId = SharePreferenceUtil.getInstance().getString("mechainsmid", "");
                String orgName = SharePreferenceUtil.getInstance().getString("jgname", "");
                String versionName = AndroidUtil.getAppVersionName(BaseApplication.getContext());
                String username = SharePreferenceUtil.getInstance().getString("openimaccountkey", "");

                apiLogObj.put("appId", "cp2017009");
                apiLogObj.put("appName", "河长云");
                apiLogObj.put("orgId", orgId);
                apiLogObj.put("orgName", orgName);
                apiLogObj.put("os", "Android");
                apiLogObj.put("osVersion", AndroidUtil.getSdkVersionName());
                apiLogObj.put("appVersion", versionName);
                apiLogObj.put("eventName",eventName);
                apiLogObj.put("name",name);
                apiLogObj.put("username",username);
                mSingleThreadExecutor.execute(new SubmitRunnable(apiLogObj));

    }


    private static class SubmitRunnable implements Runnable {
        AVObject mApiLogObj;
        public SubmitRunnable(AVObject apiLogObj) {
            mApiLogObj = apiLogObj;
        }

        @Override
        public void run() {
            // getIP makes a blocking HTTP call, which is why it runs here and not in submitApiLog;
            // when the lookup fails, an empty string is stored as the ip.
            String ip = getIP();
            LogUtils.d(TAG, "ip=" + ip);

            mApiLogObj.put("ip", ip);
            mApiLogObj.saveEventually();
        }
    }

    private static String getIP(){
        String ip = "";
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                .url(IP_URL)
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36")
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String responseBodyStr = response.body().string();
            LogUtils.d(TAG, "getIP() 获取ip：" + "responseBodyStr=" + responseBodyStr);
            // The body must look like {"data":{"ip":...}}. If the data object is missing, ip stays
            // empty; a network or JSON error is only printed, so the method returns an empty
            // string and does not throw.
            JSONObject ipJsonObj = (new JSONObject(responseBodyStr)).optJSONObject("data");
            if(ipJsonObj != null){
                ip = ipJsonObj.optString("ip");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ip;
    }

}
