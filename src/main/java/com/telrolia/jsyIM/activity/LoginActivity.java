/*
 * Login screen. On create it skips straight to FragmentTabs when the APP_LOGIN flag is true,
 * mechainsmid is non-empty, an AVUser is current and LoginBiz.dealStatus accepts it; otherwise it
 * shows the form, pre-filled with the stored login. A login chains three callback-driven steps:
 * userLogin, then queryAVUser for the returned userId, then loadGroupforLeanCloud with the
 * usingorganization preference if dealStatus passes. Failures in the first two steps close the
 * waiting dialog and show an alert, while later steps report through mHandler.
 */
package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.common.BaseFragmentActvity;
import com.telrolia.jsyIM.login.LoginBiz;
import com.telrolia.jsyIM.login.LoginCallback;
import com.telrolia.jsyIM.permission.LoadDataCallback;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import java.util.List;

/**
 * Login: user name and password go to the login server; the user's _User row is then read, its
 * status checked and its organisations loaded (LoginBiz). A user who is logged in already (login
 * flag, organisation and current user stored) goes on to the main screen.
 */
public class LoginActivity extends BaseFragmentActvity {
    private final LoginBiz loginBiz = new LoginBiz();
    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(this);
        // The checks run left to right and stop at the first false, so dealStatus is called only
        // when the preference and current-user checks pass; here it gets null as its handler.
        if (sp.getBoolean(BuildConfig.APP_LOGIN, false) && !sp.getString("mechainsmid", "").isEmpty()
                && AVUser.getCurrentUser() != null && loginBiz.dealStatus(this, null)) {
            startActivity(new Intent(this, FragmentTabs.class));
            finish();
            return;
        }
        setContentView(R.layout.host_activity_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        // Only the login is pre-filled; the password field is left empty.
        etUsername.setText(sp.getString("openimaccountkey", ""));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The user name is trimmed, but the password is used as typed, so spaces in it count.
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opened before the network call; showError or mHandler closes it again.
        showWaitingDialog(getString(R.string.load_waiting));
        loginBiz.userLogin(username, password, "", "", new LoginCallback() {
            @Override
            public void onSuccess(String name, String phoneNumber, String accessToken, String userId) {
                loginBiz.queryAVUser(userId, new LoadDataCallback() {
                    @Override
                    public void onSuccess(List list) {
                        // When dealStatus returns false, no further step runs here, and this code
                        // does not close the dialog itself on that branch.
                        if (loginBiz.dealStatus(LoginActivity.this, mHandler)) {
                            boolean usingorganization = SharePreferenceUtil.getInstance(LoginActivity.this).getBoolean("usingorganization", false);
                            loginBiz.loadGroupforLeanCloud(LoginActivity.this, AVUser.getCurrentUser(), usingorganization, username, password, mHandler);
                        }
                    }

                    @Override
                    public void onError(AVException e) {
                        showError(e.getMessage());
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showError(errMsg);
            }
        });
    }

    /**
     * Closes the waiting dialog before the alert, so a failure leaves no spinner behind; the
     * alert's button only dismisses it.
     */
    private void showError(String msg) {
        dismissWaitingDialog();
        new AlertDialog(this).builder().setMsg(msg).setNegativeButton(getString(R.string.queding), null).show();
    }

    /** Any message closes the waiting dialog. */
    private final Handler mHandler = new Handler() {
        // The message's what and content are ignored, so a success or a failure message from
        // LoginBiz ends the wait the same way.
        @Override
        public void handleMessage(Message msg) {
            dismissWaitingDialog();
        }
    };
}
