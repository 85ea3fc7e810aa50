/*
 * Follows an inspection from the sign-in screen to its recording. The flow covers choosing a
 * reach, starting an on-site inspection, resuming it on a later start the same day, starting while
 * the server cannot be reached, and recording track points from LocationService until a pause.
 * Tests drive SigninActivity and its SigninLocateFragment, and feed location fixes through
 * SigninTestSupport.fix. They check the started activities, the local RiverInspect and trajectory
 * rows, and the inspections the server object received. Events posted on the event bus are
 * collected in events while a test has registered this object.
 */
package com.telrolia.module_signin.inspect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.signin.SigninActivity;
import com.telrolia.module_signin.signin.signin.SigninLocateFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectionFlowTest {
    /**
     * Server object started by setUp; a test may stop it and replace it with one configured
     * differently.
     */
    private InspectServer server;
    /**
     * Every MsgEvent delivered while this object is registered, in arrival order; the track test
     * counts location events in it.
     */
    private final List<MsgEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // signin_relate_is_need set to true makes starting an inspection require a chosen reach,
        // as the first test's refusal dialog shows.
        server = SigninTestSupport.setUp(new JSONObject().put("signin_relate_is_need", true));
        // READ_PHONE_STATE is granted here as well as both location permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationService.sLastAMapLocation = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(MsgEvent event) {
        events.add(event);
    }

    /**
     * Finds the sign-in tab among the activity's fragments and returns null if none is a
     * SigninLocateFragment.
     */
    private static SigninLocateFragment signinTab(SigninActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SigninLocateFragment) return (SigninLocateFragment) f;
        }
        return null;
    }

    /**
     * Today's unfinished inspection for the test app, organisation and user, read through
     * SigninTestSupport.io.
     */
    private static RiverInspect todaysOpen() throws Exception {
        return SigninTestSupport.io(() -> RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID));
    }

    @Test
    public void onSiteInspectionStartsWithAChosenReachAndResumesTheSameDay() throws Exception {
        // The user row appears only after the screen opens, so the test polls for it before going
        // on.
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> UserHelper.getUser("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID)) != null);
        // The service is created and started directly so that fixes fed through
        // SigninTestSupport.fix reach the app.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        SigninTestSupport.fix(26.0552, 119.300);
        // the reaches near the first fix are stored
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> ReachBaseHelper.getReachBaseByCode("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, "R350103001")) != null);

        // The tab is found among the fragments; rvEntra on its view starts an inspection.
        SigninLocateFragment tab = signinTab(activity);
        // no reach chosen: refused with its dialog
        tab.getView().findViewById(R.id.rvEntra).performClick();
        SigninTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && SigninTestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先选择关联对象"));
        // The refused start sends nothing to the server.
        assertTrue(server.inspections().isEmpty());

        // These are the extras a reach picker returns; they are fed to onActivityResult with
        // REQUEST_CODE_RELATE and RESULT_OK as though the picker had answered.
        Intent chosen = new Intent().putExtra("river_code", "HA350000").putExtra("river_name", "闽江")
                .putExtra("reach_code", "R350103001").putExtra("reach_name", "闽江台江段")
                .putExtra("areacode", "350103").putExtra("areaname", "台江区");
        tab.onActivityResult(SigninLocateFragment.REQUEST_CODE_RELATE, Activity.RESULT_OK, chosen);
        tab.getView().findViewById(R.id.rvEntra).performClick();
        // Polls with peek so the started intent stays queued for getNextStartedActivity below.
        SigninTestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && InspectActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent inspect = shadowOf(activity).getNextStartedActivity();
        assertTrue(inspect.getBooleanExtra("islocate", false));
        assertEquals("R350103001", new JSONObject(inspect.getStringExtra("reach_data")).getString("reachCode"));
        // the reach's chief goes along, for the issues reported during the inspection
        assertEquals("[\"王河长\"]", new JSONObject(inspect.getStringExtra("reach_data")).getString("chiefName"));
        // The local row written on start carries the chosen reach and the on-site flag, and its id
        // is the one passed to the inspection screen.
        RiverInspect row = todaysOpen();
        assertEquals(row.id, inspect.getLongExtra("local_river_inspect_id", 0));
        assertEquals("R350103001", row.reachCode);
        assertTrue(row.isLocale);
        assertEquals(1, server.inspections().size());
        // The row's code equals the server's inspect_id as a string, so the id the server returned
        // is kept locally.
        assertEquals(row.code, "" + server.inspections().get(0).getInt("inspect_id"));

        // a new start the same day resumes it and opens the inspection by itself
        SigninActivity again = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // The new activity opens the inspection screen with no click.
        SigninTestSupport.waitFor(() -> {
            Intent next = shadowOf(again).peekNextStartedActivity();
            return next != null && InspectActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(row.id, shadowOf(again).getNextStartedActivity().getLongExtra("local_river_inspect_id", 0));
        // Resuming does not register a second inspection with the server: the count is still one.
        assertEquals(1, server.inspections().size());

        // switching to 非现场签到 while it runs asks to finish it; 取消 goes back and asks no more, 确定 finishes it
        android.support.design.widget.TabLayout tabs = signinTab(again).getView().findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(SigninTestSupport.texts(ask.getWindow().getDecorView()).contains("是否结束巡查"));
        SigninTestSupport.clickText(ask.getWindow().getDecorView(), "取消");
        // 取消 puts the selection back on tab 0 and closes the dialog.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(ask.isShowing());
        tabs.getTabAt(1).select();
        SigninTestSupport.clickText(ask.getWindow().getDecorView(), "确定");
        // Polled until the stored endTime is set.
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(row.id)).endTime > 0);
    }

    @Test
    public void aStartTheServerMissesIsKeptLocallyAndOpened() throws Exception {
        // The server from setUp is replaced by one configured with an insert_new_inspect address
        // on the local machine that the request cannot reach, so the start misses the server.
        server.stop();
        server = SigninTestSupport.setUp(new JSONObject().put("signin_url_insert_new_inspect", "http://127.0.0.1:1/signin/insert_new_inspect"));
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Waits until the user row has a database id.
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> UserHelper.getUser("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID)).id != 0);
        // This setup does not set signin_relate_is_need, and the click starts an inspection
        // without a chosen reach.
        signinTab(activity).getView().findViewById(R.id.rvEntra).performClick();
        SigninTestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && InspectActivity.class.getName().equals(next.getComponent().getClassName());
        });
        RiverInspect row = todaysOpen();
        // With no answer from the server, the row keeps an empty code, yet the screen still opens
        // with its local id.
        assertEquals("", row.code);
        assertEquals(row.id, shadowOf(activity).getNextStartedActivity().getLongExtra("local_river_inspect_id", 0));
    }

    @Test
    public void fixesOfAnOnSiteInspectionMakeItsTrackUntilPaused() throws Exception {
        // An on-site inspection started now is stored directly, before the service starts.
        final long id = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis());
            inspect.isLocale = true;
            RiverInspectHelper.saveRiverInspect(inspect);
            return RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
        // The user id in preferences matches the stored inspection's user.
        com.telrolia.module_signin.util.SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        MsgEvent.register(this);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Three fixes 0.001° of longitude apart. After each one the test waits until the path has
        // n points, so the fixes are recorded one at a time.
        for (int i = 0; i < 3; i++) {
            SigninTestSupport.fix(26.0552, 119.300 + i * 0.001);
            final int n = i + 1;
            SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> InspectTrajectoryHelper.getInspectPathByLocalInspectId(id)).length() == n);
        }
        // a fix less accurate than signin_inspect_loc_accurary (30 m) is posted but not recorded
        SigninTestSupport.fix(26.0552, 119.303, 50);
        // Four location events, three recorded fixes plus the inaccurate one, show that the last
        // fix has been handled before the path is read.
        SigninTestSupport.waitFor(() -> events.stream().filter(e -> e.getOp().equals("MSG_ONLOCCHANGED")).count() == 4);
        JSONArray path = SigninTestSupport.io(() -> InspectTrajectoryHelper.getInspectPathByLocalInspectId(id));
        assertEquals(3, path.length());
        // The three fixes were sent without an accuracy and are stored with 5.0.
        assertEquals(5.0, path.getJSONObject(0).getDouble("accuracy"), 0.01);
        // two steps of 0.001° of longitude at 26°N: about 200 m
        int distance = SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).distance;
        // Each step is about 111.3 km × cos 26° × 0.001 ≈ 100 m, so two steps give about 200 m;
        // the 180–220 range allows for the distance formula used.
        assertTrue("distance " + distance, distance > 180 && distance < 220);

        // pause: the service stops, the last point is marked paused, no point is recorded
        MsgEvent.post(new MsgEvent("MSG_STOP_LOCATION"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The test writes the pause to the inspection row and to the track itself;
        // updateTrajectory2Pause adds the last point again, marked as a pause.
        SigninTestSupport.io(() -> {
            RiverInspectHelper.updateInspect2Pause(id);
            InspectTrajectoryHelper.updateTrajectory2Pause(id);
            return null;
        });
        // The service is destroyed before the next fix, so that fix has no running service to
        // record it.
        service.destroy();
        SigninTestSupport.fix(26.0552, 119.310);
        // A fixed wait is used here because a fix that is not recorded leaves no change to poll
        // for.
        Thread.sleep(300);
        SigninTestSupport.waitFor(() -> true);
        path = SigninTestSupport.io(() -> InspectTrajectoryHelper.getInspectPathByLocalInspectId(id));
        // the last point is repeated as the pause point; the fix after the pause is not recorded
        assertEquals(4, path.length());
        assertTrue(path.getJSONObject(3).getBoolean("ispause"));
        // The pause point repeats the third point's longitude, 119.302.
        assertEquals(path.getJSONObject(2).getDouble("lgtd"), path.getJSONObject(3).getDouble("lgtd"), 0);
        assertFalse(path.getJSONObject(1).getBoolean("ispause"));
        MsgEvent.unregister(this);
    }
}
