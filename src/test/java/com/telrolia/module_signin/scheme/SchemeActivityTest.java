/*
 * Checks SchemeActivity, the entry point for links of the app's own scheme. A valid link to the
 * signin path stores username and orgid from the query in SPUtils, loads the organisation's config
 * into Config.mSystemConfig, starts SigninActivity and finishes. A missing parameter, an unknown
 * path, or an intent with no URI shows a toast or simply closes, and starts nothing.
 */
package com.telrolia.module_signin.scheme;

import android.content.Intent;
import android.net.Uri;

import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.signin.SigninActivity;
import com.telrolia.module_signin.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Preferences are cleared so the username and orgid checked later can only come from the
        // link.
        SPUtils.clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SchemeActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
    }

    @Test
    public void hostUriOpensSigninWithItsUserAndOrganisation() {
        // a link of the app's scheme (a browser, a page) leads here too
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("telrolia.hzy://module/signin")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving a browsable VIEW intent through the package manager proves the manifest filter
        // sends such links to SchemeActivity.
        assertEquals(SchemeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeActivity activity = open("telrolia.hzy://module/signin?username=13800000001&orgid=jg2018001");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", SPUtils.get(activity, "username", ""));
        assertEquals("jg2018001", SPUtils.get(activity, "orgid", ""));
        // the organisation's config stored by the host is loaded
        assertEquals(server.signinConfig().optString("signin_url_flow_config"),
                Config.mSystemConfig.optString("signin_url_flow_config"));
    }

    @Test
    public void uriWithoutUserOrOrganisationCloses() {
        // orgid is missing, so the link is rejected with "参数非法" and no screen is started.
        SchemeActivity activity = open("telrolia.hzy://module/signin?username=13800000001");
        assertEquals("参数非法", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownPathOrNoUriCloses() {
        // The path "other" is not accepted even though both parameters are present.
        SchemeActivity activity = open("telrolia.hzy://module/other?username=1&orgid=2");
        assertEquals("非法唤醒！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Without any URI the activity still finishes and starts nothing.
        SchemeActivity bare = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        assertTrue(bare.isFinishing());
        assertNull(shadowOf(bare).getNextStartedActivity());
    }
}
