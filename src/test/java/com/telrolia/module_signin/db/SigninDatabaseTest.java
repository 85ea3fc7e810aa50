package com.telrolia.module_signin.db;

import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SigninDatabaseTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void helpersWriteAndReadSigninDb() throws Exception {
        final long now = System.currentTimeMillis();
        RiverInspect today = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = SigninTestSupport.inspect(now);
            RiverInspectHelper.saveRiverInspect(inspect);
            return RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
        assertEquals(now, today.startTime);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("signin.db").exists());
        User user = SigninTestSupport.io(() -> UserHelper.getUserByUserName("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME));
        assertEquals("南京市", user.areaName);

        // finished: no longer today's open inspection, now in the history
        RiverInspect open = SigninTestSupport.io(() -> {
            RiverInspectHelper.updateInspectEndTime(today.id, now + 1000);
            return RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
        assertNull(open);
        assertEquals(1, (int) SigninTestSupport.io(() -> RiverInspectHelper.getAllRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 0).size()));
        AppDatabase.getAppDatabase().close();
    }
}
