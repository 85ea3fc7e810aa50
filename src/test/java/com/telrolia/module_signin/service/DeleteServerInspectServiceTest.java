package com.telrolia.module_signin.service;

import android.content.Intent;
import android.os.Looper;

import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteServerInspectServiceTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        Config.mSystemConfig = server.signinConfig();
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void deletedInspection(String code) throws Exception {
        SigninTestSupport.io(() -> {
            RiverInspect inspect = new RiverInspect();
            inspect.appId = "cp2017009";
            inspect.orgId = SigninTestSupport.ORG_ID;
            inspect.userId = SigninTestSupport.USER_ID;
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.startTime = System.currentTimeMillis() - 1000;
            inspect.endTime = System.currentTimeMillis();
            inspect.isDelete = true;
            inspect.isUpload2OtherServer = true;
            inspect.code = code;
            RiverInspectHelper.saveRiverInspect(inspect);
            return null;
        });
    }

    /** As the IntentService does it: onHandleIntent on a worker thread. */
    private static void runService() throws Exception {
        DeleteServerInspectService service = Robolectric.buildService(DeleteServerInspectService.class).create().get();
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        worker.start();
        worker.join();
        if (failed[0] != null) throw new AssertionError(failed[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int deletedLeft() throws Exception {
        return SigninTestSupport.io(() -> RiverInspectHelper.getAllRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 1).size());
    }

    @Test
    public void softDeletedInspectionGoesOnTheServerThenLocally() throws Exception {
        // the inspection as the server started it
        String code = SigninTestSupport.io(() -> "" + new JSONObject(com.telrolia.module_signin.api.ApiManager.getInstance().getApiService()
                .startInspect(Config.mSystemConfig.getString("signin_url_insert_new_inspect"), okhttp3.RequestBody.create(
                        okhttp3.MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject().put("username", SigninTestSupport.USER_NAME).put("begin_time", "2026-12-17 08:00:00")
                                .put("activity_id", "R350103001").toString()))
                .execute().body().string()).getJSONObject("data").getInt("inspect_id"));
        deletedInspection(code);
        runService();
        assertEquals(1, server.deletes().size());
        assertEquals(0, deletedLeft());
    }

    @Test
    public void withoutTheDeleteAddressTheLocalRowStillGoes() throws Exception {
        Config.mSystemConfig = new JSONObject();
        deletedInspection("1234");
        runService();
        assertEquals("删除巡查接口未配置！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, deletedLeft());
        assertTrue(server.deletes().isEmpty());
    }
}
