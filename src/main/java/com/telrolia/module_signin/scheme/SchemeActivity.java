/*
 * Handles an external deep-link URI that asks the app to sign in. The URI's path segments are
 * joined and looked up in a static table to pick the Activity to open. The username and orgid
 * query parameters must both be present. They are written into Config statics and
 * SharedPreferences, and the organisation's configs are loaded. Only then is the target started
 * and this screen finished. Any failed check shows a toast and finishes without launching
 * anything.
 */
package com.telrolia.module_signin.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.signin.SigninActivity;
import com.telrolia.module_signin.util.SPUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @describe 外部通过Scheme协议调起app进行签到
 */

public class SchemeActivity extends BaseActivity {

    /**
     * Route table keyed by the joined path. Only "signin" is registered, so a URI whose path is
     * /signin resolves to SigninActivity and every other path is rejected.
     */
    private static HashMap<String, Class<? extends Activity>> PATHACTIVITY = new HashMap<>();

    static {
        //PathName, className
        PATHACTIVITY.put("signin", SigninActivity.class);
    }

    @Override
    public void initData() {
        // getData() is null when the activity is started without a URI, for example from a plain
        // launcher intent.
        Uri uri = getIntent().getData();
        if (uri != null) {
            verifyUri(uri);
        } else {
            showToast("非法唤醒！");
            finish();
        }

    }

    private void verifyUri(Uri uri) {
        String pathName = "";
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null) {
            // Segments are joined with no separator, so both /signin and /sign/in produce the key
            // "signin".
            for (int i = 0; i < pathSegments.size(); i++) {//获取url上从host开始每个\之间的内容
                pathName += pathSegments.get(i);
            }
        }

        Class<? extends Activity> cls = PATHACTIVITY.get(pathName);
        if (cls == null) {
            showToast("非法唤醒！");
            finish();
            return;
        }

        String userName = uri.getQueryParameter("username");
        String orgId = uri.getQueryParameter("orgid");

        // TextUtils.isEmpty treats a missing parameter (null) and an empty value alike.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(orgId)) {
            showToast("参数非法");
            finish();
            return;
        }

        // Config is filled before the configs are loaded and before the target Activity is
        // started. The values go to SharedPreferences as well, so the services can read orgid
        // without this Activity.
        Config.mAppContext = this.getApplicationContext();
        Config.sOrgId = orgId;
        Config.sUserName = userName;

        SPUtils.put(this, "username", userName);
        SPUtils.put(this, "orgid", orgId);

        //加载该机构的配置
        Config.mSystemConfig = getConfig("OrgConfig_" + orgId);
        // Config keys are built from orgId, so orgid 12 reads "OrgConfig_12", "locales_config_12"
        // and "theme_config_12".
        Config.mAppLocalesConfig = getConfig("locales_config_" + orgId);
        Config.mAppThemeConfig = getConfig("theme_config_" + orgId);

        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // Finishing right after startActivity keeps this routing screen out of the back stack.
        finish();
    }


    @Override
    public void onAfterInit(Bundle savedInstanceState) {

    }

    @Override
    public void initComponent() {

    }


}
