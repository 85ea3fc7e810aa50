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
    private long inspectId;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.CAMERA);
        SPUtils.put(RuntimeEnvironment.getApplication(), "userid", SigninTestSupport.USER_ID);
        SPUtils.put(RuntimeEnvironment.getApplication(), "flow_config",
                new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/signin-server/data.json")), StandardCharsets.UTF_8))
                        .getJSONArray("flow_config").toString());
        inspectId = SigninTestSupport.io(() -> {
            UserHelper.saveUser("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_NAME, SigninTestSupport.USER_ID,
                    "李四", "RC1", "320100", "南京市");
            Tags tags = new Tags();
            tags.appId = "cp2017009";
            tags.orgId = SigninTestSupport.ORG_ID;
            tags.groupName = "riverinspect";
            tags.customize = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/signin_seed.json")), StandardCharsets.UTF_8))
                    .getJSONObject("classes").getJSONArray("Tags").getJSONObject(0).getJSONObject("customize").toString();
            AppDatabase.getAppDatabase().getTagsDao().insertTags(Collections.singletonList(tags));
            RiverInspect inspect = new RiverInspect();
            inspect.appId = "cp2017009";
            inspect.orgId = SigninTestSupport.ORG_ID;
            inspect.userId = SigninTestSupport.USER_ID;
            inspect.username = SigninTestSupport.USER_NAME;
            inspect.startTime = System.currentTimeMillis();
            inspect.isLocale = true;
            inspect.reachCode = "R350103001";
            RiverInspectHelper.saveRiverInspect(inspect);
            return RiverInspectHelper.getTodayNoFinishedRiverInspectId("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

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

    private static Button button(Activity activity, String text) {
        for (Button b : SigninTestSupport.all(activity.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) return b;
        }
        return null;
    }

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
        activity.OnAudioFinished(new AudioBean(Uri.fromFile(file("clip.amr")), 3));
        ((EditText) activity.findViewById(R.id.etWorkTip)).setText("岸边有垃圾");
        button(activity, "上报").performClick();
        SigninTestSupport.waitFor(activity::isFinishing);

        RiverIssue issue = issues(inspectId).get(0);
        assertEquals("岸边有垃圾", issue.description);
        assertEquals("部门", issue.processType);
        assertEquals(2, new JSONArray(issue.type).length());
        assertEquals("C1", issue.chiefCode);
        assertEquals("福州市台江区江滨西大道", issue.address);
        List<IssueFiles> files = SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuid(issue.uuid));
        assertEquals(3, files.size());
        assertEquals(1, SigninTestSupport.io(() -> IssueFilesHelper.getIssuseFilesByUuidandType(issue.uuid, "audio")).size());
        assertEquals(1, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);
    }

    @Test
    public void safeReportIsStoredWithoutCountingAndRequiredNoteIsAsked() throws Exception {
        UploadActivity safe = open(true);
        button(safe, "上报").performClick();
        SigninTestSupport.waitFor(safe::isFinishing);
        assertEquals("平安报", issues(inspectId).get(0).processType);
        assertEquals(0, SigninTestSupport.io(() -> RiverInspectHelper.getRiverInspectById(inspectId)).issueTotal);

        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_worktip_need", true);
        UploadActivity report = open(false);
        button(report, "上报").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SigninTestSupport.texts(dialog.getWindow().getDecorView()).contains("请填写工作记录！"));
        assertEquals(1, issues(inspectId).size());
    }

    @Test
    public void onSiteAddressAdjustMovesTheIssueToAChosenPoiWithinTheRadius() throws Exception {
        com.telrolia.module_signin.common.Config.mSystemConfig.put("signin_map_locate_is_need_radius_limit", true);
        UploadActivity upload = open(false);
        upload.findViewById(R.id.llLocation).performClick();
        Intent adjustIntent = shadowOf(upload).getNextStartedActivity();
        assertEquals(com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity adjust =
                Robolectric.buildActivity(com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity.class, adjustIntent).setup().get();
        android.support.v7.widget.RecyclerView pois = adjust.findViewById(R.id.recPoi);
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);
        SigninTestSupport.layout(adjust);
        pois.getChildAt(0).performClick();
        com.amap.api.services.core.PoiItem chosen = ((com.telrolia.module_signin.addradjust.PoiRecAdapter) pois.getAdapter()).getChoicePoiItem();
        // a centre beyond the radius (3 km by default) is refused
        com.amap.api.maps.AMap map = org.robolectric.util.ReflectionHelpers.getField(adjust, "mAmap");
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(26.2, 119.5)));
        assertEquals("您已超出微调范围！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, pois.getAdapter().getItemCount());
        // back inside: the chosen POI confirmed with the title bar's button
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(26.0552, 119.300)));
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);
        SigninTestSupport.layout(adjust);
        pois.getChildAt(0).performClick();
        chosen = ((com.telrolia.module_signin.addradjust.PoiRecAdapter) pois.getAdapter()).getChoicePoiItem();
        int more = org.robolectric.util.ReflectionHelpers.<com.telrolia.module_signin.widget.titlebar.IconFontTitleBar>getField(adjust, "mToolBar").getMoreId();
        adjust.findViewById(more).performClick();
        assertTrue(adjust.isFinishing());
        UploadPresenter presenter = org.robolectric.util.ReflectionHelpers.getField(upload, "mPresenter");
        assertEquals(chosen.getSnippet(), presenter.getRiverIssue().address);
        assertEquals(chosen.getTitle(), presenter.getRiverIssue().poiName);
    }
}
