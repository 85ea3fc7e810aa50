/*
 * Tests the sign-in module's issue screens: handling an issue at once in DealNowActivity, choosing
 * an actor in FlowActivity, and paging photos in ShowImageActivity. setUp stores the module state,
 * grants the permissions the screens check, stores the flow config and creates today's open
 * inspection, which each issue is linked to. The deal-now test submits a result, checks the issue
 * and the inspection count, then reopens the saved process read-only and checks that only its
 * picture is listed. The flow tests pick the second actor of the first group and read the chosen
 * name from the result intent.
 */
package com.telrolia.module_signin.dealnow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.flow.FlowActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealNowAndFlowTest {
    private InspectServer server;
    /**
     * Local id of the open inspection made in setUp; the issues and the deal-now screen refer to
     * it.
     */
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Grants these permissions before any screen opens, so the screens' permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        // Adds the user id pref to the prefs that SigninTestSupport.setUp already stores.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        // Stores the flow config from which FlowActivity builds its actor groups.
        SigninTestSupport.putFlowConfig();
        inspectId = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis());
            RiverInspectHelper.saveRiverInspect(inspect);
            // Returns the id of the inspection just saved, since it is today's only open one.
            return RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates the issue only if no row has this uuid, then returns the stored row. A second call
     * with the same uuid reads back the current state without adding a duplicate, which is how the
     * test reads the issue after submitting.
     */
    private RiverIssue issue(String uuid) throws Exception {
        return SigninTestSupport.io(() -> {
            if (RiverIssueHelper.getRiverIssueByUuid(uuid).isEmpty()) {
                RiverIssue issue = new RiverIssue();
                issue.uuid = uuid;
                issue.appId = "cp2017009";
                issue.orgId = SigninTestSupport.ORG_ID;
                issue.userId = SigninTestSupport.USER_ID;
                issue.localRiverInspectId = inspectId;
                issue.processType = "个人";
                RiverIssueHelper.saveRiverIssue(issue);
            }
            return RiverIssueHelper.getRiverIssueByUuid(uuid).get(0);
        });
    }

    @Test
    public void dealtNowIsDoneCountedAndShownReadOnlyWithItsPhotosOnly() throws Exception {
        issue("issue-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealNowActivity.class)
                .putExtra("issue_uuid", "issue-1").putExtra("local_river_inspect_id", inspectId);
        DealNowActivity activity = Robolectric.buildActivity(DealNowActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etProcessResult)).setText("已清理");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Submitting saves in the background and then finishes the activity with RESULT_OK.
        SigninTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        RiverIssue done = issue("issue-1");
        assertTrue(done.isCompleted);
        assertEquals("已完成", done.status);
        // The inspection now counts one processed issue.
        assertEquals(1, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueProcessedTotal);
        List<RiverIssueProcess> processes = SigninTestSupport.io(() -> RiverIssueProcessHelper.getRiverIssueListByIssueUuid("issue-1"));
        // The issue has two process records, and their order is not fixed, so the record is picked
        // by its mode 马上处理.
        assertEquals(2, processes.size());
        RiverIssueProcess first = processes.get(0).mode.equals("马上处理") ? processes.get(0) : processes.get(1);
        assertEquals("已清理", first.description);

        // the record read-only: its photo grid holds its pictures, not its clips
        SigninTestSupport.io(() -> {
            // One picture and one audio file are attached to that process through its uuid.
            IssueFiles photo = new IssueFiles();
            photo.uuid = first.uuid;
            photo.path = "/sdcard/p.jpg";
            photo.type = "picture";
            IssueFiles clip = new IssueFiles();
            clip.uuid = first.uuid;
            clip.path = "/sdcard/c.amr";
            clip.type = "audio";
            IssueFilesHelper.saveIssueFiles(Arrays.asList(photo, clip));
            return null;
        });
        // Opening with only process_id shows the saved record read-only.
        Intent readOnly = new Intent(RuntimeEnvironment.getApplication(), DealNowActivity.class).putExtra("process_id", first.id);
        DealNowActivity shown = Robolectric.buildActivity(DealNowActivity.class, readOnly).setup().get();
        EditText result = shown.findViewById(R.id.etProcessResult);
        // The saved description loads asynchronously.
        SigninTestSupport.waitFor(() -> "已清理".contentEquals(result.getText()));
        RecyclerView photos = shown.findViewById(R.id.recProcessPhoto);
        SigninTestSupport.waitFor(() -> photos.getAdapter().getItemCount() == 1);
        // After the count first reaches 1, a short sleep and one more looper run let any late
        // update arrive, so the final check shows the audio file was never added.
        Thread.sleep(200);
        SigninTestSupport.waitFor(() -> true);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void assignedIssueCarriesTheChosenActor() throws Exception {
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        ViewPager pager = flow.findViewById(R.id.vpActor);
        // The stored flow config gives two actor groups, and the first is titled 河长.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("河长", pager.getAdapter().getPageTitle(0));
        // The window is laid out so the first page's RecyclerView creates rows. The layout is
        // repeated inside the wait because rows appear only after the data loads.
        SigninTestSupport.layout(flow);
        RecyclerView actors = SigninTestSupport.all(pager, RecyclerView.class).get(0);
        SigninTestSupport.waitFor(() -> {
            SigninTestSupport.layout(flow);
            return actors.getChildCount() == 2;
        });
        // Picks the second actor, whose name then comes back in the flow_result JSON.
        actors.getChildAt(1).performClick();
        flow.findViewById(R.id.btnSelected).performClick();
        String chosen = shadowOf(flow).getResultIntent().getStringExtra("flow_result");
        assertEquals("林河长", new JSONObject(chosen).getString("name"));
    }

    @Test
    public void confirmingWorksWithoutActorGroupsAndAfterTheScreenIsRecreated() throws Exception {
        // A config entry with only an id has no actor groups; confirming then sets no result and
        // must not crash.
        SPUtils.put(RuntimeEnvironment.getApplication(), "flow_config", "[{\"id\":100}]");
        FlowActivity empty = Robolectric.buildActivity(FlowActivity.class).setup().get();
        empty.findViewById(R.id.btnSelected).performClick();
        assertEquals(null, shadowOf(empty).getResultIntent());

        SigninTestSupport.putFlowConfig();
        // recreate rebuilds the activity as a configuration change would, using the real config
        // stored just before, and selection must still work afterwards.
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().recreate().get();
        // The view pager is looked up on the recreated activity, because the first instance's
        // views are gone.
        RecyclerView actors = SigninTestSupport.all(flow.findViewById(R.id.vpActor), RecyclerView.class).get(0);
        SigninTestSupport.waitFor(() -> {
            SigninTestSupport.layout(flow);
            return actors.getChildCount() == 2;
        });
        actors.getChildAt(1).performClick();
        flow.findViewById(R.id.btnSelected).performClick();
        assertEquals("林河长", new JSONObject(shadowOf(flow).getResultIntent().getStringExtra("flow_result")).getString("name"));
    }

    @Test
    public void imageViewerPagesThroughThePhotos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putStringArrayListExtra("FILELIST", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")))
                .putExtra("POSITION", 1);
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        TextView indicator = activity.findViewById(R.id.tvIndicator);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }
}
