/*
 * Tests the screen that shows a finished inspection and submits it. finishedInspection builds the
 * local data the inspection screen leaves behind: the user, the inspection row, a five-point track
 * with a pause, two issues with their processing steps, photos and an audio clip. The private
 * helpers issue, process, files and photo write its parts. Tests open the screen with open(id) and
 * check the header, the issue list and the track on the map. They also check the requests the
 * server object receives on submit, the removal of the local rows, and that a failed submit leaves
 * those rows in place.
 */
package com.telrolia.module_signin.inspectdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Polyline;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.MsgEvent;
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
import com.telrolia.module_signin.issuedetail.IssueDetailActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectDetailActivityTest {
    /**
     * Server object from SigninTestSupport.setUp with no extra configuration; it records each
     * request and the inspections, files, problems and finishes sent to it.
     */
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
     * A finished inspection as the inspection screen leaves it: a track of 3 points, a pause, 2
     * more; issue "issue-1" (个人, no address, two photos and a clip, found 发现问题) and issue
     * "issue-2" (dealt with now: 马上处理 with a photo, then 完成). Returns the local id.
     */
    public static long finishedInspection(boolean otherServer) throws Exception {
        // The user id in preferences matches the user and inspection saved below.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Four real JPEG files in the cache directory; photo1 and photo2 are attached twice below,
        // to issue-1 and to its process p-1.
        String photo1 = photo(dir, "photo1.jpg"), photo2 = photo(dir, "photo2.jpg"), photo3 = photo(dir, "photo3.jpg");
        String dealt = photo(dir, "dealt.jpg");
        // The clip's bytes start with the AMR header line, followed by filler bytes.
        File clip = new File(dir, "clip.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write("#!AMR\n0123456789".getBytes("UTF-8"));
        }
        return SigninTestSupport.io(() -> {
            String app = "cp2017009", org = SigninTestSupport.ORG_ID, user = SigninTestSupport.USER_ID;
            UserHelper.saveUser(app, org, SigninTestSupport.USER_NAME, user, "李四", "RC1", "350103", "台江区");
            RiverInspect inspect = new RiverInspect();
            inspect.appId = app;
            inspect.orgId = org;
            inspect.userId = user;
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.inspectorName = "李四";
            // Started a minute ago, while duration is stored separately as 3600 s, so the header's
            // 1.00小时 comes from duration.
            inspect.startTime = System.currentTimeMillis() - 60_000;
            inspect.isLocale = true;
            inspect.reachCode = "R350103001";
            inspect.reachName = "闽江台江段";
            inspect.riverName = "闽江";
            inspect.areaName = "台江区";
            inspect.isUpload2OtherServer = otherServer;
            RiverInspectHelper.saveRiverInspect(inspect);
            long id = RiverInspectHelper.getTodayNoFinishedRiverInspectId(app, org, user);
            // Five points run north in steps of 0.001°, from 26.0527 to 26.0567, at one longitude.
            // After the third, updateTrajectory2Pause adds a repeated pause point, so the path
            // holds 6 points.
            for (int i = 0; i < 5; i++) {
                AMapLocation location = new AMapLocation("gps");
                location.setLatitude(26.0527 + i * 0.001);
                location.setLongitude(119.3051);
                InspectTrajectoryHelper.saveInspectTrajectory(app, org, id, "", location);
                if (i == 2) InspectTrajectoryHelper.updateTrajectory2Pause(id);
            }
            // The row is reread so the update works on the stored row, carrying its id.
            inspect = RiverInspectHelper.getRiverInspectById(id);
            inspect.endTime = System.currentTimeMillis();
            inspect.duration = 3600;
            // 440 m shows as 0.44公里.
            inspect.distance = 440;
            inspect.issueTotal = 2;
            inspect.issueProcessedTotal = 1;
            RiverInspectHelper.updateRiverInspect(Arrays.asList(inspect));

            // issue-1 has an empty address and is not dealt with; the submit test expects an
            // address ending in 中洲岛 to be sent for it.
            issue(inspect, "issue-1", "", 26.0527, false);
            files("issue-1", photo1, photo2);
            IssueFiles audio = new IssueFiles();
            audio.uuid = "issue-1";
            audio.path = clip.getAbsolutePath();
            audio.type = "audio";
            audio.time = 3000L;
            IssueFilesHelper.saveIssueFiles(Arrays.asList(audio));
            process("issue-1", "p-1", "发现问题", "进行中", "");
            files("p-1", photo1, photo2);

            issue(inspect, "issue-2", "福州市台江区解放大桥", 26.0552, true);
            files("issue-2", photo3);
            process("issue-2", "p-2", "发现问题", "进行中", "");
            process("issue-2", "p-2-now", "马上处理", "进行中", "已清理");
            files("p-2-now", dealt);
            // A final 完成 step with a null uuid and a null description, and no files saved under
            // it.
            process("issue-2", null, "完成", "完成", null);
            return id;
        });
    }

    /**
     * Stores one 个人 issue of the inspection, assigned to its user, at the track's longitude. When
     * dealt is true it is marked 已完成 and completed; otherwise it is 待处理.
     */
    private static void issue(RiverInspect inspect, String uuid, String address, double lat, boolean dealt) {
        RiverIssue issue = new RiverIssue();
        issue.localRiverInspectId = inspect.id;
        issue.uuid = uuid;
        issue.appId = inspect.appId;
        issue.orgId = inspect.orgId;
        issue.userId = inspect.userId;
        issue.username = inspect.username;
        issue.reachCode = inspect.reachCode;
        issue.reachName = inspect.reachName;
        issue.address = address;
        issue.latitude = "" + lat;
        issue.longitude = "119.3051";
        issue.issueTime = System.currentTimeMillis() - 30_000;
        issue.description = uuid + " 河面漂浮垃圾";
        issue.type = "[\"垃圾\",\"漂浮物\"]";
        issue.selectedStatus = "{\"statusName\":\"待处理\"}";
        issue.processType = "个人";
        issue.assignedTo = inspect.userId;
        issue.status = dealt ? "已完成" : "待处理";
        issue.isCompleted = dealt;
        RiverIssueHelper.saveRiverIssue(issue);
    }

    /**
     * Stores one processing step of an issue. Its uuid links files to the step, and it is null for
     * the step that has no files.
     */
    private static void process(String issueUuid, String uuid, String mode, String status, String description) {
        RiverIssueProcess process = new RiverIssueProcess();
        process.issueUuid = issueUuid;
        process.uuid = uuid;
        process.mode = mode;
        process.status = status;
        process.description = description;
        process.operatorName = "台江区（李四）";
        process.processTime = System.currentTimeMillis();
        process.appId = "cp2017009";
        process.orgId = SigninTestSupport.ORG_ID;
        process.userId = SigninTestSupport.USER_ID;
        RiverIssueProcessHelper.saveRiverIssueProcess(process);
    }

    /**
     * Stores one picture row per path under the given issue or process uuid, in a single save
     * call.
     */
    private static void files(String uuid, String... paths) {
        List<IssueFiles> list = new ArrayList<>();
        for (String path : paths) {
            IssueFiles file = new IssueFiles();
            file.uuid = uuid;
            file.path = path;
            file.type = "picture";
            list.add(file);
        }
        IssueFilesHelper.saveIssueFiles(list);
    }

    /**
     * Writes a 1600×1200 solid-colour JPEG at quality 90 and returns its absolute path; the submit
     * test expects an uploaded copy 1280 wide.
     */
    private static String photo(File dir, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens the detail screen for a local inspection id, taking it through setup() to resume.
     */
    static InspectDetailActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectDetailActivity.class)
                .putExtra("local_river_inspect_id", id);
        return Robolectric.buildActivity(InspectDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHeaderTheIssuesAndTheTrackSplitAtThePauseAndDrawsItOnceOnReload() throws Exception {
        long id = finishedInspection(false);
        InspectDetailActivity activity = open(id);
        AMap map = ReflectionHelpers.getField(activity, "mAmap");
        // Two screen markers, start and end, show that the track has been drawn.
        SigninTestSupport.waitFor(() -> map.getMapScreenMarkers().size() == 2);
        // no line joins the pause point to the point after it; start and end marked
        List<Polyline> lines = map.getPolylines();
        // The first line starts at the first point, 26.0527, and the last line starts at the
        // fourth point, 26.0557, so the pause splits the track into separate lines.
        assertEquals(26.0527, lines.get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(26.0557, lines.get(lines.size() - 1).getPoints().get(0).latitude, 1e-9);
        // The end marker sits on the fifth point, 26.0567.
        assertEquals(26.0567, map.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
        RecyclerView list = activity.findViewById(R.id.recIssueList);
        // Lays the views out so the recycler binds its rows before the texts are gathered.
        SigninTestSupport.layout(activity);
        String shown = SigninTestSupport.texts(activity.getWindow().getDecorView());
        // 1.00小时 is the 3600 s duration, 0.44公里 is the 440 m distance, and 漂浮物 comes from the
        // issue's type array.
        assertTrue(shown, shown.contains("闽江台江段") && shown.contains("李四") && shown.contains("1.00小时")
                && shown.contains("0.44公里") && shown.contains("闽江") && shown.contains("issue-1 河面漂浮垃圾")
                && shown.contains("福州市台江区解放大桥") && shown.contains("漂浮物"));

        // a change elsewhere (an issue dealt with, deleted) reloads the screen: the track is drawn once
        Object first = map.getPolylines().get(0);
        MsgEvent.post(new MsgEvent("MSG_UPDATE_RIVERINSPECT"));
        // Waits until the map changes, either because lines were added or because the first one
        // was replaced.
        SigninTestSupport.waitFor(() -> map.getPolylines().size() > lines.size() || !map.getPolylines().contains(first));
        // After the reload the line count matches the count before it, so the old lines were
        // removed rather than drawn a second time.
        assertEquals(lines.size(), map.getPolylines().size());
        assertEquals(2, map.getMapScreenMarkers().size());

        // a row opens the issue detail
        SigninTestSupport.layout(activity);
        // Position 1 is an issue row; clicking it opens IssueDetailActivity with that issue's
        // uuid.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IssueDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("issue_uuid").startsWith("issue-"));
    }

    /**
     * Keeps only the part after the last slash of each recorded request, for example
     * …/signin/upload_file becomes upload_file.
     */
    private static List<String> requests(InspectServer server) {
        List<String> names = new ArrayList<>();
        for (String request : server.requests()) names.add(request.substring(request.lastIndexOf('/') + 1));
        return names;
    }

    @Test
    public void submitUploadsTheInspectionItsFilesIssuesPathAndFinishThenRemovesTheLocalRows() throws Exception {
        // Built with isUpload2OtherServer set to true.
        long id = finishedInspection(true);
        InspectDetailActivity activity = open(id);
        // Waits for the list to load its three items before submitting.
        SigninTestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recIssueList)).getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.btnSubmit).performClick();
        SigninTestSupport.waitFor(activity::isFinishing);

        // in order: the inspection's id, the 5 files (photos compressed), the issues, the path, the finish
        assertEquals(Arrays.asList("insert_new_inspect", "upload_file", "upload_file", "upload_file", "upload_file",
                "upload_file", "problem_upload", "path_upload", "finish_inspect"), requests(server));
        JSONObject inspection = server.inspections().get(0);
        String code = "" + inspection.getInt("inspect_id");
        assertTrue(inspection.getBoolean("finished"));
        // Six path points: the five fixes plus the repeated pause point.
        assertEquals(6, inspection.getJSONArray("path").length());
        assertEquals(code, server.finishes().get(0).getString("inspect_id"));
        assertEquals(3600, server.finishes().get(0).getInt("spend_time"));
        for (JSONObject file : server.files()) {
            // Luban's copy: long side 1280
            if (file.getString("filename").endsWith(".jpg")) {
                // 1600×1200 scaled to a long side of 1280 gives 1280×960.
                assertEquals(1280, android.graphics.BitmapFactory.decodeFile(file.getString("path")).getWidth());
            }
        }
        JSONObject found = null, dealt = null;
        for (JSONObject problem : server.problems()) {
            assertEquals(code, problem.getString("inspect_id"));
            // issue-1's note starts with its uuid because the description is the uuid followed by
            // text; the other problem is issue-2.
            if (problem.getString("signin_note").startsWith("issue-1")) found = problem;
            else dealt = problem;
        }
        // issue-1 carries its two photos and one audio file, and its dealnow is empty since it had
        // no 马上处理 step.
        assertEquals(2, found.getString("files").split(",").length);
        assertEquals(1, found.getString("audio_files").split(",").length);
        assertTrue(found.getString("address"), found.getString("address").endsWith("中洲岛"));
        assertEquals(0, found.getJSONObject("dealnow").length());
        // issue-2's 马上处理 step supplies dealnow: its description 已清理 and its one dealt.jpg photo.
        assertEquals("已清理", dealt.getJSONObject("dealnow").getString("desc"));
        assertEquals(1, dealt.getJSONObject("dealnow").getString("files").split(",").length);
        assertEquals("福州市台江区解放大桥", dealt.getString("address"));

        // After a successful submit, the inspection and its issue, track and process rows are
        // deleted locally.
        assertEquals(null, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)));
        assertTrue(SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByLocalInspectId(id)).isEmpty());
        assertTrue(SigninTestSupport.io(() -> InspectTrajectoryHelper.getInspectTrajectoryByLocalInspectId(id)).isEmpty());
        assertTrue(SigninTestSupport.io(() -> RiverIssueProcessHelper.getRiverIssueListByIssueUuid("issue-2")).isEmpty());
    }

    @Test
    public void withTheServerStoppedTheUploadFailsWithItsDialogAndTheRowsStay() throws Exception {
        long id = finishedInspection(true);
        InspectDetailActivity activity = open(id);
        // The server stops after the screen has opened, so only the submit meets it stopped.
        server.stop();
        activity.findViewById(R.id.btnSubmit).performClick();
        SigninTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && SigninTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前上报失败，请先确定网络再提交"));
        // All rows stay: two issues, six path points and the end time.
        assertEquals(2, SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByLocalInspectId(id)).size());
        assertEquals(6, SigninTestSupport.io(() -> InspectTrajectoryHelper.getInspectPathByLocalInspectId(id)).length());
        assertTrue(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).endTime > 0);
    }
}
