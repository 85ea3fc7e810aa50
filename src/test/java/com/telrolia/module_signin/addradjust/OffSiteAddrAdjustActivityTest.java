/*
 * Drives OffSiteAddrAdjustActivity's region picker. The test starts at a position, waits for the
 * nearby POI list, opens the area dialog from the title bar, picks a city and then a district, and
 * checks that the map centre moved to that district and POIs are listed again. setUp builds the
 * sign-in module state through SigninTestSupport and uses the InspectServer's sign-in config as
 * the system config. tearDown stops that server.
 */
package com.telrolia.module_signin.addradjust;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.SigninTestSupport;
import com.telrolia.module_signin.widget.titlebar.IconFontTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.InspectServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OffSiteAddrAdjustActivityTest {
    private InspectServer server;

    @Before
    public void setUp() throws Exception {
        server = SigninTestSupport.setUp(null);
        // Replaces the empty system config that SigninTestSupport.setUp leaves, so the activity
        // reads the server's sign-in settings.
        com.telrolia.module_signin.common.Config.mSystemConfig = server.signinConfig();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, because each test starts its own.
        server.stop();
    }

    /**
     * Lays the dialog window out at 720 by 1600 so its RecyclerView creates rows; before a layout
     * the list has no children to click.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1600);
    }

    /** Clicks the row of the dialog's area list that shows this name. */
    private static boolean clickArea(View root, String name) {
        layout(root);
        RecyclerView areas = root.findViewById(R.id.recAddr);
        for (int i = 0; i < areas.getChildCount(); i++) {
            if (SigninTestSupport.texts(areas.getChildAt(i)).contains(name)) {
                View row = areas.getChildAt(i);
                if (!row.performClick()) {
                    for (TextView t : SigninTestSupport.all(row, TextView.class)) if (t.performClick()) return true;
                }
                return true;
            }
        }
        return false;
    }

    @Test
    public void regionChosenInTheDialogMovesTheMapAndListsItsPois() throws Exception {
        // The target point (LTTD/LGTD) and the device location (LOCLTTD/LOCLGTD) are the same
        // point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffSiteAddrAdjustActivity.class)
                .putExtra("LTTD", 26.0552).putExtra("LGTD", 119.300).putExtra("LOCLTTD", 26.0552).putExtra("LOCLGTD", 119.300);
        OffSiteAddrAdjustActivity activity = Robolectric.buildActivity(OffSiteAddrAdjustActivity.class, intent).setup().get();
        RecyclerView pois = activity.findViewById(R.id.recPoi);
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);

        // The title bar's other button opens the area dialog; its view id is read from the private
        // mToolBar field.
        IconFontTitleBar toolbar = ReflectionHelpers.getField(activity, "mToolBar");
        activity.findViewById(toolbar.getOtherId()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The district list fills only after the city is chosen, so each click is retried until
        // its row appears.
        SigninTestSupport.waitFor(() -> clickArea(root, "福州市"));
        SigninTestSupport.waitFor(() -> clickArea(root, "仓山区"));
        // Choosing a district closes the dialog.
        SigninTestSupport.waitFor(() -> !dialog.isShowing());

        AMap map = ReflectionHelpers.getField(activity, "mAmap");
        LatLng centre = map.getCameraPosition().target;
        // 仓山区 (26.0466, 119.2733), moved into GCJ-02: a few hundred metres off
        assertTrue("centre " + centre, AMapUtils.calculateLineDistance(centre, new LatLng(26.0466, 119.2733)) < 1000);
        // POIs are fetched again for the new centre, so the list fills once more.
        SigninTestSupport.waitFor(() -> pois.getAdapter().getItemCount() > 0);
    }
}
