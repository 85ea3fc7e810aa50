/*
 * Drives RiverInspectUploadUtil under Robolectric against a local InspectServer, and in one case
 * against LeanCloud, and checks the exact order of listener callbacks, what reaches the server and
 * which local rows remain. setUp replaces Config.mSystemConfig with the server's configuration,
 * and tearDown stops the server. Each test builds a finished inspection, calls upload and waits
 * for a terminal callback. Failures are forced by pointing one config URL at a refused path, and
 * the retry then shows what was kept and reused.
 */
package com.telrolia.module_signin.util;

import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivityTest;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RiverInspectUploadUtilTest {
    private InspectServer server;
    /**
     * Callback names in the order they fire; upload clears this list before each run and its wait
     * polls it, so the assertions compare whole sequences rather than single events.
     */
    private final List<String> calls = new ArrayList<>();

    private final RiverInspectUploadUtil.OnRiverInspectUploadListener listener = new RiverInspectUploadUtil.OnRiverInspectUploadListener() {
        public void onUploadStart() { calls.add("start"); }
        public void onFileUploadStart() { calls.add("files"); }
        // Records index/total, which reverses the argument order, so "1/5" means the first of five
        // files.
        public void onFileUploadProgress(int total, int index) { calls.add(index + "/" + total); }
        public void onFileUploadFinished() { calls.add("files done"); }
        public void onUploadDataStart() { calls.add("data"); }
        public void onUploadDataFinished() { calls.add("data done"); }
        public void onUploadSuccess() { calls.add("success"); }
        public void onUploadError() { calls.add("error"); }
    };

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        Config.mSystemConfig = server.pointConfig(new JSONObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void upload(long id) throws Exception {
        calls.clear();
        new RiverInspectUploadUtil(RuntimeEnvironment.getApplication(), listener).upload(id);
        // Returns on the first success or error entry, so the assertions that follow expect the
        // run to be over by then.
        SigninTestSupport.waitFor(() -> calls.contains("success") || calls.contains("error"));
    }

    @Test
    public void aRefusedIssueUploadKeepsTheRowsAndTheRetryReusesTheInspectionAndTheUploadedFiles() throws Exception {
        long id = InspectDetailActivityTest.finishedInspection(true);
        String problems = Config.mSystemConfig.getString("signin_url_problem_upload");
        // Sends issue uploads to a path the server refuses, so the run fails after the inspection
        // and all five files have been sent.
        Config.mSystemConfig.put("signin_url_problem_upload", server.baseUrl() + "/signin/nowhere");
        upload(id);
        assertEquals(Arrays.asList("start", "files", "1/5", "2/5", "3/5", "4/5", "5/5", "files done", "data", "error"), calls);
        // Nothing after the issue step ran: no issues, track paths or finish calls reached the
        // server.
        assertTrue(server.problems().isEmpty() && server.paths().isEmpty() && server.finishes().isEmpty());
        String code = SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)).code;
        // The local row's code holds the inspect_id the server returned, compared as text; the
        // retry relies on this value to reuse the inspection.
        assertEquals("" + server.inspections().get(0).getInt("inspect_id"), code);
        for (IssueFiles file : SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuid("issue-1"))) {
            // Each attachment of issue-1 keeps its uploaded URL, which lets the retry skip sending
            // it again.
            assertFalse(file.url == null || file.url.isEmpty());
        }

        Config.mSystemConfig.put("signin_url_problem_upload", problems);
        upload(id);
        assertEquals(Arrays.asList("start", "files", "1/5", "2/5", "3/5", "4/5", "5/5", "files done", "data", "data done", "success"), calls);
        assertEquals(1, server.inspections().size());
        // Progress on the retry still counts five files, but the server holds one inspection and
        // five files in total, so neither was sent twice.
        assertEquals(5, server.files().size());
        assertEquals(2, server.problems().size());
        // The finish call carries the code stored locally after the first attempt.
        assertEquals(code, server.finishes().get(0).getString("inspect_id"));
        // After a successful upload the local inspection row is deleted.
        assertEquals(null, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)));
    }

    @Test
    public void withoutAttachmentsTheFileStageStillFinishesAndARefusedPictureKeepsTheRows() throws Exception {
        long id = InspectDetailActivityTest.finishedInspection(true);
        new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.amr").delete(); // pictures only
        // The file URL stays refused for both runs of this test.
        Config.mSystemConfig.put("signin_url_upload_file", server.baseUrl() + "/signin/nowhere");
        upload(id);
        assertEquals("error", calls.get(calls.size() - 1));
        assertTrue(server.problems().isEmpty());
        // The failed picture upload leaves the local inspection in place for a retry.
        assertTrue(SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)) != null);

        // the attachments are gone from the device
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(RuntimeEnvironment.getApplication().getCacheDir().toPath())) {
            files.map(java.nio.file.Path::toFile).filter(java.io.File::isFile).forEach(java.io.File::delete);
        }
        upload(id);
        // The file URL is still the refused one, yet with no files left the stage reports 0/0,
        // finishes, and the run succeeds.
        assertEquals(Arrays.asList("start", "files", "0/0", "files done", "data", "data done", "success"), calls);
    }

    @Test
    public void onLeanCloudTheInspectionGetsACodeAndItsIssuesProcessesAndTrackAreSavedThere() throws Exception {
        standin.LoginServer.start(); // with the time API the codes are dated by
        long id = InspectDetailActivityTest.finishedInspection(false);
        upload(id);
        assertEquals("success", calls.get(calls.size() - 1));
        AVObject inspect = new AVQuery<>("RiverInspect").getFirst();
        String code = inspect.getString("code");
        // The code is the current yyyyMMdd date followed by the seven-digit sequence 0000001; with
        // date part D it reads D0000001, fifteen characters long.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0000001", code);
        // The saved inspection is expected to carry a duration of 3600.
        assertEquals(3600, inspect.getInt("duration"));
        List<AVObject> issues = new AVQuery<>("RiverIssue").whereEqualTo("inspectCode", code).find();
        assertEquals(2, issues.size());
        java.util.Set<String> issueCodes = new java.util.HashSet<>();
        for (AVObject issue : issues) {
            issueCodes.add(issue.getString("code"));
            // Every issue saved on LeanCloud must carry at least one file entry.
            assertTrue(issue.getJSONArray("files").length() > 0);
        }
        // The two issues get D0000001 and D0000002, that is the first 14 characters of the
        // inspection code followed by 1 and then 2.
        assertEquals(new java.util.HashSet<>(Arrays.asList(code, code.substring(0, 14) + "2")), issueCodes);
        assertEquals(4, new AVQuery<>("RiverIssueProcess").find().size());
        // A single track record is read, and its path must hold six entries.
        assertEquals(6, new AVQuery<>("MobileInspectTrajectory").getFirst().getJSONArray("path").length());
        // As with the server upload, success removes the local inspection row.
        assertEquals(null, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(id)));
    }
}
