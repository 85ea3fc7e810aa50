package com.telrolia.jsyIM.helper;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.activity.LoginActivity;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.widget.CAInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.telrolia.jsyIM.HostTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Organisation jg2018098 is entered only through the certificate check, which the licence stops. */
@RunWith(RobolectricTestRunner.class)
public class SZCAHelperTest {

    @Before
    public void setUp() throws Exception {
        freshBackend();
    }

    @Test
    public void theLicenceRefusalStopsTheOrganisationBehindTheCertificateCheck() throws Exception {
        LoginActivity activity = typeLogin("13800000006", "hzy123456");
        waitFor(() -> dialogMessage() != null);
        assertEquals("SDK许可证无效", dialogMessage());
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, false));
        assertEquals("", sp.getString("OrgConfig_jg2018098", ""));
    }

    @Test
    public void theAuthorizationCodeDialogRefusesAnEmptyCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CAInputDialog dialog = new CAInputDialog();
        List<String> codes = new ArrayList<>();
        dialog.setOnInputListener(codes::add);
        dialog.show(activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getView().findViewById(R.id.btnOK).performClick();
        assertEquals("请输入授权码！", ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
        ((EditText) dialog.getView().findViewById(R.id.etInput)).setText("AUTH-0001");
        dialog.getView().findViewById(R.id.btnOK).performClick();
        assertEquals(List.of("AUTH-0001"), codes);
    }
}
