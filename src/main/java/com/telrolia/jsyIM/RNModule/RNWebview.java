package com.telrolia.jsyIM.RNModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrolia.jsyIM.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The web app screen: shows the first entry of pref "webAppInfo" ([{id, title, url, platform,
 * appCategory}]). A page that opens a link of the app's scheme (BuildConfig.APP_SCHEME, for
 * example telrolia.hzy://transfer?result=...) hands it back to the screen of that host, which
 * gets it in onNewIntent, and this screen closes.
 */
public class RNWebview extends AppCompatActivity {

    private static final HashMap<String, String> HOST_ACTIVITY = new HashMap<>();

    static {
        HOST_ACTIVITY.put("transfer", "com.telrolia.module_signin.transfer.TransferActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!BuildConfig.APP_SCHEME.equals(uri.getScheme())) {
                    return false;
                }
                String target = HOST_ACTIVITY.get(uri.getHost());
                if (target != null) {
                    Intent back = new Intent(Intent.ACTION_VIEW, uri);
                    back.setClassName(getPackageName(), target);
                    back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(back);
                }
                finish();
                return true;
            }
        });
        setContentView(webView);
        try {
            JSONArray appInfo = new JSONArray(PreferenceManager.getDefaultSharedPreferences(this).getString("webAppInfo", "[]"));
            JSONObject app = appInfo.getJSONObject(0);
            setTitle(app.optString("title"));
            webView.loadUrl(app.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
