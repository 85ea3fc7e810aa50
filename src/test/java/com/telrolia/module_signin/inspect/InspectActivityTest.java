/*
 * Drives the inspection screen under Robolectric against a resumed on-site inspection that setUp
 * stores with a two-point track, a stored duration of 120 s and a distance of 1234 m. Each test
 * opens the screen through open(), which passes that row's local id and reach code. Tests then act
 * through views, touch events and dialogs, and check the map, the labels, the started services,
 * the database row and what the server object received. setUp must run first because the row id it
 * stores is shared through the id field, and tearDown stops the server that
 * SigninTestSupport.setUp started.
 */
package com.telrolia.module_signin.inspect;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverMapHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.widget.framelayout.StatusToggleLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectActivityTest {
    /**
     * Server object from SigninTestSupport.setUp; its finishes() list records finish uploads, so
     * tests can check whether finishing reached the network.
     */
    private InspectServer server;
    /**
     * Local id of the inspection row stored in setUp; open() passes it, and the tests read the row
     * back by it.
     */
    private long id;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Both location permissions are granted so location features are not refused by a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Clears the static last fix so that a location from an earlier test in the same JVM does
        // not carry into this one.
        LocationService.sLastAMapLocation = null;
        // Stores the user id under the userid key, the same SigninTestSupport.USER_ID that the
        // saved user and inspection use.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        // Database writes go through SigninTestSupport.io, which returns the lambda's value, here
        // the local id of the inspection.
        id = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            // Started 10 minutes ago (600 000 ms), yet the timer check below expects the screen to
            // resume from duration, not from this start time.
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis() - 600_000);
            inspect.isLocale = true;
            inspect.isUpload2OtherServer = true;
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.reachCode = "R350103001";
            // 120 s of stored duration; the timer check expects a value starting 00:02, which is
            // two minutes.
            inspect.duration = 120;
            inspect.lastDurationSavedTime = System.currentTimeMillis();
            // 1234 m of stored distance; the mileage label shows it in kilometres to two decimals,
            // 1.23.
            inspect.distance = 1234;
            RiverInspectHelper.saveRiverInspect(inspect);
            // The saved row's id is read back through the query for today's unfinished inspection
            // for this app, organisation and user.
            long localId = RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
            // Two track points at 26.05°N, at longitude 119.300 and then 119.301, give the
            // two-point line the first test waits for.
            for (int i = 0; i < 2; i++) {
                com.amap.api.location.AMapLocation point = new com.amap.api.location.AMapLocation("gps");
                point.setLatitude(26.05);
                point.setLongitude(119.30 + i * 0.001);
                InspectTrajectoryHelper.saveInspectTrajectory("cp2017009", SigninTestSupport.ORG_ID, localId, "", point);
            }
            return localId;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen as an on-site inspection for the stored row and reach R350103001; setup()
     * takes the activity through create, start and resume.
     */
    private InspectActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectActivity.class)
                .putExtra("islocate", true).putExtra("local_river_inspect_id", id)
                .putExtra("reach_data", new JSONObject().put("reachCode", "R350103001").toString());
        return Robolectric.buildActivity(InspectActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheReachAndTimerThenPausesContinuesAndKeepsOnFinish() throws Exception {
        // an issue and a safe report (平安报, not counted) reported during the inspection
        SigninTestSupport.io(() -> {
            for (String type : new String[]{"问题", "平安报"}) {
                com.telrolia.module_signin.db.model.RiverIssue issue = new com.telrolia.module_signin.db.model.RiverIssue();
                issue.localRiverInspectId = id;
                issue.processType = type;
                com.telrolia.module_signin.db.helper.RiverIssueHelper.saveRiverIssue(issue);
            }
            return null;
        });
        InspectActivity activity = open();
        // The map field is private, so it is read by reflection to inspect the drawn polylines.
        AMap map = ReflectionHelpers.getField(activity, "mAmap");
        // the reach's line from the trace address, cached in rivermap
        SigninTestSupport.waitFor(() -> !map.getPolylines().isEmpty());
        assertTrue(SigninTestSupport.io(() -> RiverMapHelper.queryRiverMapById("R350103001")) != null);
        // the track of the stored points, and the mileage
        SigninTestSupport.waitFor(() -> map.getPolylines().stream().anyMatch(line -> line.getPoints().size() == 2
                && line.getPoints().get(1).longitude == 119.301));
        // 1234 m shows as 1.23.
        assertEquals("1.23", ((TextView) activity.findViewById(R.id.tvMileage)).getText().toString());
        TextView count = activity.findViewById(R.id.tvUploadCount);
        SigninTestSupport.waitFor(() -> count.getText().toString().equals("已记录巡河上报数：1"));
        // the timer goes on from the stored duration
        TextView timer = activity.findViewById(R.id.tvTimeCount);
        // The stored 120 s shows as 00:02 at first; startsWith leaves the seconds free because the
        // timer keeps running.
        SigninTestSupport.waitFor(() -> timer.getText().toString().startsWith("00:02"));

        StatusToggleLayout status = activity.findViewById(R.id.statusToggleLayout);
        status.getPauseView().performClick();
        // The pause is checked through the stored row's isPause flag, which is polled because the
        // write may land after the click.
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).isPause);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        status.getContinueView().performClick();
        // continuing records again
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        SigninTestSupport.waitFor(() -> !SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).isPause);

        // a short press of 结束 only shows how to finish; a long one finishes
        View finish = status.getFinishView();
        // A press of 0 ms sends down and up with no time between them, which makes it a tap.
        press(finish, 0);
        assertEquals("长按结束", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
        // The short press must not finish the inspection: endTime is still 0.
        assertEquals(0, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).endTime);
        // Holding for 1700 ms counts as a long press here and opens the finish dialog.
        press(finish, 1700);
        SigninTestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && SigninTestSupport.texts(dialog.getWindow().getDecorView()).contains("暂存");
        });
        // 暂存 closes the screen and stores the end time locally, with no finish upload, as the
        // empty finishes() list below shows.
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂存");
        assertTrue(activity.isFinishing());
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).endTime > 0);
        assertTrue(server.finishes().isEmpty());
    }

    @Test
    public void safeReportButtonFollowsTheInspectionsServer() throws Exception {
        InspectActivity toOtherServer = open();
        SigninTestSupport.waitFor(() -> toOtherServer.findViewById(R.id.llSafeUpload).getVisibility() == View.VISIBLE);
        SigninTestSupport.io(() -> {
            RiverInspect inspect = RiverInspectHelper.getRiverInspectById(id);
            inspect.isUpload2OtherServer = false;
            RiverInspectHelper.updateRiverInspect(java.util.Collections.singletonList(inspect));
            return null;
        });
        InspectActivity toLeanCloud = open();
        Thread.sleep(300);
        SigninTestSupport.waitFor(() -> true);
        assertEquals(View.GONE, toLeanCloud.findViewById(R.id.llSafeUpload).getVisibility());
    }

    /**
     * Counts the MSG_FINISH_INSPECT events seen by onEvent while this test object is registered on
     * the event bus.
     */
    private int finishEvents;

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(com.telrolia.module_signin.common.MsgEvent event) {
        if (event.getOp().equals("MSG_FINISH_INSPECT")) finishEvents++;
    }

    @Test
    public void finishedThenReportedKeepsTheFinishTimeAndUploads() throws Exception {
        // Registers this test on the event bus so onEvent counts finish events; it is unregistered
        // before the assertions.
        com.telrolia.module_signin.common.MsgEvent.register(this);
        InspectActivity activity = open();
        StatusToggleLayout status = activity.findViewById(R.id.statusToggleLayout);
        press(status.getFinishView(), 1700);
        SigninTestSupport.waitFor(() -> SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).endTime > 0);
        // End time fixed at the long press; the upload must carry this value.
        long end = SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).endTime;
        // the user thinks it over before choosing 上报
        Thread.sleep(1100);
        // Because of the wait before 上报, an end time taken at this click would differ from the
        // stored one by more than a second.
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上报");
        SigninTestSupport.waitFor(activity::isFinishing);
        com.telrolia.module_signin.common.MsgEvent.unregister(this);
        // Exactly one finish event and one finish upload follow the long press and 上报.
        assertEquals(1, finishEvents);
        assertEquals(1, server.finishes().size());
        // The end_time sent is the stored endTime formatted by DateUtil.dateToString with an empty
        // pattern argument.
        assertEquals(com.telrolia.module_signin.util.DateUtil.dateToString(new java.util.Date(end), ""),
                server.finishes().get(0).getString("end_time"));
    }

    /**
     * Sends a down event, then lets the paused main looper run for millis so that timed callbacks
     * such as a long-press check can fire. It then sends the up event with the current uptime and
     * runs whatever is still queued.
     */
    private static void press(View view, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // With 0 no time passes on the looper.
        if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
