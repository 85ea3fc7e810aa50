/*
 * Drives SzcaPwdSdk against servers from CaServers.start(), through registration with SMS codes,
 * sync, login, password change, ID card recognition and validation, live detection, and large
 * random values. Each step that needs an SMS code first calls SOF_SendAuthCode, then reads the
 * code back with servers.pwd.lastSms. Refusals are checked by their numeric codes through
 * assertCode.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.model.AuthenticationResult;
import com.telmelin.mobile.ss.model.IdCardInfo;
import com.telmelin.mobile.ss.model.PhotoType;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.face.LiveDetectionReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import castub.CaServers;

import static com.telmelin.mobile.ss.sdk.TestPki.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The password service against the password and face server stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SzcaPwdSdkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerSyncLoginResetIdCardAndLiveDetection() throws Exception {
        CaServers servers = CaServers.start();
        // The URL given to the builder is replaced by SOF_SetUrl after init's licence check fails
        // with 20004, and the calls below still work.
        SzcaPwdSdk sdk = SzcaPwdSdk.newBuilder(context).setLicense("no-licence").setAccount("admin01")
                .setBasePath(new File(context.getFilesDir(), "pwd").getAbsolutePath()).setDeviceId("device-7").setUrl("http://unused").build();
        assertCode(20004, sdk.SOF_Init(context));
        sdk.SOF_SetUrl(servers.url(""));

        assertTrue(sdk.SOF_SendAuthCode("13800000001").get());
        assertTrue(sdk.SOF_RegisterAdmin("admin01", "Admin-pw1", "13800000001", servers.pwd.lastSms("13800000001")).get());
        assertTrue(sdk.SOF_SendAuthCode("13800000001").get());
        // Registering the same account again with a fresh code is refused with 50013.
        assertCode(50013, sdk.SOF_RegisterAdmin("admin01", "other", "13800000001", servers.pwd.lastSms("13800000001")));
        assertTrue(sdk.SOF_SendAuthCode("13900000002").get());
        assertTrue(sdk.SOF_RegisterUser("user02", "User-pw2", "管理员", "13900000002", servers.pwd.lastSms("13900000002")).get());

        // Login before SOF_Sync fails with 50009, the same code an unknown account gets later.
        // After sync, both registered accounts log in.
        assertCode(50009, sdk.SOF_Login("admin01", "Admin-pw1", "device-7"));
        assertTrue(sdk.SOF_Sync().get());
        assertTrue(sdk.SOF_Login("admin01", "Admin-pw1", "device-7").get());
        assertTrue(sdk.SOF_Login("user02", "User-pw2", "device-7").get());
        // A wrong password is refused with 50003.
        assertCode(50003, sdk.SOF_Login("user02", "wrong", "device-7"));
        assertCode(50009, sdk.SOF_Login("nobody", "User-pw2", "device-7"));
        assertTrue(sdk.SOF_SendAuthCode("13900000002").get());
        // A password change needs the old password and a fresh SMS code, and afterwards the old
        // password is refused with 50003.
        assertTrue(sdk.SOF_ChangePassword("user02", "User-pw2", "User-pw3", servers.pwd.lastSms("13900000002")).get());
        assertCode(50003, sdk.SOF_Login("user02", "User-pw2", "device-7"));
        assertTrue(sdk.SOF_Login("user02", "User-pw3", "device-7").get());

        byte[] photo = "PNG bytes of an ID card".getBytes(StandardCharsets.UTF_8);
        // The enrolled photo bytes map to the name and number that recognition must return; bytes
        // never enrolled are refused with 50010.
        servers.pwd.enrolIdCard(photo, "张三", "11010519491231002X");
        IdCardInfo card = sdk.SOF_RecognizeIdCard("头像页", photo, PhotoType.PNG).get();
        assertEquals("张三", card.getName());
        assertEquals("11010519491231002X", card.getNumber());
        assertCode(50010, sdk.SOF_RecognizeIdCard("头像页", "unknown".getBytes(), PhotoType.JPG));
        // A matching name and number pass with an empty third argument, and a different name with
        // the same number is refused with 50011.
        assertTrue(sdk.SOF_ValidateIdCard("张三", "11010519491231002X", "").get());
        assertCode(50011, sdk.SOF_ValidateIdCard("李四", "11010519491231002X", ""));

        // The face server runs only around live detection and is stopped after the empty-video
        // check.
        servers.face.start();
        // The request carries a 4-character random value and a business number, which is passed
        // back to SOF_DetectLive.
        LiveDetectionReq req = sdk.SOF_GenLiveDetectionReq("admin01").get();
        assertEquals(4, req.getRandom().length());
        byte[] video = "video frames".getBytes();
        AuthenticationResult result = sdk.SOF_DetectLive("admin01", video, "张三", "11010519491231002X", req.getBizNo()).get();
        assertEquals("admin01", result.getAccount());
        // The result's signature is SM2 over account, bizNo and ID number joined by '|', verified
        // with the password server's public key.
        assertTrue(TestPki.sm2Verify(servers.pwd.publicKey.getEncoded(false),
                ("admin01|" + req.getBizNo() + "|11010519491231002X").getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(result.getSig())));
        String biz = sdk.SOF_GenLiveDetectionReq("admin01").get().getBizNo();
        // A fresh business number with empty video is refused with 50012.
        assertCode(50012, sdk.SOF_DetectLive("admin01", new byte[0], "张三", "11010519491231002X", biz));
        servers.face.stop();

        // Both calls return 256 random bytes: one through the password SDK and one through
        // SzcaCipherSdk.genBigRandom given the server URL.
        assertEquals(256, Base64.getDecoder().decode(sdk.SOF_GenBigRandom().get()).length);
        assertEquals(256, Base64.getDecoder().decode(SzcaCipherSdk.newBuilder(context).build().genBigRandom(servers.url("")).get()).length);
    }

    @Test
    public void recognizeAndValidateIdCardAsksAboutTheConfiguredAccount() throws Exception {
        CaServers servers = CaServers.start();
        // Here the URL is set at build time and SOF_Init is never called.
        SzcaPwdSdk sdk = SzcaPwdSdk.newBuilder(context).setLicense("no-licence").setAccount("admin03")
                .setBasePath(new File(context.getFilesDir(), "pwd").getAbsolutePath()).setDeviceId("device-7").setUrl(servers.url("")).build();
        assertTrue(sdk.SOF_SendAuthCode("13800000001").get());
        assertTrue(sdk.SOF_RegisterAdmin("admin03", "Admin-pw1", "13800000001", servers.pwd.lastSms("13800000001")).get());
        // Two photos are enrolled with the same number but different names. The combined call
        // accepts one and makes get() throw SzcaSdkException for the other.
        byte[] forged = "PNG bytes of another card".getBytes(StandardCharsets.UTF_8);
        servers.pwd.enrolIdCard(forged, "李四", "11010519491231002X");
        byte[] photo = "PNG bytes of an ID card".getBytes(StandardCharsets.UTF_8);
        servers.pwd.enrolIdCard(photo, "张三", "11010519491231002X");

        assertTrue(sdk.SOF_RecognizeAndValidateIdCard("头像页", photo, PhotoType.PNG).get());
        try {
            sdk.SOF_RecognizeAndValidateIdCard("头像页", forged, PhotoType.PNG).get();
            fail("a card whose name does not match its number");
        } catch (SzcaSdkException expected) {
            // the validation's refusal
        }
    }
}
