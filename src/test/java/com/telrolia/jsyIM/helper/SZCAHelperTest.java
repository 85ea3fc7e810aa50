/*
 * Tests SZCAHelper's certificate check, the only way into organisation jg2018098. The first test
 * types a login and expects the SDK licence refusal dialog, with no next screen, no login flag and
 * no stored config. The second test gets past the licence step by creating the secure account
 * itself and serves the BSS servlet from CaServers on a local HTTP server. It then works the
 * authorization code dialog: an empty code gives a toast, a good code stores a signing certificate
 * and fires the verify listener, and a second checkCert fires it again with no input.
 */
package com.telrolia.jsyIM.helper;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.activity.LoginActivity;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.widget.CAInputDialog;

import com.sun.net.httpserver.HttpServer;
import com.telmelin.mobile.ss.api.sec.RsaSecApi;
import com.telmelin.mobile.ss.model.UsageType;
import com.telrolia.jsyIM.login.UniqueIDUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import castub.CaServers;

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
        // typeLogin comes from HostTestSupport; this account belongs to the organisation behind
        // the certificate check.
        LoginActivity activity = typeLogin("13800000006", "hzy123456");
        // The refusal does not arrive at once, so the test waits for a dialog before reading its
        // text.
        waitFor(() -> dialogMessage() != null);
        assertEquals("SDK许可证无效", dialogMessage());
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        // The refusal must leave the app signed out and jg2018098's config unstored.
        assertFalse(sp.getBoolean(BuildConfig.APP_LOGIN, false));
        assertEquals("", sp.getString("OrgConfig_jg2018098", ""));
    }

    /**
     * From behind the licence check (the account that SOF_Init would make is made here), the steps
     * after init against the BSS stand-in at the code's address: the dialog asks for the code and
     * refuses an empty one, a good one gives a stored certificate that signs and verifies, and the
     * organisation may open; the next check uses the stored certificate without asking.
     */
    @Test
    public void behindTheLicenceCheckAGoodAuthorizationCodeGivesAVerifiedCertificate() throws Exception {
        CaServers servers = CaServers.start();
        // Registers the authorization code AUTH-ZHOUBA with the subject that the issued
        // certificate must carry; the CN is checked below.
        servers.bss.addAuthCode("AUTH-ZHOUBA", "CN=周八,O=市河长制办公室,C=CN", 2048, "DOUBLE");
        // Binds the servlet at the fixed address, port and path that the helper calls. If the port
        // is taken, create throws and the test fails before the try block.
        HttpServer bss = HttpServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
        bss.createContext("/bss/certappservlet", servers.bss);
        bss.start();
        // The finally block stops the server even when an assertion fails, which frees the port
        // for later runs.
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SZCAHelper helper = new SZCAHelper(activity);
            List<String> verified = new ArrayList<>();
            helper.setOnVerifyListener(() -> verified.add("verified"));
            // The SDK object is built and assigned directly, in place of the init step that the
            // licence blocks.
            helper.sdk = helper.newSdk("13800000006");
            // Creates the account under files/szca for this user and device id, which checkCert
            // needs in place before it runs.
            assertTrue(new RsaSecApi().createAccount(activity.getFilesDir() + "/szca", "13800000006",
                    UniqueIDUtil.getUniqueID()).get());
            helper.checkCert();
            settle();
            // With no certificate stored yet, checkCert shows the CAInputDialog under this tag.
            CAInputDialog dialog = (CAInputDialog) activity.getSupportFragmentManager().findFragmentByTag("CAInputDialog");
            // Pressing OK with an empty input only shows a toast and must not reach the listener.
            dialog.getView().findViewById(R.id.btnOK).performClick();
            assertEquals("请输入授权码！", ShadowToast.getTextOfLatestToast());
            assertTrue(verified.isEmpty());
            ((EditText) dialog.getView().findViewById(R.id.etInput)).setText("AUTH-ZHOUBA");
            dialog.getView().findViewById(R.id.btnOK).performClick();
            // Issuance goes through the local server, so the test waits until the listener fires.
            waitFor(() -> !verified.isEmpty());
            // The stored signing certificate comes back Base64 encoded; parsing it as X.509 proves
            // it is a real certificate with the registered subject.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getDecoder().decode(helper.sdk.SOF_GetCert(UsageType.SIGN).get())));
            assertTrue(cert.getSubjectX500Principal().getName().contains("CN=周八"));
            // The certificate is now stored, and nothing touches the dialog this time. The count
            // reaching 2 shows that the second check verified on its own.
            helper.checkCert();
            waitFor(() -> verified.size() == 2);
        } finally {
            // A delay of 0 stops the server at once.
            bss.stop(0);
        }
    }
}
