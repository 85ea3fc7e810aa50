package com.telrolia.module_signin.issuedetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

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
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        inspectId = InspectDetailActivityTest.finishedInspection(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RiverIssue issue(String uuid) throws Exception {
        return SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByUuid(uuid).get(0));
    }

    /** Opened as the inspection detail opens it. */
    private static IssueDetailActivity open(RiverIssue issue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class)
                .putExtra("issue_id", issue.id).putExtra("issue_uuid", issue.uuid)
                .putExtra("isupload2otherserver", false).putExtra("isSafeUpload", false);
        return Robolectric.buildActivity(IssueDetailActivity.class, intent).setup().get();
    }

    private static String shown(IssueDetailActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(0, 0);
        root.layout(0, 0, 1080, 6000);
        return SigninTestSupport.texts(root);
    }

    @Test
    public void aRecycledLogRowIsDrawnAfresh() {
        RiverIssueProcess now = new RiverIssueProcess(), done = new RiverIssueProcess();
        now.mode = "马上处理";
        done.mode = "完成";
        ProcessLogRecAdapter adapter = new ProcessLogRecAdapter();
        adapter.setRiverIssueProcessList(new ArrayList<>(Arrays.asList(done, now, done)));
        ProcessLogRecAdapter.ProcessLogViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.itemView.hasOnClickListeners());
        adapter.setRiverIssueProcessList(new ArrayList<>(Arrays.asList(done, done)));
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.itemView.hasOnClickListeners());
        assertEquals(R.drawable.signin_view_circle_blue, shadowOf(holder.vCircle.getBackground()).getCreatedFromResId());
    }
}
