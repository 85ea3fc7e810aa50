package com.telrolia.jsyIM.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.telrolia.jsyIM.activity.FragmentTabs;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host's helpers around LeanCloud: the organisation list cache, the organisation's config,
 * the account activation rows and the device status check.
 */
public class ImHelper {
    private static final String TAG = ImHelper.class.getSimpleName();
    private static final ImHelper INSTANCE = new ImHelper();
    /** Customer service number of the messages that ask the user to call. */
    private static final String SERVICE_PHONE = "4000000000";

    public static ImHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Caches the user's organisation list (maps of jgname, mechainsmid, cpnumber). */
    public void saveInfo(Context context, List<Map<String, String>> groupslist) {
        JSONArray array = new JSONArray();
        for (Map<String, String> group : groupslist) {
            array.put(new JSONObject(group));
        }
        SharePreferenceUtil.getInstance(context).setValue("groupslist", array.toString());
    }

    public List<Map<String, String>> getInfo(Context context) {
        List<Map<String, String>> groupslist = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(SharePreferenceUtil.getInstance(context).getString("groupslist", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> it = group.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, group.getString(key));
                }
                groupslist.add(map);
            }
        } catch (JSONException e) {
            LogUtils.d(TAG, "getInfo() " + e.getMessage());
        }
        return groupslist;
    }

    /** The stored OrgConfig row of the organisation, "" when it was never loaded. */
    public String getConfig(Context context, String orgId) {
        return SharePreferenceUtil.getInstance(context).getString("OrgConfig_" + orgId, "");
    }

    /**
     * Reads the organisation's OrgConfig, AppLocalesConfig and AppThemeConfig rows and stores them
     * as OrgConfig_, locales_config_ and theme_config_ + orgId, with the launch-screen keys; then
     * opens the main screen (goMain) and messages the handler. A failed read shows the network
     * message and stores nothing.
     */
    public void loadConfigforLeanCloud(final Activity activity, final String orgId, final Handler handler,
                                       final boolean goMain, final String appId) {
        final String[] classes = {"OrgConfig", "AppLocalesConfig", "AppThemeConfig"};
        final AVObject[] rows = new AVObject[classes.length];
        loadConfigRow(classes, rows, 0, orgId, appId, new Runnable() {
            @Override
            public void run() {
                storeConfig(activity, orgId, rows);
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                if (goMain) {
                    Intent intent = new Intent(activity, FragmentTabs.class);
                    intent.putExtra("loginSuccess", "loginSuccess");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
                new AlertDialog(activity).builder().setMsg("网络连接错误，请检查网络")
                        .setNegativeButton("确定", null).show();
            }
        });
    }

    private void loadConfigRow(final String[] classes, final AVObject[] rows, final int index, final String orgId,
                               final String appId, final Runnable done, final Runnable failed) {
        if (index == classes.length) {
            done.run();
            return;
        }
        AVQuery<AVObject> query = new AVQuery<>(classes[index]);
        query.whereEqualTo("orgId", orgId);
        query.whereEqualTo("appId", appId);
        query.limit(1);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e != null) {
                    LogUtils.d(TAG, "loadConfigforLeanCloud() " + classes[index] + " " + e.getMessage());
                    failed.run();
                    return;
                }
                rows[index] = list.isEmpty() ? null : list.get(0);
                loadConfigRow(classes, rows, index + 1, orgId, appId, done, failed);
            }
        });
    }

    private void storeConfig(Context context, String orgId, AVObject[] rows) {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(context);
        String[] keys = {"OrgConfig_", "locales_config_", "theme_config_"};
        for (int i = 0; i < keys.length; i++) {
            sp.setValue(keys[i] + orgId, rows[i] == null ? "" : rows[i].toJSONObject().toString());
        }
        JSONObject orgConfig = rows[0] == null ? null : rows[0].getJSONObject("config");
        JSONObject themeConfig = rows[2] == null ? null : rows[2].getJSONObject("config");
        sp.setValue("displayOrganizationLaunchImage_" + orgId,
                orgConfig == null || orgConfig.optBoolean("displayOrganizationLaunchImage", true));
        if (themeConfig != null && themeConfig.has("common_launch_text_color")) {
            sp.setValue("common_launch_text_color_" + orgId, themeConfig.optString("common_launch_text_color"));
        }
        if (themeConfig != null && themeConfig.has("common_launch_text_size")) {
            sp.setValue("common_launch_text_size_" + orgId, themeConfig.optInt("common_launch_text_size"));
        }
    }

    /** The AccountActivation rows of the product and user name. */
    public void selectAccount(String appId, String login, FindCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("AccountActivation");
        query.whereEqualTo("appId", appId);
        query.whereEqualTo("username", login);
        query.orderByAscending("createdAt");
        query.limit(1000);
        query.findInBackground(callback);
    }

    /** Adds the AccountActivation row of the product, user and organisation. */
    public void setAccount(String orgId, String orgName, String appId, String appName, String login, AVUser user) {
        AVObject account = new AVObject("AccountActivation");
        setNullAccount(account, appId, appName, login, user);
        account.put("orgId", orgId);
        account.put("orgName", orgName);
        account.put("activationTime", new Date());
        account.put("loginLastTime", new Date());
        account.saveInBackground();
    }

    /** Fills a new AccountActivation row that has no organisation yet; the caller saves it. */
    public void setNullAccount(AVObject account, String appId, String appName, String login, AVUser user) {
        account.put("appId", appId);
        account.put("appName", appName);
        account.put("username", login);
        if (user != null) {
            account.put("user", user);
        }
    }

    /** Shows the message with a button that dials the customer service. */
    public void callphone(final Activity activity, String msg) {
        new AlertDialog(activity).builder().setTitle("提示").setMsg(msg)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /** Colours a title bar with the current organisation's theme (common_topbar_bgcolor). */
    public void setTitleMoudle(View head, Context context) {
        String orgId = SharePreferenceUtil.getInstance(context).getString("mechainsmid", "");
        try {
            JSONObject theme = new JSONObject(SharePreferenceUtil.getInstance(context).getString("theme_config_" + orgId, ""));
            head.setBackgroundColor(Color.parseColor(theme.getJSONObject("config").getString("common_topbar_bgcolor")));
        } catch (JSONException | IllegalArgumentException e) {
            LogUtils.d(TAG, "setTitleMoudle() no theme colour for " + orgId);
        }
    }

    /**
     * One UserDeviceStatus row per product and user name holds the device the user is logged in
     * on and whether that login is on (online). No row: one is added for this device. The row of
     * this device, or of a device whose login is off: it is taken by this device with the new
     * status. A row of another device whose login is on: this device must log in again.
     */
    public static void checkUserStatus(final String appId, final String username, final boolean online,
                                       final String deviceId, final UserStatusCallBack callBack) {
        AVQuery<AVObject> query = new AVQuery<>("UserDeviceStatus");
        query.whereEqualTo("appId", appId);
        query.whereEqualTo("username", username);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e != null) {
                    callBack.onError(e.getCode());
                    return;
                }
                AVObject row = list.isEmpty() ? null : list.get(0);
                if (row != null && !deviceId.equals(row.getString("deviceId")) && row.getBoolean("status")) {
                    callBack.onRelogin();
                    return;
                }
                final boolean insert = row == null;
                if (insert) {
                    row = new AVObject("UserDeviceStatus");
                    row.put("appId", appId);
                    row.put("username", username);
                }
                row.put("deviceId", deviceId);
                row.put("status", online);
                row.put("lastTime", new Date());
                row.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException saveError) {
                        if (saveError != null) {
                            callBack.onError(saveError.getCode());
                            return;
                        }
                        if (insert) {
                            callBack.onInsertSuccess();
                        } else {
                            callBack.onUpdateStatus();
                        }
                    }
                });
            }
        });
    }
}
