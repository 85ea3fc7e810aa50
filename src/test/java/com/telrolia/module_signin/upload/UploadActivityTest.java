/*
 * Covers UploadActivity, the screen that records an issue against today's running inspection. The
 * tests cover saving with tags, photos, a clip and a note, a safe report, a required note, moving
 * the address to a nearby POI and camera capture through the file provider. They also cover the
 * prompt before leaving with changes, the assign, transfer and personal flows, and recording and
 * playing audio clips. setUp stores a user, the riverinspect tags taken from the seed JSON file,
 * and an inspection running today, and keeps that inspection's local id. open() starts the screen
 * for that inspection with a fixed address, fixed coordinates and fixed reach data. Results are
 * checked in the database through the helper classes, or through fields read by reflection.
 */
package com.telrolia.module_signin.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.helper.IssueFilesHelper;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.helper.RiverIssueHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.IssueFiles;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.db.model.Tags;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.widget.textview.BottomRightSelectedView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private InspectServer server;
    /**
     * Local id of the inspection saved in setUp. Every issue the screen saves is read back through
     * it.
     */
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Grants audio, storage, wake-lock and camera permissions up front, so no test stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.CAMERA);
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        // The flow config is stored before any UploadActivity is opened.
        SigninTestSupport.putFlowConfig();
        inspectId = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            Tags tags = new Tags();
            tags.appId = "cp2017009";
            tags.orgId = SigninTestSupport.ORG_ID;
            tags.groupName = "riverinspect";
            // The customize value is the JSON of the first Tags entry in
            // stubs/data/signin_seed.json, a path resolved from the working directory, and it is
            // stored as a string.
            tags.customize = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/signin_seed.json")), StandardCharsets.UTF_8))
                    .getJSONObject("classes").getJSONArray("Tags").getJSONObject(0).getJSONObject("customize").toString();
            AppDatabase.getAppDatabase().getTagsDao().insertTags(Collections.singletonList(tags));
            RiverInspect inspect = SigninTestSupport.inspect(System.currentTimeMillis());
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.isLocale = true;
            inspect.reachCode = "R350103001";
            RiverInspectHelper.saveRiverInspect(inspect);
            // The id returned is the one that the issue screens and the database reads in these
            // tests refer to.
            return RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen with an address, a POI name, coordinates given as strings, the inspection
     * id, the located flag, the safe-report flag, and reach data as JSON text whose chiefName is
     * itself JSON array text. It returns only once the report button exists, so callers can click
     * it straight away.
     */
    private UploadActivity open(boolean safe) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                .putExtra("addr", "福州市台江区江滨西大道").putExtra("poiname", "江滨公园")
                .putExtra("lttd", "26.0552").putExtra("lgtd", "119.300")
                .putExtra("local_river_inspect_id", inspectId).putExtra("islocate", true).putExtra("isSafeUpload", safe)
                .putExtra("reach_data", new JSONObject().put("reachCode", "R350103001").put("reachName", "闽江台江段")
                        .put("chiefCode", "C1").put("chiefName", "[\"王河长\"]").toString());
        UploadActivity activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        SigninTestSupport.waitFor(() -> button(activity, "上报") != null);
        return activity;
    }

    /**
     * Returns the first Button in the window whose text equals the label exactly, or null, which
     * lets open() poll on it.
     */
    private static Button button(Activity activity, String text) {
        for (Button b : SigninTestSupport.all(activity.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) return b;
        }
        return null;
    }

    /**
     * Writes three bytes to a file in the app's cache directory, so the path handed to the screen
     * points at an existing file.
     */
    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private static List<RiverIssue> issues(long inspectId) throws Exception {
        return SigninTestSupport.io(() -> RiverIssueHelper.getRiverIssueByLocalInspectId(inspectId));
    }

    @Test
    public void issueWithPhotosClipTagsAndNoteIsStoredAndCounted() throws Exception {
        UploadActivity activity = open(false);
        // Lays the activity out on each poll so the expandable list creates its tag views, and
        // waits until at least two exist.
        SigninTestSupport.waitFor(() -> {
            SigninTestSupport.layout(activity);
            return SigninTestSupport.all(activity.findViewById(R.id.epdlvStatusGroups), BottomRightSelectedView.class).size() >= 2;
        });
        List<BottomRightSelectedView> tags = SigninTestSupport.all(activity.findViewById(R.id.epdlvStatusGroups), BottomRightSelectedView.class);
        ((android.view.View) tags.get(0).getParent()).performClick();
        ((android.view.View) tags.get(1).getParent()).performClick();
        ArrayList<String> album = new ArrayList<>();
        album.add(file("album.jpg").getAbsolutePath());
        album.add(file("camera.jpg").getAbsolutePath());
        // the image selector's answer
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 100),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putStringArrayListExtra("result", album)));
        File clip = file("clip.amr");
        // Hands over a finished clip of duration 3 for the file. The repeated call below must not
        // add a second entry, which the single audio file checked later confirms.
        activity.OnAudioFinished(new AudioBean(Uri.fromFile(clip), 3));
        // the same clip again is not added twice
        activity.OnAudioFinished(new AudioBean(Uri.fromFile(clip), 3));
        ((EditText) activity.findViewById(R.id.etWorkTip)).setText("岸边有垃圾");
        // Reporting saves the issue and finishes the screen, which the wait observes.
        button(activity, "上报").performClick();
        SigninTestSupport.waitFor(activity::isFinishing);

        RiverIssue issue = issues(inspectId).get(0);
        assertEquals("岸边有垃圾", issue.description);
        assertEquals("部门", issue.processType);
        // The type field is JSON array text with one element per chosen tag.
        assertEquals(2, new JSONArray(issue.type).length());
        assertEquals("C1", issue.chiefCode);
        assertEquals("福州市台江区江滨西大道", issue.address);
        List<IssueFiles> files = SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuid(issue.uuid));
        // Two photos and one clip make 3 files, and only one of them is of type audio.
        assertEquals(3, files.size());
        assertEquals(1, SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuidandType(issue.uuid, "audio")).size());
        // The issue's first process entry records the mode under which it was found.
        assertEquals("发现问题", SigninTestSupport.io(() -> com.telrolia.module_signin.db.helper.RiverIssueProcessHelper.getRiverIssueListByIssueUuid(issue.uuid)).get(0).mode);
        // An ordinary report increments the inspection's issueTotal from 0 to 1.
        assertEquals(1, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);
    }

    @Test
    public void safeReportIsStoredWithoutCountingAndRequiredNoteIsAsked() throws Exception {
        UploadActivity safe = open(true);
        button(safe, "上报").performClick();
        SigninTestSupport.waitFor(safe::isFinishing);
        assertEquals("平安报", issues(inspectId).get(0).processType);
        // A safe report is stored but leaves issueTotal at 0.
        assertEquals(0, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);

        // The note becomes required only for screens opened after this point.
        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_worktip_need", true);
        UploadActivity report = open(false);
        button(report, "上报").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SigninTestSupport.texts(dialog.getWindow().getDecorView()).contains("请填写工作记录！"));
        // The number of issues is unchanged at one, so the report refused for lacking a note was
        // not stored.
        assertEquals(1, issues(inspectId).size());
    }

    @Test
    public void onSiteAddressAdjustMovesTheIssueToAChosenPoiWithinTheRadius() throws Exception {
        // Turning on the radius limit makes the adjust screen refuse centres that lie too far
        // away.
        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_map_locate_is_need_radius_limit", true);
        UploadActivity upload = open(false);
        upload.findViewById(R.id.llLocation).performClick();
        // Clicking the location row starts LocaleAddrAdjustActivity, whose intent is then used to
        // build that activity.
        Intent adjustIntent = shadowOf(upload).getNextStartedActivity();
        assertEquals(com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity adjust =
                Robolectric.buildActivity(com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity.class, adjustIntent).setup().get();
        android.support.v7.widget.RecyclerView pois = adjust.findViewById(R.id.recPoi);
        // The POI list is filled asynchronously, so the test waits for at least one row before
        // laying out and clicking.
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);
        SigninTestSupport.layout(adjust);
        pois.getChildAt(0).performClick();
        com.amap.api.services.core.PoiItem chosen = ((com.telrolia.module_signin.addradjust.PoiRecAdapter) pois.getAdapter()).getChoicePoiItem();
        // a centre beyond the radius (3 km by default) is refused
        com.amap.api.maps.AMap map = org.robolectric.util.ReflectionHelpers.getField(adjust, "mAmap");
        // Relative to the opening fix 26.0552, 119.300, this point lies about 0.145° north
        // (roughly 16 km) and 0.2° east (roughly 20 km), far outside a 3 km radius.
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(26.2, 119.5)));
        SigninTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已超出微调范围！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // When the centre is refused, the POI list is emptied.
        assertEquals(0, pois.getAdapter().getItemCount());
        // back inside: the chosen POI confirmed with the title bar's button
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(26.0552, 119.300)));
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);
        SigninTestSupport.layout(adjust);
        pois.getChildAt(0).performClick();
        chosen = ((com.telrolia.module_signin.addradjust.PoiRecAdapter) pois.getAdapter()).getChoicePoiItem();
        // The title bar's extra button id is read from mToolBar by reflection. Clicking that
        // button confirms the chosen POI and closes the adjust screen.
        int more = org.robolectric.util.ReflectionHelpers.<com.telrolia.module_signin.widget.titlebar.IconFontTitleBar>getField(adjust, "mToolBar").getMoreId();
        adjust.findViewById(more).performClick();
        assertTrue(adjust.isFinishing());
        UploadPresenter presenter = org.robolectric.util.ReflectionHelpers.getField(upload, "mPresenter");
        // The POI's snippet becomes the issue address and its title becomes poiName, on the issue
        // held by the upload screen's presenter.
        assertEquals(chosen.getSnippet(), presenter.getRiverIssue().address);
        assertEquals(chosen.getTitle(), presenter.getRiverIssue().poiName);
    }

    @Test
    public void cameraPhotoGoesThroughTheFileProviderIntoTheCacheFolder() throws Exception {
        UploadActivity activity = open(false);
        // Opens the sheet of ways to add a photo.
        activity.onAddClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        android.widget.ListView items = SigninTestSupport.all(sheet.getWindow().getDecorView(), android.widget.ListView.class).get(0);
        // Item 0 of the sheet's list is the camera choice, since it leads to an
        // ACTION_IMAGE_CAPTURE intent.
        items.performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The output is a content URI whose authority is the package name plus ".fileProvider", so
        // the camera app gets no direct file path.
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // the camera writes the photo where the provider points
        File shot = ReflectionHelpers.getField(activity, "mFile");
        // mFile, where the photo is to be written, must lie under StorageUtils' cache directory.
        assertTrue(shot.getAbsolutePath().startsWith(com.telrolia.module_signin.util.StorageUtils.getCacheDirectory(activity).getAbsolutePath()));
        // Writes an 8 × 8 PNG at mFile, as the camera would, so the result handler finds a real
        // image there.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        PhotoRecAdapter photos = ReflectionHelpers.getField(activity, "mPhotoRecAdapter");
        // After RESULT_OK, the photo list holds exactly that one path.
        assertEquals(Collections.singletonList(shot.getAbsolutePath()), photos.getPhotoPathList());
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        UploadActivity unchanged = open(false);
        UploadPresenter presenter = ReflectionHelpers.getField(unchanged, "mPresenter");
        // Waits until the presenter's mOriStatusStr is non-empty before pressing back, so the
        // unchanged case is checked only after loading has finished.
        SigninTestSupport.waitFor(() -> !ReflectionHelpers.<String>getField(presenter, "mOriStatusStr").isEmpty());
        // With nothing changed, pressing back finishes the screen at once.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        UploadActivity changed = open(false);
        ((EditText) changed.findViewById(R.id.etWorkTip)).setText("岸边有垃圾");
        // After the note is edited, pressing back keeps the screen open and shows the
        // unsaved-content dialog instead.
        changed.onBackPressed();
        assertTrue(!changed.isFinishing());
        assertTrue(SigninTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前内容尚未保存"));
    }

    @Test
    public void assignedIssueIsSavedWithTheActorFromTheFlowScreen() throws Exception {
        UploadActivity activity = open(false);
        // The assign button starts FlowActivity so that an actor can be chosen.
        button(activity, "指派").performClick();
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.telrolia.module_signin.flow.FlowActivity.class.getName(), flow.getComponent().getClassName());
        String actor = new JSONObject().put("id", "a1002").put("name", "林河长").put("username", "linhz").toString();
        // Returns an actor JSON under flow_result, as FlowActivity would. The issue is then saved
        // with that actor and the screen finishes.
        shadowOf(activity).receiveResult(flow, Activity.RESULT_OK, new Intent().putExtra("flow_result", actor));
        SigninTestSupport.waitFor(activity::isFinishing);
        RiverIssue issue = issues(inspectId).get(0);
        assertEquals("指派", issue.processType);
        // assignedTo holds the actor as JSON text.
        assertEquals("林河长", new JSONObject(issue.assignedTo).getString("name"));
    }

    @Test
    public void withTheNextOperationSwitchAReportOffersTransferAndStoresItsAssignee() throws Exception {
        // With signin_issue_save_has_next_operate on, reporting first offers next steps rather
        // than finishing.
        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_issue_save_has_next_operate", true);
        UploadActivity activity = open(false);
        button(activity, "上报").performClick();
        SigninTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && SigninTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("流转指派"));
        assertTrue(!activity.isFinishing());
        android.widget.ListView items = SigninTestSupport.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class).get(0);
        // Item 1 of the dialog's list starts TransferActivity, passing the uuid of the issue that
        // was already saved.
        items.performItemClick(null, 1, 1);
        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.telrolia.module_signin.transfer.TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(issues(inspectId).get(0).uuid, transfer.getStringExtra("issue_uuid"));
        String actor = new JSONObject().put("id", "a1001").put("name", "王河长").toString();
        shadowOf(activity).receiveResult(transfer, Activity.RESULT_OK, new Intent().putExtra("flow_result", actor));
        // Waits both for the screen to finish and for the actor to appear in assignedTo, since the
        // two happen after the result arrives.
        SigninTestSupport.waitFor(() -> activity.isFinishing() && issues(inspectId).get(0).assignedTo.contains("王河长"));
        // There is still one issue. The transfer updates the saved issue to the same processType
        // as a direct assignment rather than adding a new one.
        assertEquals(1, issues(inspectId).size());
        assertEquals("指派", issues(inspectId).get(0).processType);
    }

    @Test
    public void personalIssueOpensDealNowForIt() throws Exception {
        UploadActivity activity = open(false);
        button(activity, "个人").performClick();
        // peekNextStartedActivity leaves the queue intact, so the intent can still be taken on the
        // next line.
        SigninTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.telrolia.module_signin.dealnow.DealNowActivity.class.getName(), deal.getComponent().getClassName());
        RiverIssue issue = issues(inspectId).get(0);
        assertEquals("个人", issue.processType);
        assertEquals(issue.uuid, deal.getStringExtra("issue_uuid"));
        // The inspection id must be passed along, since 0 is only the default for a missing extra.
        assertEquals(inspectId, deal.getLongExtra("local_river_inspect_id", 0));
    }

    /**
     * Sends one MotionEvent with the given action at the view's on-screen position shifted by dx
     * and dy. A dy of -200 puts the pointer 200 px above the view's top edge.
     */
    private static void touch(android.view.View view, int action, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, at[0] + dx, at[1] + dy, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void holdingRecordsAClipSlidingOutCancelsItAndATapPlaysIt() throws Exception {
        // The audio list is shown only with signin_audio_need_show on.
        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_audio_need_show", true);
        UploadActivity activity = open(false);
        SigninTestSupport.layout(activity);
        android.support.v7.widget.RecyclerView clips = activity.findViewById(R.id.recAudio);
        AudioRecAdapter adapter = (AudioRecAdapter) clips.getAdapter();
        // The same recorder instance is used by the screen, so its fields can be read here.
        com.telrolia.module_signin.audio.AudioRecordManager recorder = com.telrolia.module_signin.audio.AudioRecordManager.getInstance(activity);

        // hold for two seconds: the recorder's file becomes a clip of 2"
        touch(clips.getChildAt(0), android.view.MotionEvent.ACTION_DOWN, 5, 5);
        // The recorder's target file is read after the press and given a few bytes, so a file
        // exists at that path when recording stops.
        File recording = ReflectionHelpers.getField(recorder, "mAudioFile");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{35, 33, 65, 77, 82, 10});
        }
        // Holds for 2100 ms on the main looper. The resulting clip has duration 2, so the length
        // is counted in whole seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        touch(clips.getChildAt(0), android.view.MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, adapter.getAudioBeanList().size());
        assertEquals(recording.getPath(), adapter.getAudioBeanList().get(0).getUri().getPath());
        assertEquals(2, adapter.getAudioBeanList().get(0).getDuration());

        // hold, slide up out of the button, let go: nothing is kept
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        SigninTestSupport.layout(activity);
        // With one clip now listed, the item that records is the second child.
        android.view.View add = clips.getChildAt(1);
        touch(add, android.view.MotionEvent.ACTION_DOWN, 5, 5);
        File cancelled = ReflectionHelpers.getField(recorder, "mAudioFile");
        try (FileOutputStream out = new FileOutputStream(cancelled)) {
            out.write(new byte[]{35, 33, 65, 77, 82, 10});
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        // Moves 200 px above the view and releases there, which cancels the recording.
        touch(add, android.view.MotionEvent.ACTION_MOVE, 5, -200);
        touch(add, android.view.MotionEvent.ACTION_UP, 5, -200);
        assertEquals(1, adapter.getAudioBeanList().size());
        // The list still holds one clip, and the cancelled recording's file has been deleted.
        assertTrue(!cancelled.exists());

        // a tap plays the clip
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        SigninTestSupport.layout(activity);
        clips.getChildAt(0).performClick();
        // The player is read from the AudioPlayManager singleton's mMediaPlayer field.
        android.media.MediaPlayer player = ReflectionHelpers.getField(com.telrolia.module_signin.audio.AudioPlayManager.getInstance(), "mMediaPlayer");
        assertTrue(player.isPlaying());
    }
}
