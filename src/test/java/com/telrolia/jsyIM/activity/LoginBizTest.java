package com.telrolia.jsyIM.activity;

import com.avos.avoscloud.AVObject;
import com.telrolia.jsyIM.login.LoginBiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginBizTest {

    @Before
    public void setUp() throws Exception {
        freshBackend();
    }

    /** A user with an activation row of another organisation gets one for this organisation. */
    @Test
    public void activationRowIsAddedForANewOrganisation() throws Exception {
        AVObject other = new AVObject("AccountActivation");
        other.put("appId", "cp2017009");
        other.put("username", "13800000002");
        other.put("orgId", "jg2018001");
        other.save();
        new LoginBiz().initsetAppcount("13800000002", "玄武区河长办", "jg2018002");
        settle();
        assertEquals(1, rows("AccountActivation", "orgId", "jg2018002").size());
        assertEquals(2, rows("AccountActivation", "username", "13800000002").size());
    }
}
