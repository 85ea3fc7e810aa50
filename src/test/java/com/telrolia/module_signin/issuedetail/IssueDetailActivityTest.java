package com.telrolia.module_signin.issuedetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssueDetailActivityTest {
    private InspectServer server;
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        inspectId = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = new RiverInspect();
            inspect.appId = "cp2017009";
            inspect.orgId = SigninTestSupport.ORG_ID;
            inspect.userId = SigninTestSupport.USER_ID;
            inspect.startTime = System.currentTimeMillis();
            inspect.endTime = System.currentTimeMillis();
            inspect.issueTotal = 1;
            RiverInspectHelper.saveRiverInspect(inspect);
            return RiverInspectHelper.getAllRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 0).get(0).id;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long issue(String uuid, String processType, String... modes) throws Exception {
        return SigninTestSupport.io(() -> {
            RiverIssue issue = new RiverIssue();
            issue.uuid = uuid;
            issue.appId = "cp2017009";
            issue.orgId = SigninTestSupport.ORG_ID;
            issue.userId = SigninTestSupport.USER_ID;
            issue.localRiverInspectId = inspectId;
            issue.processType = processType;
            issue.latitude = "26.05";
            issue.longitude = "119.30";
            issue.address = "福州市台江区";
            RiverIssueHelper.saveRiverIssue(issue);
            for (String mode : modes) {
                RiverIssueProcess process = new RiverIssueProcess();
                process.issueUuid = uuid;
                process.mode = mode;
                process.operatorName = "鼓楼区（李四）";
                RiverIssueProcessHelper.saveRiverIssueProcess(process);
            }
            return RiverIssueHelper.getRiverIssueByUuid(uuid).get(0).id;
        });
    }

    private IssueDetailActivity open(long issueId, String uuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class)
                .putExtra("issue_id", issueId).putExtra("issue_uuid", uuid).putExtra("isupload2otherserver", true);
        return Robolectric.buildActivity(IssueDetailActivity.class, intent).setup().get();
    }

    private static Button button(IssueDetailActivity activity, String text) {
        for (Button b : SigninTestSupport.all(activity.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) return b;
        }
        return null;
    }

    @Test
    public void processLogIsShownAndDealOpensDealNowForThisIssue() throws Exception {
        long id = issue("issue-1", "个人", "发现问题", "上报");
        IssueDetailActivity activity = open(id, "issue-1");
        RecyclerView log = activity.findViewById(R.id.recProcessList);
        SigninTestSupport.waitFor(() -> log.getAdapter().getItemCount() == 2 && button(activity, "处理") != null);
        button(activity, "处理").performClick();
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealNowActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("issue-1", deal.getStringExtra("issue_uuid"));
        assertEquals(inspectId, deal.getLongExtra("local_river_inspect_id", 0));
    }

    @Test
    public void deletingASafeReportLeavesTheIssueCount() throws Exception {
        long id = issue("issue-2", "平安报", "发现问题");
        IssueDetailActivity activity = open(id, "issue-2");
        SigninTestSupport.waitFor(() -> button(activity, "删除") != null);
        button(activity, "删除").performClick();
        SigninTestSupport.waitFor(activity::isFinishing);
        assertTrue(SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByUuid("issue-2")).isEmpty());
        assertTrue(SigninTestSupport.io(() -> RiverIssueProcessHelper.getRiverIssueListByIssueUuid("issue-2")).isEmpty());
        assertEquals(1, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);
    }
}
