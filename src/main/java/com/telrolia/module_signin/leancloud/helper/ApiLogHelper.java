/*
 * Builds an "ApiLog" record from the caller's fields on the calling thread and hands it to one
 * shared single-thread executor. The executor looks up the device's public IP over HTTP, adds it
 * to the record and queues the record with saveEventually. With a single worker, submitted logs
 * are handled one at a time in submission order.
 */
package com.telrolia.module_signin.leancloud.helper;

import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.api.ApiManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Api日志工具类
 */

public class ApiLogHelper {


    /**
     * One worker thread shared by every call of submitApiLog, so the blocking IP lookup never runs
     * on the caller's thread.
     */
    private static ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    public static void submitApiLog(String orgId, String method, String content, String useragent, JSONObject extra, String username, String resource) {
        AVObject mApiLogObj = new AVObject("ApiLog");
        mApiLogObj.put("appId", "cp2017009");
        mApiLogObj.put("orgId", orgId);
        mApiLogObj.put("method", method);
        mApiLogObj.put("content", content);
        mApiLogObj.put("extraInfo", extra);
        mApiLogObj.put("useragent", useragent);
        mApiLogObj.put("username", username);
        mApiLogObj.put("resource", resource);
        // Only the network-dependent step is deferred; every other field is already set before the
        // record is queued.
        mSingleThreadExecutor.execute(new SubmitRunnable(mApiLogObj));
    }

    private static class SubmitRunnable implements Runnable {

        AVObject mApiLogObj;

        public SubmitRunnable(AVObject apoLog) {
            mApiLogObj = apoLog;
        }


        @Override
        public void run() {
            // Blocking HTTP call. When the lookup fails it yields an empty string, so the record
            // is still saved without an IP.
            String ip = getIp();
            mApiLogObj.put("ip", ip);
            // saveEventually lets the save wait for connectivity instead of failing at once.
            mApiLogObj.saveEventually();
        }
    }

    public static final String IP_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";

    /**
     * Returns the "ip" field of the response's "data" object, or an empty string when "data" is
     * missing; network errors, a null body or bad JSON are printed and also give an empty string.
     */
    private static String getIp() {
        try {
            String url = IP_URL;
            Response<ResponseBody> execute = ApiManager.getInstance().getApiService().getIp(url).execute();
            String string = execute.body().string();
            JSONObject jsonObject = new JSONObject(string);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                return data.optString("ip");
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return "";
    }
}
