/*
 * Calls LoginBiz directly, without typing into the login screen. The first test checks that
 * writing activation rows for an organisation adds one row without touching the user's rows of
 * another organisation or of none. The second loads the groups of a user whose single organisation
 * needs a certificate check, reports the check as passed, and expects the tab screen with that
 * organisation stored.
 */
package com.telrolia.jsyIM.activity;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.telrolia.jsyIM.login.LoginBiz;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginBizTest {

    @Before
    public void setUp() throws Exception {
        freshBackend();
    }

    /** A user with activation rows of another organisation and of none gets one for this organisation. */
    @Test
    public void activationRowIsAddedForANewOrganisation() throws Exception {
        // Two existing rows for the same user, one for another organisation and one with no orgId,
        // both must survive.
        AVObject other = new AVObject("AccountActivation");
        other.put("appId", "cp2017009");
        other.put("username", "13800000002");
        other.put("orgId", "jg2018001");
        other.save();
        AVObject noOrg = new AVObject("AccountActivation");
        noOrg.put("appId", "cp2017009");
        noOrg.put("username", "13800000002");
        noOrg.save();
        new LoginBiz().initsetAppcount("13800000002", "玄武区河长办", "jg2018002");
        // The save runs in the background; settle lets it finish before the counts.
        settle();
        assertEquals(1, rows("AccountActivation", "orgId", "jg2018002").size());
        // Three rows mean the two existing ones were kept and exactly one was added for the new
        // organisation.
        assertEquals(3, rows("AccountActivation", "username", "13800000002").size());
    }

    /** The single organisation jg2018098, once its certificate check passed, loads with the user's data. */
    @Test
    public void certifiedOrganisationLoadsAfterTheCheck() throws Exception {
        // The activity serves as context and as the screen the next activity is started from.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.whereEqualTo("username", "13800000006");
        LoginBiz loginBiz = new LoginBiz();
        loginBiz.loadGroupforLeanCloud(activity, (AVUser) query.getFirst(), false, "13800000006", "hzy123456", null);
        // settle lets the group load finish first, so the check's success arrives after the loaded
        // organisation is known.
        settle();
        loginBiz.onVerifySuccess();
        assertEquals(FragmentTabs.class.getName(), nextStarted(activity).getComponent().getClassName());
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(activity);
        assertEquals("jg2018098", sp.getString("mechainsmid", ""));
        assertEquals("13800000006", sp.getString("openimaccountkey", ""));
    }
}
