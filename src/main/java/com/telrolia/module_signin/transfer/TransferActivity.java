/*
 * Opens a configured issue-flow web page in a separate web view screen and hands that page's
 * result back to the caller of this activity. onCreate builds the URL from system config and the
 * issue_uuid extra. naitoRNWebView then stores the page description under the host key webAppInfo
 * and launches the web view activity by class name. When a new intent later arrives, the result
 * query parameter of its data URI is kept, and the next onResume returns it as flow_result with
 * RESULT_OK and finishes.
 */
package com.telrolia.module_signin.transfer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.util.HostSPUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferActivity extends Activity {

    /**
     * Tells the onResume that follows onCreate apart from the one that follows a return from the
     * web view; only the second sets a result and finishes.
     */
    private boolean mIsFirstLaunch = true;
    private String mFlowResultStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //只有首次启动才需要加载URL，若已存在则不进行加载，将之前的流转调处理流程信息传回
        mIsFirstLaunch = true;
        String url = Config.mSystemConfig.optString("signin_url_issue_flow");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(TransferActivity.this, "流转指派URL未配置！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // If the extra is missing, string concatenation inserts the text null instead of failing.
        url = url.replace("@eleId@", "" + getIntent().getStringExtra("issue_uuid"));

        naitoRNWebView(UUID.randomUUID().toString().toLowerCase(), "流转指派", url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Kept until the next onResume; a new intent without data clears any earlier value.
        mFlowResultStr = uri != null ? uri.getQueryParameter("result") : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsFirstLaunch) {
            //将结果带回流转指派处理流程页面
            if (!TextUtils.isEmpty(mFlowResultStr)) {
                Intent intent = new Intent();
                intent.putExtra("flow_result", new String(mFlowResultStr));
                setResult(RESULT_OK, intent);
            }
            //销毁自己
            finish();
            // Cleared after finishing so a stale result cannot be returned by a later resume.
            mFlowResultStr = null;
        } else {
            mIsFirstLaunch = false;
        }
    }

    private void naitoRNWebView(String id, String title, String url) {
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.telrolia.jsyIM.RNModule.RNWebview");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("platform", "web");
            jsonObject.put("appCategory", "webview");

            JSONArray appInfoArray = new JSONArray();
            appInfoArray.put(jsonObject);

            // Written before startActivity; if building the JSON, storing it or starting the
            // activity throws, the activity finishes instead.
            HostSPUtil.setHostValue("webAppInfo", appInfoArray.toString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
