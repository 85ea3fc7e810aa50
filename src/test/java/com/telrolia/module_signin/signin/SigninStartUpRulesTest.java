/*
 * Checks two start-up rules of SigninActivity against inspections stored beforehand. First, an
 * inspection left open since a day earlier is ended automatically and reported in a dialog, while
 * today's open one stays open. Second, a finished inspection that was not uploaded is pointed out
 * in a dialog, listed on the cache tab, and marked deleted after a long press and a confirmation.
 * dialogTexts reads the latest dialog's text, and each asynchronous step is awaited with waitFor.
 */
package com.telrolia.module_signin.signin;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.signin.cache.CacheFragment;
import com.telrolia.module_signin.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules SigninPresenter's start-up rests on: stale inspections closed, cached ones pointed out. */
@RunWith(RobolectricTestRunner.class)
public class SigninStartUpRulesTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The long literal keeps the product
     * in long arithmetic, and subtracting it moves a start time to the same time on the previous
     * day.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves an inspection with the given start and end times and a fixed reach name. An end of 0
     * stands for an inspection still open, as the first test shows.
     */
    private static void inspection(long start, long end) throws Exception {
        SigninTestSupport.io(() -> {
            RiverInspect inspect = SigninTestSupport.inspect(start);
            inspect.endTime = end;
            inspect.reachName = "秦淮河鼓楼段";
            RiverInspectHelper.saveRiverInspect(inspect);
            return null;
        });
    }

    /**
     * Returns the latest dialog's text, or an empty string when there is no dialog or it is no
     * longer showing, so a dismissed dialog cannot satisfy a later wait.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : SigninTestSupport.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void inspectionLeftOpenYesterdayIsClosedAndTodaysStaysOpen() throws Exception {
        long now = System.currentTimeMillis();
        // Two open inspections, one from yesterday and one from now, so the rule has to tell them
        // apart by day.
        inspection(now - DAY, 0);
        inspection(now, 0);
        Robolectric.buildActivity(SigninActivity.class).setup();
        SigninTestSupport.waitFor(() -> dialogTexts().contains("已为您自动结束"));
        // The first row read back with flag 0 must be yesterday's inspection.
        RiverInspect stale = SigninTestSupport.io(() -> RiverInspectHelper.getAllRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 0).get(0));
        assertEquals(now - DAY, stale.startTime);
        // An end time no earlier than the test's own start shows that the end was stamped at
        // start-up.
        assertTrue(stale.endTime >= now);
        RiverInspect today = SigninTestSupport.io(() -> RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID));
        // Today's inspection is still returned as unfinished, with its start time unchanged.
        assertEquals(now, today.startTime);
    }

    @Test
    public void cachedInspectionIsPointedOutListedAndDeletedByLongPress() throws Exception {
        long now = System.currentTimeMillis();
        // Started yesterday and ended one hour (3,600,000 ms) later, so it is finished but still
        // held locally.
        inspection(now - DAY, now - DAY + 3600 * 1000);
        final SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> dialogTexts().contains("未上报的巡河记录"));
        // the first button cancels, the second goes to the cache tab
        assertTrue(dialogTexts(), dialogTexts().contains("取消|确定|"));
        // Confirming the prompt must switch to the cache tab.
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Searches the fragments for a visible CacheFragment and waits until its list holds the
        // one cached inspection. Until that fragment exists, the wait keeps polling.
        SigninTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CacheFragment && !f.isHidden()) {
                    RecyclerView list = f.getView().findViewById(R.id.recInspectList);
                    return list.getAdapter().getItemCount() == 1;
                }
            }
            return false;
        });
        // The user id must have been stored in preferences by the time the cache list is shown.
        assertEquals(SigninTestSupport.USER_ID, SPUtils.get(activity, "userid", ""));

        RecyclerView list = activity.findViewById(R.id.recInspectList);
        // Measuring and laying the list out at 480 × 800 makes the RecyclerView create its item
        // views, so getChildAt(0) returns the row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // the long press is consumed: it asks to delete and does not also open the detail
        assertTrue(list.getChildAt(0).performLongClick());
        // No activity was started, so the long press did not also open the detail screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(dialogTexts().contains("确定要删除该条巡查记录吗？"));
        SigninTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After the deletion is confirmed, the adapter must drop the row.
        SigninTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // With flag 1 the row is still read back, kept with isDelete set rather than removed from
        // the database.
        RiverInspect deleted = SigninTestSupport.io(() -> RiverInspectHelper.getAllRiverInspect("cp2017009",
                SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 1).get(0));
        assertTrue(deleted.isDelete);
    }
}
