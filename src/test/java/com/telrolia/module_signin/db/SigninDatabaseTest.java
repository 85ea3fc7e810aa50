/*
 * Checks the sign-in module's Room helpers against a new local database. The first test saves a
 * user and an inspection, finds it as today's open inspection, ends it, and then finds it only in
 * the history. The second test stores a valid status tag, then a batch that includes a broken one,
 * and checks that the stored tag survives. Every database call goes through SigninTestSupport.io,
 * because Room refuses reads on the main thread.
 */
package com.telrolia.module_signin.db;

import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.TagsHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.Tags;
import com.telrolia.module_signin.db.model.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SigninDatabaseTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the database singleton and stores the module prefs for the test user and
        // organisation.
        server = SigninTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void helpersWriteAndReadSigninDb() throws Exception {
        // One timestamp serves as the start, and the same value plus 1000 ms as the end, so the
        // start read back can be compared exactly.
        final long now = System.currentTimeMillis();
        // Saves and looks up in one background call; the lookup wants today's inspection with no
        // end time for this app, organisation and user.
        RiverInspect today = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = SigninTestSupport.inspect(now);
            RiverInspectHelper.saveRiverInspect(inspect);
            return RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
        assertEquals(now, today.startTime);
        // Saving through the helpers created signin.db in the app's database path.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("signin.db").exists());
        User user = SigninTestSupport.io(() -> UserHelper.getUserByUserName("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME));
        assertEquals("南京市", user.areaName);

        // finished: no longer today's open inspection, now in the history
        RiverInspect open = SigninTestSupport.io(() -> {
            // Setting an end time 1000 ms after the start finishes the inspection.
            RiverInspectHelper.updateInspectEndTime(today.id, now + 1000);
            return RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
        assertNull(open);
        // The history lookup, called with 0 as its last argument, still holds the one inspection.
        assertEquals(1, (int) SigninTestSupport.io(() -> RiverInspectHelper.getAllRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 0).size()));
        // Closes the database that the helpers opened.
        AppDatabase.getAppDatabase().close();
    }

    @Test
    public void tagsThatCantBeReadKeepTheStoredOnes() throws Exception {
        // A Tags row whose customize holds an empty statusList is the valid case.
        AVObject status = new AVObject("Tags");
        status.put("orgId", SigninTestSupport.ORG_ID);
        status.put("groupName", "status");
        status.put("customize", new JSONObject().put("statusList", new JSONArray()));
        // Same group, but with no customize value; saving it throws NullPointerException, which
        // the test catches.
        AVObject broken = new AVObject("Tags");
        broken.put("orgId", SigninTestSupport.ORG_ID);
        broken.put("groupName", "status");
        SigninTestSupport.io(() -> {
            // The first save stores the valid tag alone.
            TagsHelper.saveTagsConfig(Collections.singletonList(status));
            try {
                // The second save, with the broken row, fails; the tag from the first save must
                // still be readable afterwards.
                TagsHelper.saveTagsConfig(Arrays.asList(status, broken));
            } catch (NullPointerException expected) {
            }
            return null;
        });
        Tags stored = SigninTestSupport.io(() -> AppDatabase.getAppDatabase().getTagsDao().getTags("cp2017009", SigninTestSupport.ORG_ID, "status"));
        // customize is stored as the JSON text of the valid row.
        assertEquals("{\"statusList\":[]}", stored.customize);
    }
}
