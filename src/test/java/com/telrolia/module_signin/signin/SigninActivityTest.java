/*
 * Runs SigninActivity under Robolectric and checks several behaviours: which fragment each tab
 * shows, what the start-up sync stores locally, and the GPS dialog that an organisation's config
 * can require. It also covers the address and map centre shown for a location fix and the settings
 * dialog shown after location permission is refused. setUp gets an InspectServer and grants the
 * location and phone-state permissions, which one test denies again. shown() picks the visible
 * fragment, and waitFor polls until the asynchronous loading has produced what a test expects.
 */
package com.telrolia.module_signin.signin;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.Tags;
import com.telrolia.module_signin.db.model.User;
import com.telrolia.module_signin.service.LocationService;
import com.telrolia.module_signin.signin.cache.CacheFragment;
import com.telrolia.module_signin.signin.signin.SigninLocateFragment;
import com.telrolia.module_signin.util.SPUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.InspectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {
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
     * Returns the first fragment that is added and not hidden, or null when there is none. A null
     * simply fails the instanceof checks, so waitFor keeps polling.
     */
    private static Fragment shown(SigninActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void homeShowsSigninTabThenEmptyCacheTab() throws Exception {
        final SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> shown(activity) instanceof SigninLocateFragment);
        View signin = shown(activity).getView();
        // The time text must be filled in on the sign-in tab.
        assertTrue(((TextView) signin.findViewById(R.id.tvTime)).getText().length() > 0);
        // the icon glyphs are drawn with the module's icon font
        assertNotEquals(new TextView(activity).getTypeface(), ((TextView) signin.findViewById(R.id.tvIndicator)).getTypeface());

        // Clicking the cache radio button must switch the visible fragment to CacheFragment.
        activity.findViewById(R.id.rbCache).performClick();
        // With no cached inspections stored, the cache tab shows its tvNoData view.
        SigninTestSupport.waitFor(() -> shown(activity) instanceof CacheFragment
                && shown(activity).getView().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startUpSyncFillsUserTagsAndFlowConfig() throws Exception {
        final SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Polls until both results of the sync exist: a non-empty flow_config preference and a
        // user row for USER_ID in the database.
        SigninTestSupport.waitFor(() -> !"".equals(SPUtils.get(activity, "flow_config", ""))
                && SigninTestSupport.io(SigninActivityTest::userRow) != null);
        assertEquals(SigninTestSupport.USER_ID, SPUtils.get(activity, "userid", ""));
        User user = SigninTestSupport.io(SigninActivityTest::userRow);
        assertEquals("李四", user.fullName);
        assertEquals("RC320106001", user.riverChiefCode);
        // the lowest role code of the user, with its division's name
        assertEquals("320100", user.areaCode);
        assertEquals("南京市", user.areaName);
        // The tags are stored per app id, organisation and group, here the riverinspect group.
        Tags tags = SigninTestSupport.io(() -> AppDatabase.getAppDatabase().getTagsDao()
                .getTags("cp2017009", SigninTestSupport.ORG_ID, "riverinspect"));
        assertTrue(tags.customize.contains("漂浮物"));
        // The stored flow_config must parse as a non-empty JSON array.
        assertTrue(new JSONArray((String) SPUtils.get(activity, "flow_config", "")).length() > 0);
    }

    /**
     * Reads the user row by app id, organisation id and user id, and returns null until the sync
     * has stored it.
     */
    private static User userRow() {
        return AppDatabase.getAppDatabase().getUserDao().query("cp2017009", SigninTestSupport.ORG_ID, SigninTestSupport.USER_ID);
    }

    @Test
    public void organisationAskingForGpsShowsTheGpsDialogWhenItIsOff() throws Exception {
        // The server is restarted with signin_is_open_gps set because the config has to be in
        // place before the activity is built.
        server.stop();
        server = SigninTestSupport.setUp(new org.json.JSONObject().put("signin_is_open_gps", true));
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is turned off so that the activity finds GPS disabled.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(SigninActivity.class).setup();
        // The dialog is read right after setup, without waitFor, so it must already be shown
        // during activity start-up.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String texts = SigninTestSupport.texts(dialog.getWindow().getDecorView());
        // texts() is also the assertion message. The dialog's text must end with the confirm label
        // as its last entry.
        assertTrue(texts, texts.contains("请前往设置打开Gps") && texts.endsWith("|确定|"));
    }

    @Test
    public void signinTabShowsThePlaceOfTheCurrentFix() throws Exception {
        // Cleared so that the map check below reads the fix delivered in this test, not one left
        // by an earlier test.
        LocationService.sLastAMapLocation = null;
        final SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        SigninTestSupport.waitFor(() -> shown(activity) instanceof SigninLocateFragment);
        // The location service is started after the fragment is visible, and the fix is delivered
        // after the service is started.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        SigninTestSupport.fix(26.0552, 119.300);
        TextView addr = shown(activity).getView().findViewById(R.id.tvAddr);
        // Waits until the address is filled in and no longer shows the text displayed while the
        // position is being fetched.
        SigninTestSupport.waitFor(() -> addr.getText().length() > 0 && !addr.getText().toString().contains("位置获取中"));
        // The address must not be made only of digits, dots and commas, so it is a place
        // description rather than raw coordinates.
        assertTrue(addr.getText().toString(), !addr.getText().toString().matches("[0-9.,]+"));
        // the map is centred on the fix
        com.amap.api.maps.AMap map = org.robolectric.util.ReflectionHelpers.getField(shown(activity), "mAmap");
        // The camera target must equal the last fix to within 1e-9 degrees in both latitude and
        // longitude.
        assertEquals(LocationService.sLastAMapLocation.getLatitude(), map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(LocationService.sLastAMapLocation.getLongitude(), map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void signinTabAsksForFineLocation() throws Exception {
        // All three permissions are denied, so the sign-in tab has to request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // Polls until the activity has issued a permission request, which fine location must be
        // part of.
        SigninTestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // refused for good (no rationale to show): the dialog that leads to the settings
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // One PERMISSION_DENIED for each requested permission, so the results array matches the
        // permissions array in length.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // The refusal is delivered straight to the visible fragment with request code 12.
        shown(activity).onRequestPermissionsResult(12, asked, denied);
        assertTrue(SigninTestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.signin_common_location_perm_deny_tips)));
    }
}
