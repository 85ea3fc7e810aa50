package com.telrolia.jsyIM.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.helper.UserStatusCallBack;
import com.telrolia.jsyIM.log.ApiLogHelper;
import com.telrolia.jsyIM.login.LoginBiz;
import com.telrolia.jsyIM.login.UniqueIDUtil;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

/**
 * The main screen: the organisation and the user, the entry to the river sign-in module,
 * switching organisation and logout. Opening it refreshes the cached organisation list and checks
 * the device status.
 */
public class FragmentTabs extends BaseActivity {
    private static final String TAG = FragmentTabs.class.getSimpleName();
    /**
     * Referred to as a string, so no import of it is needed; ComponentName pairs it with this
     * app's package name.
     */
    static final String SIGNIN_ACTIVITY = "com.telrolia.module_signin.scheme.SchemeActivity";
    private final LoginBiz loginBiz = new LoginBiz();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_main);
        final SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this);
        // An empty string when no login is stored, and the buttons below then pass that empty
        // value on.
        final String login = sp.getString("openimaccountkey", "");
        ImHelper.getInstance().setTitleMoudle(findViewById(R.id.main_head), this);
        ((TextView) findViewById(R.id.tv_org_name)).setText(sp.getString("jgname", ""));
        ((TextView) findViewById(R.id.tv_user_name)).setText(sp.getString(LoginBiz.AVUSER_NAME, "") + "  " + login);

        findViewById(R.id.btn_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiLogHelper.submitApiLog("module_signin", "巡河签到");
                // With login "u1" and orgid "9", this builds
                // <scheme>://module/signin?username=u1&orgid=9.
                Uri uri = new Uri.Builder().scheme(BuildConfig.APP_SCHEME).authority("module").appendPath("signin")
                        .appendQueryParameter("username", login)
                        .appendQueryParameter("orgid", sp.getString("mechainsmid", "")).build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setComponent(new ComponentName(FragmentTabs.this, SIGNIN_ACTIVITY));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_switch_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FragmentTabs.this, SwitchStructureActivity.class);
                intent.putExtra("login", login);
                // The token is read when the button is clicked, not at create time, so a token
                // stored later is still picked up.
                intent.putExtra("authorization", sp.getString("access_token", ""));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status report is made before logout() runs; its outcome reaches only the
                // log, through StatusLog.
                ImHelper.checkUserStatus(BuildConfig.PRODEUCT_ID, login, false, UniqueIDUtil.getUniqueID(), new StatusLog());
                logout();
            }
        });

        // Uses the AVUser that is current at create time and passes null as the last argument.
        loginBiz.loadGroupforLeanCloudBackground(this, AVUser.getCurrentUser(), login, null);
        // The base StatusLog only logs; this override adds the logout, so a login on another
        // device ends this screen and opens login.
        loginBiz.checkUserStatus(this, login, new StatusLog() {
            @Override
            public void onRelogin() {
                super.onRelogin();
                logout();
            }
        });
    }

    /**
     * Clears the session through LoginBiz, opens LoginActivity and finishes this screen, so back
     * does not return here.
     */
    private void logout() {
        loginBiz.logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Static, so it holds no reference to the activity; every callback only writes a debug log
     * line.
     */
    private static class StatusLog implements UserStatusCallBack {
        @Override
        public void onInsertSuccess() {
            LogUtils.d(TAG, "checkUserStatus: device row added");
        }

        @Override
        public void onUpdateStatus() {
            LogUtils.d(TAG, "checkUserStatus: status updated");
        }

        @Override
        public void onError(int errCode) {
            LogUtils.d(TAG, "checkUserStatus: error " + errCode);
        }

        @Override
        public void onRelogin() {
            LogUtils.d(TAG, "checkUserStatus: logged in on another device");
        }
    }
}
