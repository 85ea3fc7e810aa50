/*
 * Follows one round trip through TransferActivity. Started with an issue uuid, it writes a web app
 * entry under webAppInfo and opens RNWebview on that entry's URL. The page answers through a
 * custom-scheme link that carries a JSON actor, after which RNWebview finishes and restarts
 * TransferActivity with it. TransferActivity then finishes with RESULT_OK and returns the actor as
 * flow_result.
 */
package com.telrolia.module_signin.transfer;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.telrolia.jsyIM.RNModule.RNWebview;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // TransferActivity reads its settings from Config.mSystemConfig, so the server's sign-in
        // config is installed before the activity is built.
        Config.mSystemConfig = server.signinConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageChoiceInTheHostWebViewComesBackAsFlowResult() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class).putExtra("issue_uuid", "issue-9");
        ActivityController<TransferActivity> transfer = Robolectric.buildActivity(TransferActivity.class, start).setup();
        Intent web = shadowOf(transfer.get()).getNextStartedActivity();
        assertEquals("com.telrolia.jsyIM.RNModule.RNWebview", web.getComponent().getClassName());
        // Reads the first entry of the webAppInfo JSON array. If nothing were stored, the default
        // "[]" would make getJSONObject(0) throw.
        JSONObject app = new JSONArray(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("webAppInfo", "[]")).getJSONObject(0);
        // The URL must end with the issue_flow page and the uuid passed in as eleId.
        assertTrue(app.getString("url").endsWith("issue_flow?eleId=issue-9"));

        RNWebview webview = Robolectric.buildActivity(RNWebview.class, web).setup().get();
        // The WebView is taken as the first child of the content frame.
        WebView view = (WebView) ((android.view.ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString("url"), shadowOf(view).getLastLoadedUrl());
        String actor = new JSONObject().put("id", "a1001").put("name", "王河长").toString();
        // The actor JSON is URL-encoded into the result query parameter, so its quotes and braces
        // stay inside a valid link.
        String link = "telrolia.hzy://transfer?result=" + java.net.URLEncoder.encode(actor, "UTF-8");
        // A return of true means the client handled the link itself instead of loading it in the
        // page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertTrue(webview.isFinishing());
        Intent back = shadowOf(webview).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), back.getComponent().getClassName());

        // Pausing and then delivering the returned intent through newIntent brings the
        // already-running TransferActivity back with the result, instead of creating a new one.
        transfer.pause().newIntent(back).resume();
        assertTrue(transfer.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer.get()).getResultCode());
        assertEquals("王河长", new JSONObject(shadowOf(transfer.get()).getResultIntent().getStringExtra("flow_result")).getString("name"));
    }
}
