/*
 * Tests inspection deletion, which happens in two stages. First, the detail screen's delete button
 * or a long press in the cache tab, each confirmed with "确定", marks the local inspection with
 * isDelete and starts DeleteServerInspectService. Running that service then removes the
 * inspection, its issues and its trajectory locally. Depending on the case, it also sends the
 * inspection's code to the server's delete endpoint, deletes the matching LeanCloud objects, or
 * sends nothing when the inspection has no server code. With no delete address in
 * Config.mSystemConfig it shows "删除巡查接口未配置！" and still deletes locally.
 */
package com.telrolia.module_signin.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivity;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivityTest;
import com.telrolia.module_signin.signin.SigninActivity;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * True only when the inspection row, all of its issues and all of its trajectory points are
     * gone.
     */
    private static boolean gone(long id) throws Exception {
        return SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id) == null
                && RiverIssueHelper.getRiverIssueByLocalInspectId(id).isEmpty()
                && InspectTrajectoryHelper.getInspectTrajectoryByLocalInspectId(id).isEmpty());
    }

    @Test
    public void deletedFromTheDetailScreenTheInspectionGoesHereAndOnTheServer() throws Exception {
        // An inspection is first started on the server, as the app does when an inspection begins,
        // so the server knows an inspect_id that the delete can name.
        long id = InspectDetailActivityTest.finishedInspection(true);
        // started on the server when the inspection began
        String started = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/signin/insert_new_inspect")
                .post(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("username", SigninTestSupport.USER_NAME)
                        .put("begin_time", "2026-12-17 08:00:00").put("activity_id", "R350103001").toString())).build()).execute().body().string();
        // The numeric inspect_id becomes a string and is stored as the local inspection's code,
        // which the service later sends.
        String code = "" + new JSONObject(started).getJSONObject("data").getInt("inspect_id");
        SigninTestSupport.io(() -> {
            RiverInspectHelper.updateRiverInspectCode(id, code);
            return null;
        });

        InspectDetailActivity activity = Robolectric.buildActivity(InspectDetailActivity.class,
                new Intent().putExtra("local_river_inspect_id", id)).setup().get();
        activity.findViewById(R.id.btnDelete).performClick();
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        SigninTestSupport.waitFor(activity::isFinishing);
        // After confirming, the row still exists with isDelete set; removing it is left to the
        // service.
        assertTrue(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).isDelete);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeleteServerInspectService.class.getName(), service.getComponent().getClassName());

        // The service is run from the exact intent the screen started, with flags 0 and start id
        // 1.
        Robolectric.buildService(DeleteServerInspectService.class, service).create().startCommand(0, 1);
        SigninTestSupport.waitFor(() -> gone(id));
        // The server recorded one delete whose inspect_id equals the stored code and whose
        // username is the test user's.
        assertEquals(code, "" + server.deletes().get(0).getInt("inspect_id"));
        assertEquals(SigninTestSupport.USER_NAME, server.deletes().get(0).getString("username"));
    }

    @Test
    public void withoutADeleteAddressItSaysSoAndStillDeletesLocally() throws Exception {
        long id = InspectDetailActivityTest.finishedInspection(true);
        SigninTestSupport.io(() -> {
            // The inspection gets a code and is marked for deletion directly, so no screen is
            // needed to start the service.
            RiverInspectHelper.updateRiverInspectCode(id, "1001");
            RiverInspectHelper.updateRiverInspect2Delete(id);
            return null;
        });
        // An empty config has no delete address, which is the case this test covers.
        Config.mSystemConfig = new JSONObject();
        Robolectric.buildService(DeleteServerInspectService.class).create().startCommand(0, 1);
        SigninTestSupport.waitFor(() -> gone(id));
        // The toast may come after the local rows are gone, so it is awaited separately.
        SigninTestSupport.waitFor(() -> "删除巡查接口未配置！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLongPressInTheCacheTabRemovesTheRowAndAnInspectionNeverSentIsDeletedOnlyHere() throws Exception {
        long id = InspectDetailActivityTest.finishedInspection(true);
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        activity.findViewById(R.id.rbCache).performClick();
        SigninTestSupport.waitFor(() -> SigninTestSupport.texts(activity.findViewById(R.id.recInspectList)).contains("闽江台江段"));
        RecyclerView list = activity.findViewById(R.id.recInspectList);
        // The long press opens a confirmation dialog; the row disappears only after "确定".
        list.getChildAt(0).performLongClick();
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        SigninTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).isDelete);
        Intent service = null;
        // Every started service is drained and the last one kept, which must be the delete
        // service.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) service = started;
        assertEquals(DeleteServerInspectService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DeleteServerInspectService.class, service).create().startCommand(0, 1);
        SigninTestSupport.waitFor(() -> gone(id));
        // This inspection was never given a code, so no delete reaches the server.
        assertTrue(server.deletes().isEmpty());
    }

    @Test
    public void anInspectionOnLeanCloudGoesThereWithItsTrack() throws Exception {
        long id = InspectDetailActivityTest.finishedInspection(false);
        // One RiverInspect and two MobileInspectTrajectory objects share appId, orgId and the
        // code, stored under "code" for the inspection and under "groupId" for the track points.
        for (String className : new String[]{"RiverInspect", "MobileInspectTrajectory", "MobileInspectTrajectory"}) {
            AVObject row = new AVObject(className);
            row.put("appId", "cp2017009");
            row.put("orgId", SigninTestSupport.ORG_ID);
            row.put(className.equals("RiverInspect") ? "code" : "groupId", "202612170000001");
            row.save();
        }
        SigninTestSupport.io(() -> {
            RiverInspectHelper.updateRiverInspectCode(id, "202612170000001");
            RiverInspectHelper.updateRiverInspect2Delete(id);
            return null;
        });
        Robolectric.buildService(DeleteServerInspectService.class).create().startCommand(0, 1);
        SigninTestSupport.waitFor(() -> gone(id));
        // Both counts must be zero, so the service deleted the inspection and both of its track
        // points on LeanCloud.
        assertEquals(0, new AVQuery<>("RiverInspect").count() + new AVQuery<>("MobileInspectTrajectory").count());
    }
}
