/*
 * Builds the screen from a WebView made in code, with no layout file, and loads a page only when
 * the type extra matches.
 */
package com.telrolia.jsyIM.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the extra "weburl" (extra "webtype" = "web").
 */
public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Calling equals on the constant also covers a missing extra; any other type leaves the
        // view blank.
        if ("web".equals(getIntent().getStringExtra("webtype"))) {
            webView.loadUrl(getIntent().getStringExtra("weburl"));
        }
    }
}
