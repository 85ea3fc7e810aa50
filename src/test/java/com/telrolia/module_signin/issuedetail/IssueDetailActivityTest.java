/*
 * Exercises the issue detail screen under Robolectric against the InspectServer that
 * SigninTestSupport.setUp returns, on issues seeded under a finished inspection whose local id is
 * kept for later checks. Each test builds IssueDetailActivity from an intent carrying the issue's
 * id and uuid, waits for the loaded content, then reads the text of the whole window or of single
 * views. The first test covers an open issue and its "处理" button, the dealt issue's process log,
 * and the deal-now block shown when the other-server flag is set. The remaining tests check that a
 * reused log row is rebound in full, and that "删除" removes an issue, its log and its files and
 * updates the inspection's counts.
 */
package com.telrolia.module_signin.issuedetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssueDetailActivityTest {
    private InspectServer server;
    /**
     * Local id of the seeded inspection; the deal-now intent and the issue counts are both checked
     * against it.
     */
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Runs before every test, so each test starts from freshly seeded issues and a new
        // inspection id.
        inspectId = InspectDetailActivityTest.finishedInspection(false);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's setUp can start its own.
        server.stop();
    }

    private static RiverIssue issue(String uuid) throws Exception {
        // Takes the first row of the uuid lookup, so a uuid missing from the seeded data fails
        // with IndexOutOfBoundsException rather than returning null.
        return SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByUuid(uuid).get(0));
    }

    /** Opened as the inspection detail opens it. */
    private static IssueDetailActivity open(RiverIssue issue) {
        return open(issue, false);
    }

    /**
     * The extras copy those the inspection detail screen sends; only "isupload2otherserver"
     * varies, and setting it true swaps the process log for the deal-now block, as the first test
     * shows.
     */
    private static IssueDetailActivity open(RiverIssue issue, boolean otherServer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class)
                .putExtra("issue_id", issue.id).putExtra("issue_uuid", issue.uuid)
                .putExtra("isupload2otherserver", otherServer).putExtra("isSafeUpload", false);
        // setup() drives the activity through create, start and resume, so its views exist when
        // the test reads them.
        return Robolectric.buildActivity(IssueDetailActivity.class, intent).setup().get();
    }

    private static String shown(IssueDetailActivity activity) {
        // Layout comes first so RecyclerView rows are attached and their text is part of what
        // texts collects; the expected strings show each text followed by a "|" separator.
        SigninTestSupport.layout(activity);
        return SigninTestSupport.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void showsTheIssueItsFilesAndProcessLogAndDealOpensDealNowForThisIssue() throws Exception {
        RiverIssue found = issue("issue-1");
        IssueDetailActivity activity = open(found);
        // The content is not there yet when setup returns, so the test waits until both the "发现问题"
        // text and the "处理" button appear.
        SigninTestSupport.waitFor(() -> shown(activity).contains("发现问题") && shown(activity).contains("处理"));
        String shown = shown(activity);
        // The location shows as longitude and latitude with six decimals, immediately followed by
        // the separator.
        assertTrue(shown, shown.contains("119.305100,26.052700|") && shown.contains("闽江台江段") && shown.contains("issue-1 河面漂浮垃圾")
                && shown.contains("垃圾") && shown.contains("漂浮物") && shown.contains("台江区（李四）"));
        // The seeded files for issue-1 give two photo rows and one audio row.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recPhoto)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recAudio)).getAdapter().getItemCount());

        SigninTestSupport.clickText(activity.findViewById(R.id.llBot), "处理");
        // The deal screen is started for a result, so the test waits until a started-for-result
        // intent is recorded before taking it.
        SigninTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealNowActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("issue-1", deal.getStringExtra("issue_uuid"));
        // A missing extra reads as 0 and fails this check unless the seeded inspection id were 0.
        assertEquals(inspectId, deal.getLongExtra("local_river_inspect_id", 0));

        // the dealt issue: its whole log as a timeline, no 处理
        IssueDetailActivity dealt = open(issue("issue-2"));
        SigninTestSupport.waitFor(() -> shown(dealt).contains("删除"));
        RecyclerView log = dealt.findViewById(R.id.recProcessList);
        // issue-2 is seeded with three process entries, and all three are listed.
        assertEquals(3, log.getAdapter().getItemCount());
        assertTrue(shown(dealt).contains("马上处理") && shown(dealt).contains("已清理"));
        // The bottom bar's whole text is just "删除" and its separator, which proves that a dealt
        // issue has no "处理" button.
        assertEquals("删除|", SigninTestSupport.texts(dealt.findViewById(R.id.llBot)));

        // for the other server its deal-now block instead of the log
        IssueDetailActivity block = open(issue("issue-2"), true);
        // With the other-server flag the deal-now block is shown after loading, so the test waits
        // for it to become visible.
        SigninTestSupport.waitFor(() -> block.findViewById(R.id.llDealnow).getVisibility() == View.VISIBLE);
        assertEquals("已清理", ((TextView) block.findViewById(R.id.tvProcessResult)).getText().toString());
        assertEquals(View.GONE, block.findViewById(R.id.llDealLog).getVisibility());
        // The single process photo arrives after the block is visible, so its count is awaited as
        // well.
        SigninTestSupport.waitFor(() -> ((RecyclerView) block.findViewById(R.id.recProcessPhoto)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRecycledLogRowIsDrawnAfresh() {
        // Two modes are enough: binding the "马上处理" row sets a click listener, and the "完成" rows
        // must not have one.
        RiverIssueProcess now = new RiverIssueProcess(), done = new RiverIssueProcess();
        now.mode = "马上处理";
        done.mode = "完成";
        ProcessLogRecAdapter adapter = new ProcessLogRecAdapter();
        // Position 1 holds the "马上处理" entry, with a "完成" entry on each side.
        adapter.setRiverIssueProcessList(new ArrayList<>(Arrays.asList(done, now, done)));
        // The FrameLayout serves only as the inflation parent, and view type 0 is passed.
        ProcessLogRecAdapter.ProcessLogViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.itemView.hasOnClickListeners());
        // Replacing the list and binding the same holder at a "完成" position simulates recycling; a
        // holder that kept its old listener or circle would fail both checks below.
        adapter.setRiverIssueProcessList(new ArrayList<>(Arrays.asList(done, done)));
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.itemView.hasOnClickListeners());
        // getCreatedFromResId returns the drawable resource the circle's background was inflated
        // from, so this confirms the blue circle was set again on rebind.
        assertEquals(R.drawable.signin_view_circle_blue, shadowOf(holder.vCircle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void deleteRemovesTheIssueItsLogAndFilesAndCorrectsTheCounts() throws Exception {
        RiverIssue dealt = issue("issue-2");
        IssueDetailActivity activity = open(dealt);
        SigninTestSupport.waitFor(() -> shown(activity).contains("删除"));
        SigninTestSupport.clickText(activity.findViewById(R.id.llBot), "删除");
        // The activity finishes once the deletion is done, so finishing is the signal to start
        // checking the database.
        SigninTestSupport.waitFor(activity::isFinishing);
        assertTrue(SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByUuid("issue-2")).isEmpty());
        assertTrue(SigninTestSupport.io(() -> RiverIssueProcessHelper.getRiverIssueListByIssueUuid("issue-2")).isEmpty());
        assertTrue(SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuid("issue-2")).isEmpty());
        // Files stored under the process entry's own uuid "p-2-now" are removed too, not just the
        // issue's own files.
        assertTrue(SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuid("p-2-now")).isEmpty());
        RiverInspect inspect = SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId));
        // After issue-2 is removed the inspection records one issue in total and none processed.
        assertEquals(1, inspect.issueTotal);
        assertEquals(0, inspect.issueProcessedTotal);

        // a 平安报 was never counted: deleting it leaves the count
        RiverIssue safe = issue("issue-1");
        safe.processType = "平安报";
        SigninTestSupport.io(() -> {
            // The changed type is written back before the screen opens, since the screen loads the
            // issue by its id and uuid rather than taking this object.
            RiverIssueHelper.updateRiverIssue(safe);
            return null;
        });
        IssueDetailActivity second = open(safe);
        SigninTestSupport.waitFor(() -> shown(second).contains("删除"));
        SigninTestSupport.clickText(second.findViewById(R.id.llBot), "删除");
        SigninTestSupport.waitFor(second::isFinishing);
        // The total stays at 1 because deleting a "平安报" issue leaves the inspection's count
        // unchanged.
        assertEquals(1, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);
    }
}
