package com.telrolia.module_signin.inspectdetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.InspectTrajectoryHelper;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.RiverIssueProcessHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.util.SPUtils;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A finished inspection kept on the phone, its detail screen, and its upload. */
@RunWith(RobolectricTestRunner.class)
public class InspectUploadTest {
    private InspectServer server;
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{35, 33, 65, 77, 82, 10});
        }
        inspectId = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            RiverInspect inspect = new RiverInspect();
            inspect.appId = "cp2017009";
            inspect.orgId = SigninTestSupport.ORG_ID;
            inspect.userId = SigninTestSupport.USER_ID;
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.startTime = System.currentTimeMillis() - 3_600_000;
            inspect.endTime = System.currentTimeMillis();
            inspect.isLocale = true;
            inspect.reachCode = "R350103001";
            inspect.reachName = "闽江台江段";
            inspect.isUpload2OtherServer = true;
            inspect.issueTotal = 2;
            RiverInspectHelper.saveRiverInspect(inspect);
            long id = RiverInspectHelper.getAllRiverInspect("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID, 0).get(0).id;
            for (int i = 0; i < 3; i++) {
                AMapLocation location = new AMapLocation("gps");
                location.setLatitude(26.05);
                location.setLongitude(119.30 + i * 0.001);
                InspectTrajectoryHelper.saveInspectTrajectory("cp2017009", SigninTestSupport.ORG_ID, id, "", location);
            }
            issue(id, "issue-a", "部门", photo.getAbsolutePath(), clip.getAbsolutePath());
            issue(id, "issue-b", "平安报", null, null);
            return id;
        });
    }

    private static void issue(long inspectId, String uuid, String processType, String photo, String clip) {
        RiverIssue issue = new RiverIssue();
        issue.uuid = uuid;
        issue.appId = "cp2017009";
        issue.orgId = SigninTestSupport.ORG_ID;
        issue.userId = SigninTestSupport.USER_ID;
        issue.username = SigninTestSupport.USER_NAME;
        issue.localRiverInspectId = inspectId;
        issue.processType = processType;
        issue.address = "福州市台江区江滨西大道";
        issue.latitude = "26.05";
        issue.longitude = "119.30";
        issue.type = "[\"漂浮物\"]";
        issue.issueTime = System.currentTimeMillis();
        issue.processTime = issue.issueTime;
        RiverIssueHelper.saveRiverIssue(issue);
        RiverIssueProcess found = new RiverIssueProcess();
        found.appId = "cp2017009";
        found.issueUuid = uuid;
        found.uuid = uuid + "-p";
        found.mode = "发现问题";
        found.processTime = issue.issueTime;
        RiverIssueProcessHelper.saveRiverIssueProcess(found);
        List<IssueFiles> files = new ArrayList<>();
        if (photo != null) {
            IssueFiles f = new IssueFiles();
            f.uuid = uuid;
            f.path = photo;
            f.type = "picture";
            files.add(f);
        }
        if (clip != null) {
            IssueFiles f = new IssueFiles();
            f.uuid = uuid;
            f.path = clip;
            f.type = "audio";
            f.time = 3L;
            files.add(f);
        }
        IssueFilesHelper.saveIssueFiles(files);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InspectDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectDetailActivity.class).putExtra("local_river_inspect_id", inspectId);
        InspectDetailActivity activity = Robolectric.buildActivity(InspectDetailActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.recIssueList);
        SigninTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        return activity;
    }

    @Test
    public void detailShowsTrackAndIssuesAndUploadSendsAllInOrder() throws Exception {
        InspectDetailActivity activity = open();
        assertTrue(SigninTestSupport.texts(activity.getWindow().getDecorView()).contains("闽江台江段"));
        AMap map = ReflectionHelpers.getField(activity, "mAmap");
        SigninTestSupport.waitFor(() -> map.getPolylines().size() == 1 && map.getMapScreenMarkers().size() == 2);
        // a reload draws the track again, not a second time over the first
        ReflectionHelpers.<InspectDetailPresenter>getField(activity, "mPresenter").initData(inspectId);
        Thread.sleep(300);
        SigninTestSupport.waitFor(() -> map.getPolylines().size() == 1 && map.getMapScreenMarkers().size() == 2);

        activity.findViewById(R.id.btnSubmit).performClick();
        SigninTestSupport.waitFor(activity::isFinishing);

        List<String> order = new ArrayList<>();
        for (String request : server.requests()) order.add(request.substring(request.lastIndexOf('/') + 1));
        assertEquals(Arrays.asList("insert_new_inspect", "upload_file", "upload_file", "problem_upload", "path_upload", "finish_inspect"), order);
        assertEquals(1, server.inspections().size());
        assertEquals(2, server.files().size());
        assertEquals(2, server.problems().size());
        assertEquals(3, server.paths().get(0).getJSONArray("path").length());
        assertEquals(1, server.finishes().size());
        assertNull(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)));
    }

    @Test
    public void failedUploadShowsItsDialogAndKeepsTheRows() throws Exception {
        InspectDetailActivity activity = open();
        server.stop();
        activity.findViewById(R.id.btnSubmit).performClick();
        SigninTestSupport.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && SigninTestSupport.texts(dialog.getWindow().getDecorView()).contains("当前上报失败");
        });
        assertTrue(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)) != null);
        assertEquals(2, (int) SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByLocalInspectId(inspectId).size()));
    }
}
