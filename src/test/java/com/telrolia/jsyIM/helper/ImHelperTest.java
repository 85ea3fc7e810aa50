/*
 * Checks two ImHelper jobs: storing an organisation's config in the app's default preferences, and
 * the rule for which device may stay signed in. The config test loads jg2018002 online and reads
 * each stored key the way the sign-in module does. The offline test shows that nothing is stored
 * and a network dialog appears. The device test feeds a fixed sequence of login and logout calls
 * through checkUserStatus and compares the callbacks it receives.
 */
package com.telrolia.jsyIM.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImHelperTest {
    /** The app's default preferences, where the river sign-in module reads the config. */
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        freshBackend();
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The stored config is read the way the river sign-in module reads it. */
    private static JSONObject signinConfig(String stored) throws Exception {
        // Unwraps the stored JSON down to config.signin_config. An empty stored string makes the
        // JSONObject constructor throw, and a missing config level yields null, so the caller's
        // next call fails instead of returning a default.
        return new JSONObject(stored).optJSONObject("config").optJSONObject("signin_config");
    }

    @Test
    public void configOfTheOrganisationIsStoredUnderItsKeys() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImHelper.getInstance().loadConfigforLeanCloud(activity, "jg2018002", null, false, "cp2017009");
        settle();
        // Each config kind is stored under its own prefix followed by the organisation id, here
        // _jg2018002.
        assertTrue(signinConfig(sp.getString("OrgConfig_jg2018002", "")).optString("signin_url_flow_config").startsWith("https://"));
        assertEquals("#FF2E9B5F", signinConfig(sp.getString("theme_config_jg2018002", "")).optString("common_statusbar_color"));
        assertEquals("缓存", signinConfig(sp.getString("locales_config_jg2018002", "")).optString("signin_tab_cache"));
        // The launch settings are stored as flat typed values, not JSON, so they are read with
        // getBoolean, getString and getInt.
        assertTrue(sp.getBoolean("displayOrganizationLaunchImage_jg2018002", false));
        assertEquals("#FF387AC9", sp.getString("common_launch_text_color_jg2018002", ""));
        assertEquals(46, sp.getInt("common_launch_text_size_jg2018002", 0));
        // Only the requested organisation is stored; A's key stays empty.
        assertEquals("", sp.getString("OrgConfig_jg2018001", ""));
        // A successful online load leaves the calling activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineTheConfigIsNotStoredAndTheNetworkMessageShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with true here, unlike the online test. With no network nothing is stored, the
        // error dialog shows and no screen is started.
        ImHelper.getInstance().loadConfigforLeanCloud(activity, "jg2018002", null, true, "cp2017009");
        settle();
        assertEquals("", ImHelper.getInstance().getConfig(activity, "jg2018002"));
        assertEquals("网络连接错误，请检查网络", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deviceStatusRule() throws Exception {
        List<String> answers = new ArrayList<>();
        // Records each callback as a short word, so the whole sequence can be compared in one
        // assertion.
        UserStatusCallBack record = new UserStatusCallBack() {
            public void onInsertSuccess() { answers.add("insert"); }
            public void onUpdateStatus() { answers.add("update"); }
            public void onError(int errCode) { answers.add("error"); }
            public void onRelogin() { answers.add("relogin"); }
        };
        // Each pair is a device id and whether that device is logging in. Every call uses the same
        // app and user, so all six calls act on that user's device status.
        String[][] calls = {{"A", "true"}, {"A", "true"}, {"B", "true"}, {"A", "false"}, {"B", "true"}, {"A", "true"}};
        for (String[] call : calls) {
            ImHelper.checkUserStatus("cp2017009", "13800000002", Boolean.parseBoolean(call[1]), call[0], record);
            // Settles after each call so its callback is recorded before the next call, which
            // keeps the list in call order.
            settle();
        }
        // A logs in, again; B is refused while A is on; A logs out; B takes over; now A is refused
        assertEquals(List.of("insert", "update", "relogin", "update", "update", "relogin"), answers);
        // After all six calls the user has a single row, and it names B, the device that took
        // over.
        assertEquals(1, rows("UserDeviceStatus", "username", "13800000002").size());
        assertEquals("B", rows("UserDeviceStatus", "username", "13800000002").get(0).getString("deviceId"));
    }
}
