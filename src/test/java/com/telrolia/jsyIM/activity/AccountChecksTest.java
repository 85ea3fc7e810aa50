/*
 * Each test logs a seeded user who fails one account check into the real login screen and expects
 * a refusal. The refusal shows as a dialog containing the expected message, with no next activity
 * and the APP_LOGIN flag still false. The last test skips typing: it fakes a stored session
 * through the current user and prefs, then shows that merely building LoginActivity re-checks the
 * stored failure time.
 */
package com.telrolia.jsyIM.activity;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account checks stay in force: disabled, expired and not activated users are stopped. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {
    /**
     * Preference wrapper shared by the assertions; fetched after freshBackend so each test reads
     * prefs of its own run.
     */
    private SharePreferenceUtil sp;

    @Before
    public void setUp() throws Exception {
        freshBackend();
        sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for the dialog first, then calls settle so any activity start or flag write posted
     * after the dialog has run before the negative checks; without settle a late start could go
     * unseen.
     */
    private void assertStopped(String username, String message) throws Exception {
        LoginActivity activity = typeLogin(username, "hzy123456");
        waitFor(() -> dialogMessage() != null);
        // The message itself is the failure text, and contains() lets extra wording surround the
        // expected phrase.
        assertTrue(dialogMessage(), dialogMessage().contains(message));
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, false));
    }

    @Test
    public void disabledUserIsStopped() throws Exception {
        assertStopped("13800000003", "您的帐号已停用");
    }

    @Test
    public void expiredUserIsStopped() throws Exception {
        assertStopped("13800000004", "您的帐号已过期");
    }

    @Test
    public void userWithoutOrganisationIsNotActivated() throws Exception {
        assertStopped("13800000005", "您的帐号尚未激活");
    }

    @Test
    public void loggedInUserWhoseAccountExpiredSinceIsStoppedAtTheNextStart() throws Exception {
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.whereEqualTo("username", "13800000001");
        // Made the current user with saving on, so the start check finds a logged-in user without
        // any typing.
        AVUser.changeCurrentUser((AVUser) query.getFirst(), true);
        // These prefs mimic what a successful login leaves behind; the failure time is the value
        // the start check must judge as expired.
        sp.setValue(BuildConfig.APP_LOGIN, true);
        sp.setValue("mechainsmid", "jg2018001");
        sp.setValue("useruserful", true);
        sp.setValue("failuretime", "2020-01-01");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing is awaited here, so the redirect must be refused and the dialog up by the time
        // setup() returns; a null dialog would fail with a NullPointerException on the next line.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialogMessage().contains("您的帐号已过期"));
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, false));
    }
}
