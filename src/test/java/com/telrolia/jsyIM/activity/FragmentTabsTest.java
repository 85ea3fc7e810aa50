/*
 * Each test starts from a user of one organisation who has just logged in through LoginActivity,
 * then builds the tab screen. The tests cover what opening it does: the header, the cached
 * organisation list and a device status row. They also check the sign-in module launch, sent as a
 * scheme URI and leaving an access log row in the backend. Logging out, and being pushed out by a
 * status row naming another device, both return to LoginActivity with APP_LOGIN cleared.
 */
package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabsTest {
    private SharePreferenceUtil sp;

    @Before
    public void setUp() throws Exception {
        freshBackend();
        sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // nextStarted blocks until login has started its next screen, so the prefs and backend
        // rows login writes exist before any test opens the tabs.
        nextStarted(typeLogin("13800000001", "hzy123456"));
        // Emptied so that the single cached entry asserted later can only come from the refresh
        // done when the tab screen opens.
        sp.setValue("groupslist", "");
    }

    /**
     * settle after setup lets the background fetches of onCreate post their results before
     * assertions read views, prefs or rows.
     */
    private FragmentTabs open() throws Exception {
        FragmentTabs activity = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void mainScreenShowsTheOrganisationAndOpensTheRiverModuleWithALogRow() throws Exception {
        FragmentTabs activity = open();
        assertEquals("南京市河长办", ((TextView) activity.findViewById(R.id.tv_org_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString().contains("李四"));
        // opening it refreshed the cached organisation list and checked the device status
        assertEquals(1, ImHelper.getInstance().getInfo(activity).size());
        assertEquals(1, rows("UserDeviceStatus", "username", "13800000001").size());

        activity.findViewById(R.id.btn_signin).performClick();
        // The module is started synchronously by the click, so the intent is there without
        // waiting.
        Intent module = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.telrolia.module_signin.scheme.SchemeActivity", module.getComponent().getClassName());
        // The target is addressed by a URI: the app's own scheme, a last path segment naming the
        // module, and the user and organisation as query parameters.
        assertEquals(BuildConfig.APP_SCHEME, module.getData().getScheme());
        assertEquals("signin", module.getData().getLastPathSegment());
        assertEquals("13800000001", module.getData().getQueryParameter("username"));
        assertEquals("jg2018001", module.getData().getQueryParameter("orgid"));
        // The log row is saved in the background; a failing query counts as not yet written
        // instead of ending the wait.
        waitFor(() -> {
            try {
                return !rows("ModuleAccessLog", null, null).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        AVObject log = rows("ModuleAccessLog", null, null).get(0);
        assertEquals("jg2018001", log.getString("orgId"));
        assertEquals("13800000001", log.getString("username"));
        assertEquals("1.14.3", log.getString("appVersion"));
        assertEquals("127.0.0.1", log.getString("ip")); // the IP lookup saw the device here
    }

    @Test
    public void logoutLeadsToTheLoginScreenAndTheNextStartStaysThere() throws Exception {
        FragmentTabs activity = open();
        activity.findViewById(R.id.btn_logout).performClick();
        // The login screen is started directly by the click; APP_LOGIN is read with default true,
        // so the check fails if the key was removed instead of set to false.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, true));
        // The status row is updated in the background, hence settle before it is read.
        settle();
        // this device's login is off, so the user may log in on another
        assertFalse(rows("UserDeviceStatus", "username", "13800000001").get(0).getBoolean("status"));
        // A fresh login screen must neither finish nor start anything, showing the cleared flag
        // stops the automatic skip.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theUserLoggedInOnAnotherDeviceIsLoggedOutHere() throws Exception {
        // Reuses the status row left by login if one exists, so the query sees a single row for
        // the user, now claiming another device id with status on.
        List<AVObject> status = rows("UserDeviceStatus", "username", "13800000001");
        AVObject row = status.isEmpty() ? new AVObject("UserDeviceStatus") : status.get(0);
        row.put("appId", "cp2017009");
        row.put("username", "13800000001");
        row.put("deviceId", "another-device");
        row.put("status", true);
        row.save();
        FragmentTabs activity = open();
        // open() has already settled, so the device check has run and redirected to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, true));
    }
}
