/*
 * Issues a sequence code per organisation and type: the server's date as yyyyMMdd followed by a
 * seven-digit counter kept in a cloud "SerialNumber" row. It first reads the current time from a
 * remote time API, then fetches the most recently updated matching row. If that row was last
 * updated in an earlier year than the server time, the counter restarts at 1; otherwise the
 * counter is incremented on the server and the saved value is read back. Every step is a blocking
 * network call that throws on failure, so callers must run it off the main thread.
 */
package com.telrolia.module_signin.leancloud.helper;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 每次巡河生成一条巡河码
 */

public class InspectCodeHelper {

    public static String getInspectCode(String orgId, String type) throws Exception {
        Calendar nowCalendar = getServerTime();
        AVObject serialNumberObj = getSerialNumberObj(orgId, type);
        // No matching row gives an empty code; no row is created here.
        if (serialNumberObj == null) {
            return "";
        }
        Date updateTime = serialNumberObj.getDate("updatedAt");
        Calendar updateCalendar = Calendar.getInstance();
        updateCalendar.setTime(updateTime);
        // Only the year is compared, so the counter resets on the first code issued in a new year
        // and keeps running across months.
        if (updateCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)) {
            return updateSerialNumber(nowCalendar, serialNumberObj);
        } else {
            return getSerialNumberCode(nowCalendar, serialNumberObj);
        }

    }

    private static String getSerialNumberCode(Calendar nowCalendar, AVObject serialNumberObj) throws Exception {
        serialNumberObj.increment("count");
        // With fetchWhenSave the save returns the server's fields, so getInt below reads the value
        // after the atomic increment, e.g. 41 on the server becomes 42 and the code ends in
        // "0000042".
        serialNumberObj.setFetchWhenSave(true);
        serialNumberObj.save();
        //自加后的值
        int count = serialNumberObj.getInt("count");
        String timeCodeStr = getTimeCodeStr(nowCalendar);
        // %07d pads to seven digits; values above 9999999 simply grow longer.
        return timeCodeStr + String.format("%07d", count);
    }

    private static String updateSerialNumber(Calendar calendar, AVObject serialNumberObj) throws Exception {
        JSONObject config = new JSONObject();
        // Records the reset rule and the year the counter now belongs to.
        config.put("resetPeriod", "year");
        config.put("currentPeriod", calendar.get(Calendar.YEAR));
        serialNumberObj.put("config", config);
        // Adds -(count - 1), which leaves count at 1: a count of 57 gets an increment of -56.
        serialNumberObj.increment("count", 0 - (serialNumberObj.getInt("count") - 1));
        serialNumberObj.save();
        // The counter is 1 after the reset, so the code suffix is written directly instead of read
        // back.
        return getTimeCodeStr(calendar) + "0000001";
    }

    /**
     * Year, then month and day each padded to two digits; a month index of 2 and day 5 give
     * "...0305".
     */
    private static String getTimeCodeStr(Calendar calendar) {
        String timecode = "";
        timecode = timecode + calendar.get(Calendar.YEAR);
        // 月份起始值是0
        timecode = timecode + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        timecode = timecode + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        return timecode;
    }

    private static Calendar getServerTime() throws Exception {
        Response<ResponseBody> execute = ApiManager.getInstance().getApiService().getServerTime("https://timeapi.example/api/v1/datetime").execute();
        JSONObject jsonObject = new JSONObject(execute.body().string());
        // "status_code" is a field in the JSON body, not the HTTP status of the response.
        if (jsonObject.optInt("status_code") == 200) {
            Date date = DateUtil.stringToDate(jsonObject.optJSONObject("data").optString("datetime"),
                    "yyyy-MM-dd'T'HH:mm:ss", null);
            // An unparsable datetime string stops the whole code generation with an exception.
            if (date == null) {
                throw new Exception("时间格式解析错误！");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } else {
            throw new Exception("返回状态码不等于200！");
        }
    }


    private static AVObject getSerialNumberObj(String orgId, String type) throws Exception {
        AVQuery<AVObject> query = new AVQuery<>("SerialNumber");
        query.whereEqualTo("appId", "cp2017009");
        query.whereEqualTo("orgId", orgId);
        query.whereEqualTo("type", type);
        // Newest first, so when several rows match, getFirst uses the one updated most recently.
        query.addDescendingOrder("updatedAt");
        return query.getFirst();
    }
}
