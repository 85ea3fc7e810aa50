/*
 * Drives the login flow against the cloud backend and keeps its results in shared preferences.
 * userLogin posts the credentials to a login endpoint and stores the access token. queryAVUser
 * loads the cloud user and makes it current, and saveUserAvUser caches its enabled flag and expiry
 * for dealStatus to check later. loadGroupforLeanCloud then lists the user's organization
 * memberships: several open a chooser screen, while a single one is held in mDataHolder and
 * finished by loadConfig, either directly or after certificate verification calls back
 * onVerifySuccess. loadConfig saves the chosen organization, records the access with
 * initsetAppcount and starts loading the configuration.
 */
package com.telrolia.jsyIM.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.telrolia.jsyIM.activity.GroupStructureActivity;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.helper.SZCAHelper;
import com.telrolia.jsyIM.helper.UserStatusCallBack;
import com.telrolia.jsyIM.permission.LoadDataCallback;
import com.telrolia.jsyIM.permission.PermissionContrlUtil;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBiz implements SZCAHelper.OnVerifyListener {

    private final String TAG = LoginBiz.class.getSimpleName();

    /**
     * Carries the single-organization login state from loadGroupforLeanCloud to loadConfig, which
     * may run later from onVerifySuccess. Each LoginBiz has one holder, so a second login on the
     * same object overwrites it.
     */
    private DataHolder mDataHolder = new DataHolder();

    public static final String AVUSER_NAME = "AVUSER_NAME";


    class DataHolder {
        public AppCompatActivity activity;
        public Handler handler;
        public String login_user;
        public String password;
        public String cpnumber;
        public String groupName;
        public String groupNumber;
    }

    /**
     * Caches the fields dealStatus reads: enable is stored as useruserful and the expiry day as
     * failuretime. It also stores the dev flag, the cross-product org flag, the display name and
     * the whole user as JSON.
     */
    public void saveUserAvUser(AVUser user) {
        Boolean userUserful = user.getBoolean("enable");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, 50);
        String failureTime;
        // A user without an expiration gets one 50 years from today. For example, a user saved
        // today stores the same month and day 50 years on, so dealStatus treats the account as
        // unexpired.
        if (user.getDate("expiration") == null) {
            failureTime = sdf.format(calendar.getTime());
        } else {
            failureTime = sdf.format(user.getDate("expiration"));
        }
        Boolean useingorganization = user.getBoolean("crossProductVisitOrg");
        SharePreferenceUtil.getInstance().setValue("development", user.getBoolean("isDev"));
        SharePreferenceUtil.getInstance().setValue("useruserful", userUserful);
        SharePreferenceUtil.getInstance().setValue("failuretime", failureTime);
        SharePreferenceUtil.getInstance().setValue("usingorganization", useingorganization);
        String username = user.getString("name");
        SharePreferenceUtil.getInstance().setValue(AVUSER_NAME, username);
        SharePreferenceUtil.getInstance().setValue("AvUser", user.toJSONObject().toString());

        String cmUserName = user.getString("username");
        LogUtils.d(TAG, "saveUserAvUser()  " + "保存AvUser" + " ; failureTime=" + failureTime + " userUserful=" + userUserful + " name=" + username + " username=" + cmUserName);

    }

    /**
     * Writes the keys that mark a completed login with a chosen organization; ApiLogHelper reads
     * jgname, mechainsmid and openimaccountkey from them.
     */
    private void saveLoginInfoToLocal(String password, String cpnumber, String login_user, String jgname, String mechainsmid) {
        LogUtils.d(TAG, "saveLoginInfoToLocal（）" + " 保存登录缓存: " + "login_user="+ login_user+" groupName="+jgname +" ,groupNumber="+mechainsmid);
        SharePreferenceUtil.getInstance().setValue("cpnumber", cpnumber);
        SharePreferenceUtil.getInstance().setValue("openimaccountkey", login_user);
        SharePreferenceUtil.getInstance().setValue("jgname", jgname);
        SharePreferenceUtil.getInstance().setValue("mechainsmid", mechainsmid);
        SharePreferenceUtil.getInstance().setValue("logininfo_190116", true);
    }

    /**
     * Clears the permission cache and the organization and status keys, and sets useruserful to
     * false. A later dealStatus call therefore fails until saveUserAvUser runs again. cpnumber and
     * openimaccountkey are left as they were.
     */
    public void logout() {
        PermissionContrlUtil.getInstance().cleanPermissionCache();
        SharePreferenceUtil.getInstance().setValue("jgname", "");
        SharePreferenceUtil.getInstance().setValue("mechainsmid", "");
        SharePreferenceUtil.getInstance().setValue("logininfo_190116", false);
        SharePreferenceUtil.getInstance().setValue("useruserful", false);
        SharePreferenceUtil.getInstance().setValue("failuretime", "");
    }

    /**
     * Request code for the organization chooser, which is started when the user belongs to two or
     * more organizations; the calling activity gets the result under this code in
     * onActivityResult.
     */
    public static final int REQ_CODE_SELECT_ORG = 11111;

    /**
     * Queries up to 1000 OrgAppUser rows for the user, oldest first, and branches on how many
     * memberships pass the filter; every outcome arrives asynchronously in the FindCallback. When
     * usingorganization is false, only memberships with app id cp2017009 count; when it is true,
     * every app's memberships count.
     */
    public void loadGroupforLeanCloud(final AppCompatActivity activity, AVUser user, final boolean usingorganization, final String login_user, final String password, final Handler mHandler) {
        LogUtils.d(TAG, "loadGroupforLeanCloud() login_user=" + login_user);
        final List<Map<String, String>> groupslist = new ArrayList<>();
        AVQuery query = new AVQuery<>("OrgAppUser");
        query.whereEqualTo("user", user);
        query.orderByAscending("createdAt");
        query.limit(1000);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException avException) {
                if (avException == null) {
                    if (avObjects != null) {
                        for (int i = 0; i < avObjects.size(); i++) {
                            Map map = new HashMap();
                            if (usingorganization) {
                                map.put("jgname", avObjects.get(i).getString("orgName"));
                                map.put("mechainsmid", avObjects.get(i).getString("orgId"));
                                map.put("cpnumber", avObjects.get(i).getString("appId"));
                                groupslist.add(map);
                            } else {
                                if ("cp2017009".equals(avObjects.get(i).getString("appId"))) {
                                    map.put("jgname", avObjects.get(i).getString("orgName"));
                                    map.put("mechainsmid", avObjects.get(i).getString("orgId"));
                                    map.put("cpnumber", avObjects.get(i).getString("appId"));
                                    groupslist.add(map);
                                }
                            }
                        }
                        // With two or more memberships, the list is saved and a chooser screen is
                        // started for a result, so the last login step is left to whatever handles
                        // that result.
                        if (groupslist.size() >= 2) {
                            ImHelper.getInstance().saveInfo(activity, groupslist);
                            Intent intent = new Intent(activity, GroupStructureActivity.class);
                            intent.putExtra("groupslist", (Serializable) groupslist);
                            intent.putExtra("login", login_user);
                            // Handler message 1 is sent on every path that leaves this flow,
                            // except the direct loadConfig path, which passes the handler on
                            // instead.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(1);
                            }
                            activity.startActivityForResult(intent, REQ_CODE_SELECT_ORG);
                        } else if (groupslist.size() == 1) {
                            ImHelper.getInstance().saveInfo(activity, groupslist);
                            Map<String, String> firstGroupInfo = groupslist.get(0);
                            String groupName;
                            String groupNumber;
                            String cpnumber;
                            groupName = firstGroupInfo.get("jgname");
                            groupNumber = firstGroupInfo.get("mechainsmid");
                            // A membership without an app id falls back to cp2017009. This can
                            // only happen when usingorganization is true, because the filtered
                            // branch requires that id.
                            if (firstGroupInfo.get("cpnumber") != null) {
                                cpnumber = firstGroupInfo.get("cpnumber");
                            } else {
                                cpnumber = "cp2017009";
                            }
                            // The holder must be filled before either branch below, because
                            // loadConfig reads only from it, including when it is reached later
                            // through onVerifySuccess.
                            mDataHolder.activity = activity;
                            mDataHolder.login_user = login_user;
                            mDataHolder.password = password;
                            mDataHolder.cpnumber = cpnumber;
                            mDataHolder.groupName = groupName;
                            mDataHolder.groupNumber = groupNumber;
                            mDataHolder.handler = mHandler;
                            // Only this organization id goes through certificate verification
                            // first; loadConfig then runs only if the helper reports success to
                            // onVerifySuccess.
                            if (groupNumber.equals("jg2018098")) {
                                // the certificate check shows its own dialogs and messages
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(1);
                                }
                                SZCAHelper szcaHelper = new SZCAHelper(activity);
                                szcaHelper.setOnVerifyListener(LoginBiz.this);
                                szcaHelper.verify(login_user);
                            } else {
                                loadConfig();
                            }
                        } else {
                            // No matching membership means the account counts as not activated,
                            // and the user is offered the support call prompt.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(1);
                            }
                            ImHelper.getInstance().callphone(activity, "您的帐号尚未激活，请拨打客服电话\n" +
                                    "400-000-0000确认\n");
                        }
                    } else {
                        // A null list with no exception is handled the same way as an empty one.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1);
                        }
                        ImHelper.getInstance().callphone(activity, "您的帐号尚未激活，请拨打客服电话\n" +
                                "400-000-0000确认\n");
                    }
                } else {
                    // When the query fails with an exception, only a network error dialog is
                    // shown, and its button has no action of its own.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(1);
                    }
                    new AlertDialog(activity).builder()
                            .setMsg("网络连接错误，请检查网络")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }
        });
    }


    /**
     * Finishes a single-organization login from mDataHolder. It saves the chosen organization,
     * records the access, reports the sign-in to analytics, and hands the activity, organization,
     * handler and app id to ImHelper's configuration loading.
     */
    private void loadConfig() {
        //保存当前登录缓存
        saveLoginInfoToLocal(mDataHolder.password, mDataHolder.cpnumber, mDataHolder.login_user, mDataHolder.groupName, mDataHolder.groupNumber);
        initsetAppcount(mDataHolder.login_user, mDataHolder.groupName, mDataHolder.groupNumber);
        SharePreferenceUtil.getInstance().setValue("TXL_OK", false);
        MobclickAgent.onProfileSignIn(mDataHolder.login_user);
        SharePreferenceUtil.getInstance().setValue("startgo", false);
        SharePreferenceUtil.getInstance().setValue("TXL_OK", false);
        ImHelper.getInstance().loadConfigforLeanCloud(mDataHolder.activity, mDataHolder.groupNumber, mDataHolder.handler, true, mDataHolder.cpnumber);
    }

    /**
     * Background variant with no UI: it reads usingorganization from preferences instead of taking
     * a parameter, applies the same filter and saves the list, but never picks an organization.
     */
    public void loadGroupforLeanCloudBackground(Context context, AVUser user, final String login_user, final LoadDataCallback<AVObject> callback) {
        final boolean usingorganization = SharePreferenceUtil.getInstance(context).getBoolean("usingorganization", false);
        LogUtils.d(TAG, "loadGroupforLeanCloudBackground() login_user=" + login_user);
        final List<Map<String, String>> groupslist = new ArrayList<>();
        AVQuery query = new AVQuery<>("OrgAppUser");
        query.whereEqualTo("user", user);
        query.orderByAscending("createdAt");
        query.limit(1000);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException avException) {
                if (avException == null && avObjects != null) {
                    for (int i = 0; i < avObjects.size(); i++) {
                        Map map = new HashMap();
                        if (usingorganization) {
                            map.put("jgname", avObjects.get(i).getString("orgName"));
                            map.put("mechainsmid", avObjects.get(i).getString("orgId"));
                            map.put("cpnumber", avObjects.get(i).getString("appId"));
                            groupslist.add(map);
                        } else {
                            if ("cp2017009".equals(avObjects.get(i).getString("appId"))) {
                                map.put("jgname", avObjects.get(i).getString("orgName"));
                                map.put("mechainsmid", avObjects.get(i).getString("orgId"));
                                map.put("cpnumber", avObjects.get(i).getString("appId"));
                                groupslist.add(map);
                            }
                        }
                    }
                    ImHelper.getInstance().saveInfo(context, groupslist);
                    // The callback receives the raw query rows, not groupslist. When both the list
                    // and the exception are null, no callback runs at all.
                    if (callback != null) {
                        callback.onSuccess(avObjects);
                    }
                } else if (avException != null && callback != null) {
                    callback.onError(avException);
                }
            }
        });
    }

    /**
     * Keeps one access record per organization for this login under app id cp2017009. An existing
     * record with the same orgId gets its name and last-login time refreshed; otherwise
     * ImHelper.setAccount creates a new one. It runs asynchronously, and query errors are ignored.
     */
    public void initsetAppcount(final String login_user, final String groupName, final String groupNumber) {
        ImHelper.getInstance().selectAccount("cp2017009", login_user, new FindCallback() {
            @Override
            public void done(List list, AVException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        Log.d("issuessAppAccess", "isok23");
                        List<String> orgIds = new ArrayList<>();
                        // If the first record has no orgId, that record is taken over for this
                        // organization, without scanning the rest or creating a new one.
                        if (((AVObject) list.get(0)).getString("orgId") != null) {
                            boolean reSet = true;
                            // Example: with records for orgIds A and B and a groupNumber of B, the
                            // second record is updated and the loop stops. A groupNumber of C
                            // matches neither, so reSet stays true and a new record is created.
                            for (int i = 0; i < list.size(); i++) {
                                if (groupNumber.equals(((AVObject) list.get(i)).getString("orgId"))) {
                                    ((AVObject) list.get(i)).put("orgName", groupName);
                                    ((AVObject) list.get(i)).put("orgId", groupNumber);
                                    ((AVObject) list.get(i)).put("loginLastTime", new Date());
                                    ((AVObject) list.get(i)).saveInBackground();
                                    reSet = false;
                                    break;
                                }
                            }
                            if (reSet) {
                                ImHelper.getInstance().setAccount(groupNumber, groupName, "cp2017009", "河长云", login_user, AVUser.getCurrentUser());
                            }
                        } else {
                            ((AVObject) list.get(0)).put("orgName", groupName);
                            ((AVObject) list.get(0)).put("orgId", groupNumber);
                            ((AVObject) list.get(0)).put("loginLastTime", new Date());
                            ((AVObject) list.get(0)).saveInBackground();
                        }
                    } else {
                        ImHelper.getInstance().setAccount(groupNumber, groupName, "cp2017009", "河长云", login_user, AVUser.getCurrentUser());
                        Log.d("issuessAppAccess", "isok256");
                    }
                }
            }
        });
    }

    /**
     * Returns false when the cached user is disabled or past its expiry day, after calling logout
     * and showing a support prompt; otherwise it returns true. A missing useruserful counts as
     * true.
     */
    public boolean dealStatus(Activity activity, Handler handler) {
        boolean userUserful = SharePreferenceUtil.getInstance().getBoolean("useruserful", true);
        String failuretime = SharePreferenceUtil.getInstance().getString("failuretime", "");
        if (!userUserful) {
            logout();
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            ImHelper.getInstance().callphone(activity, "您的帐号已停用，请拨打客服电话\n" +
                    "400-000-0000确认\n");
            return false;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date failureDate;
            try {
                failureDate = sdf.parse(failuretime);
                // Today is formatted and parsed back so both values are midnight of their day. The
                // expiry day itself still passes: an expiry stored as day D fails only when today
                // is D+1 or later.
                Date nowDate = sdf.parse(sdf.format(new Date()));
                if (nowDate.getTime() > failureDate.getTime()) {
                    logout();
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                    ImHelper.getInstance().callphone(activity, "您的帐号已过期，请拨打客服电话\n" +
                            "400-000-0000确认\n");
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // An empty or unparsable failuretime is treated as still valid.
                return true;
            }
        }
    }


    /**
     * Callback from the certificate helper started in loadGroupforLeanCloud; it resumes the login
     * from mDataHolder.
     */
    @Override
    public void onVerifySuccess() {
        loadConfig();
    }


    /**
     * Reports this device, identified by UniqueIDUtil.getUniqueID(), to ImHelper's user-status
     * check for app id cp2017009. Results go to the caller's callback, or to a default that only
     * logs when the caller passes null.
     */
    public void checkUserStatus(Context context, String alias, final UserStatusCallBack callBack) {
        LogUtils.d(TAG, " checkUserStatus（） username=" + alias);
        String sbSjlh = UniqueIDUtil.getUniqueID();

        UserStatusCallBack userStatusCallBack = new UserStatusCallBack() {
            @Override
            public void onInsertSuccess() {
                LogUtils.d(TAG, " checkUserStatus（） onInsertSuccess（） 添加一条设备记录！ imei=" + sbSjlh);
            }

            @Override
            public void onUpdateStatus() {
                LogUtils.d(TAG, " checkUserStatus（） onInsertSuccess（） 更新状态！");
            }

            @Override
            public void onError(int errCode) {
                LogUtils.d(TAG, " checkUserStatus（） onError（） 失败！");
            }

            @Override
            public void onRelogin() {
                LogUtils.d(TAG, " checkUserStatus（） onRelogin（） 需要重新登录！");
            }

        };
        if (callBack != null) {
            userStatusCallBack = callBack;
        }
        ImHelper.checkUserStatus("cp2017009", alias, true, sbSjlh, userStatusCallBack);
    }

    /**
     * Posts the credentials and SMS code to the login endpoint. The permission cache is cleared
     * before the request, whatever its result turns out to be.
     */
    public void userLogin(String fcname,
                          final String userPsw,
                          String smsCode,
                          String phoneNumber,
                          final LoginCallback callback) {
        PermissionContrlUtil.getInstance().cleanPermissionCache();
        OkHttpUtils.post()
                .url("https://login-api.example/api/v1/passport/login")
                .addParams("username", fcname)
                .addParams("password", userPsw)
                .addParams("smscode", smsCode)
                .addParams("phoneNumber", phoneNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures are reported with code 404 and a network message,
                        // kept apart from errors the server reports.
                        if (callback != null) {
                            callback.onError(404, "网络请求失败，请检查网络环境");
                        }
                    }

                    @Override
                    public void onResponse(String jsonStr, int id) {
                        try {
                            JSONObject loginObj = new JSONObject(jsonStr);
                            // A reply without status_code reads as -1 and is reported as an error.
                            // For example, a status_code of 401 passes that code and status_text
                            // to onError.
                            int errCode = loginObj.optInt("status_code", -1);
                            if (errCode != 200) {
                                if (callback != null) {
                                    String errMsg = loginObj.optString("status_text");
                                    callback.onError(errCode, errMsg);
                                }
                            } else {
                                JSONObject dataObj = loginObj.optJSONObject("data");
                                String dxsbbh = dataObj.optString("userId");
                                String tempToken = dataObj.optString("accesstoken");

                                // The token and the raw user data are stored before onSuccess, so
                                // the callback can already read them from preferences.
                                SharePreferenceUtil.getInstance().setValue("access_token", tempToken);
                                SharePreferenceUtil.getInstance().setValue("user_info", dataObj.toString());

                                if (callback != null) {
                                    // onSuccess receives the login name, the phone number, the
                                    // token and the server's userId.
                                    callback.onSuccess(fcname, phoneNumber, tempToken, dxsbbh);
                                }
                                LogUtils.d(TAG, "用户登录成功！");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported as -1, with the same network message as a
                            // transport failure.
                            if (callback != null) {
                                callback.onError(-1, "网络请求失败，请检查网络环境");
                            }
                        }
                    }
                });
    }


    /**
     * Looks up a cloud user by objectId. On a hit, that user becomes the current user and its
     * status fields are cached through saveUserAvUser before the callback, so dealStatus can run
     * right after onSuccess.
     */
    public void queryAVUser(final String userID, final LoadDataCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.whereEqualTo("objectId", userID);
        query.limit(1);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null && !list.isEmpty()) {
                        AVUser avUser = (AVUser) list.get(0);
                        //设为当前用户并缓存
                        AVUser.changeCurrentUser(avUser, true);
                        saveUserAvUser(avUser);
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    } else {
                        // A missing user is reported as an AVException with code 211 and a
                        // not-activated message, not as an empty success.
                        LogUtils.d(TAG, "queryAVUser()  " + "请求失败，用户不存在：objectId=" + userID);
                        if (callback != null) {
                            callback.onError(new AVException(211, "用户不存在"
                                    + ",可能您的帐号尚未激活，请拨打客服电话\n" +
                                    "400-000-0000确认\n"));
                        }
                    }
                } else {
                    LogUtils.d(TAG, "queryAVUser()  " + "请求失败：" + e.getMessage());
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }


}
