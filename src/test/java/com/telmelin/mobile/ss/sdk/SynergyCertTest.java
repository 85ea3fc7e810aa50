/*
 * Tests SzcaSecSdk in SYNERGY mode, where signing, decryption, renewal and revocation each call
 * the DSS URL. Each test builds the SDK over a new account and requests a person or organisation
 * certificate, then checks that the CA signed it. The SDK's results are checked against
 * SpongyCastle: signatures must verify under the certified point, and ciphertext made here under
 * that point must decrypt through the SDK.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.api.sec.RsaSecApi;
import com.telmelin.mobile.ss.model.CertAlgo;
import com.telmelin.mobile.ss.model.CertSource;
import com.telmelin.mobile.ss.model.SecMode;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.model.dss.DssCertType;
import com.telmelin.mobile.ss.model.dss.DssOrganCertReq;
import com.telmelin.mobile.ss.model.dss.DssPersonCertReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.crypto.engines.SM2Engine;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.ParametersWithRandom;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import castub.CaServers;

import static com.telmelin.mobile.ss.sdk.TestPki.assertCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Two-party SM2 (SecMode.SYNERGY) against the DSS stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SynergyCertTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This follows the same account setup as GeneralCertTest but uses SecMode.SYNERGY,
     * CertSource.DSS and no SUP key. The account must exist before build opens it.
     */
    private SzcaSecSdk sdk(String account) throws Exception {
        String basePath = new File(context.getFilesDir(), account).getAbsolutePath();
        assertTrue(new RsaSecApi().createAccount(basePath, account, "pw-" + account).get());
        return SzcaSecSdk.newBuilder(context).setAccount(account).setPassword("pw-" + account).setBasePath(basePath)
                .setDeviceId("device-1").setSecMode(SecMode.SYNERGY).setCertAlgo(CertAlgo.SM).setCertSource(CertSource.DSS).build();
    }

    /** The certificate's SM2 point, after checking that the stand-in CA signed it. */
    static byte[] checkedKey(CaServers servers, String certB64) throws Exception {
        Certificate cert = Certificate.getInstance(Base64.getDecoder().decode(certB64));
        assertTrue(TestPki.sm2Verify(servers.ca.cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes(),
                cert.getTBSCertificate().getEncoded(), cert.getSignature().getBytes()));
        return cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }

    @Test
    public void jointKeyIsCertifiedSignsDecryptsRenewsAndIsRevoked() throws Exception {
        CaServers servers = CaServers.start();
        String dss = servers.url("/dss");
        SzcaSecSdk sdk = sdk("wangwu");
        // The last argument is false here. The organisation test passes true and then also reads
        // an ENC certificate.
        assertTrue(sdk.SOF_RequestSynergyCert(dss, new DssPersonCertReq("王五", 1, DssCertType.ID_CARD, "440301199003077712", "深圳"), false).get());
        byte[] pub = checkedKey(servers, sdk.SOF_GetCert(UsageType.SIGN).get());

        for (String text : new String[]{"河长巡河记录", "second message"}) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            // Each round checks the SDK's signature three ways: under the certified point, through
            // SOF_SynergyVerify, and failing for other data.
            String signature = sdk.SOF_SynergySign(dss, data).get();
            assertTrue(TestPki.sm2Verify(pub, data, Base64.getDecoder().decode(signature)));
            assertTrue(sdk.SOF_SynergyVerify(data, signature).get());
            assertFalse(TestPki.sm2Verify(pub, "other".getBytes(), Base64.getDecoder().decode(signature)));

            // The SIGN point is used for local SM2 encryption here, so SOF_SynergyDecrypt must
            // open ciphertext made for that same joint key.
            SM2Engine engine = new SM2Engine();
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(TestPki.SM2.getCurve().decodePoint(pub), TestPki.SM2)));
            byte[] cipher = engine.processBlock(data, 0, data.length);
            assertArrayEquals(data, sdk.SOF_SynergyDecrypt(dss, Base64.getEncoder().encodeToString(cipher)).get());
        }

        // Renewal must give a new CA-signed certificate with a different point, compared as Base64
        // strings, and the new key must sign.
        assertTrue(sdk.SOF_SynergyRenewCert(dss).get());
        byte[] renewed = checkedKey(servers, sdk.SOF_GetCert(UsageType.SIGN).get());
        assertNotEquals(Base64.getEncoder().encodeToString(pub), Base64.getEncoder().encodeToString(renewed));
        byte[] data = "after renewal".getBytes();
        assertTrue(TestPki.sm2Verify(renewed, data, Base64.getDecoder().decode(sdk.SOF_SynergySign(dss, data).get())));

        // A certificate that the CA holds is refused revocation, and the SDK must say so.
        BigInteger serial = Certificate.getInstance(Base64.getDecoder().decode(sdk.SOF_GetCert(UsageType.SIGN).get())).getSerialNumber().getValue();
        servers.ca.setStatus(serial, "HOLD");
        // While the CA holds the record as HOLD, revocation returns false. Once it is back to USE,
        // revocation succeeds and the first element of the CA's status() is REVOKE.
        assertFalse(sdk.SOF_RevokeSynergyCert(dss).get());
        servers.ca.setStatus(serial, "USE");
        assertTrue(sdk.SOF_RevokeSynergyCert(dss).get());
        assertEquals("REVOKE", servers.ca.status(serial)[0]);
        // Once revoked, synergy signing is refused with 30003.
        assertCode(30003, sdk.SOF_SynergySign(dss, data));
    }

    @Test
    public void organisationDoubleCertificateBringsTheEncryptionKey() throws Exception {
        CaServers servers = CaServers.start();
        SzcaSecSdk sdk = sdk("organ01");
        // With true, both a SIGN and an ENC certificate are issued, and both must be CA-signed.
        assertTrue(sdk.SOF_RequestSynergyCert(servers.url("/dss"),
                new DssOrganCertReq("某某河长办", 2, "孙七", DssCertType.ID_CARD, "440301199003077712"), true).get());
        checkedKey(servers, sdk.SOF_GetCert(UsageType.SIGN).get());
        byte[] encKey = checkedKey(servers, sdk.SOF_GetCert(UsageType.ENC).get());
        byte[] data = "加密证书".getBytes(StandardCharsets.UTF_8);
        // Ciphertext under the ENC point is opened by SOF_AsynmmDecrypt, which takes no DSS URL,
        // unlike SOF_SynergyDecrypt.
        SM2Engine engine = new SM2Engine();
        engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(TestPki.SM2.getCurve().decodePoint(encKey), TestPki.SM2)));
        byte[] cipher = engine.processBlock(data, 0, data.length);
        assertArrayEquals(data, sdk.SOF_AsynmmDecrypt(Base64.getEncoder().encodeToString(cipher)).get());
    }
}
