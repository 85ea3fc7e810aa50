package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private SharePreferenceUtil sp;

    @Before
    public void setUp() throws Exception {
        freshBackend();
        sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userOfOneOrganisationLogsInToTheMainScreen() throws Exception {
        LoginActivity activity = typeLogin("13800000001", "hzy123456");
        Intent next = nextStarted(activity);
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());
        assertEquals("u000000000000000000000001", AVUser.getCurrentUser().getObjectId());
        assertEquals("jg2018001", sp.getString("mechainsmid", ""));
        assertEquals("南京市河长办", sp.getString("jgname", ""));
        assertEquals("13800000001", sp.getString("openimaccountkey", ""));
        assertTrue(sp.getBoolean(BuildConfig.APP_LOGIN, false));
        // No default preference may hold the typed password as a value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("hzy123456"));
        // The activation row is saved in the background, so the count of one is only checked after
        // it appears.
        waitFor(() -> !accounts("13800000001").isEmpty());
        List<AVObject> accounts = accounts("13800000001");
        assertEquals(1, accounts.size());
        assertEquals("jg2018001", accounts.get(0).getString("orgId"));
        assertNotNull(accounts.get(0).getDate("activationTime"));
        assertNotNull(accounts.get(0).getDate("loginLastTime"));

        // logged in already: the next login screen goes on without typing
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Relies on the APP_LOGIN flag stored by the first login: the new screen starts the tab
        // screen and finishes itself during setup.
        assertTrue(again.isFinishing());
        assertEquals(FragmentTabs.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() throws Exception {
        LoginActivity activity = typeLogin("13800000001", "wrong");
        waitFor(() -> dialogMessage() != null);
        // The dialog text must equal the server's message exactly, not a local one.
        assertEquals("用户名或密码错误", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty password is rejected synchronously with a toast, so no wait is needed.
        typeLogin("13800000001", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps the checked exception of rows in an AssertionError so the call fits a waitFor lambda;
     * package-private for reuse by GroupStructureActivityTest.
     */
    static List<AVObject> accounts(String username) {
        try {
            return rows("AccountActivation", "username", username);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
