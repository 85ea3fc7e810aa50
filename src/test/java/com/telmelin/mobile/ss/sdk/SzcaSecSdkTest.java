/*
 * Robolectric tests that drive the SDK's account, certificate, sign, verify, encrypt, hash and
 * random calls and check each result on their own with SpongyCastle and TestPki keys. A test that
 * needs a stored key first creates the account under the shared base path, then builds SzcaSecSdk
 * objects from that account name, a password and that path, one object per algorithm or password.
 * Each call returns a future whose get() either yields the value or throws SzcaSdkException, and
 * assertCode checks the code of that exception. Certificates reach the SDK here through an
 * imported PKCS#12 file or SOF_SaveSignCert.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.api.sec.RsaSecApi;
import com.telmelin.mobile.ss.api.sec.SmSecApi;
import com.telmelin.mobile.ss.model.CertAlgo;
import com.telmelin.mobile.ss.model.CertInfo;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DLSet;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerInfo;
import org.spongycastle.asn1.pkcs.CertificationRequest;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.crypto.encodings.PKCS1Encoding;
import org.spongycastle.crypto.engines.RSAEngine;
import org.spongycastle.crypto.engines.SM2Engine;
import org.spongycastle.crypto.params.ParametersWithRandom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static com.telmelin.mobile.ss.sdk.TestPki.assertCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SzcaSecSdkTest {

    /**
     * Every account-based call in these tests uses this one account name, so they all read and
     * write the same account under basePath.
     */
    private static final String ACCOUNT = "zhangsan";
    private static final String PASSWORD = "pw-123456";

    /**
     * Robolectric's application context: its files directory holds the SDK store, and its cache
     * directory holds the PKCS#12 and data files.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String basePath = new File(context.getFilesDir(), "sec").getAbsolutePath();

    /**
     * Builds a new SDK object on each call, with sm choosing the SM or RSA certificate algorithm.
     * A wrong password does not fail here. It shows up later as a null certificate or an error
     * code when stored items are read or written.
     */
    private SzcaSecSdk sdk(boolean sm, String password) throws SzcaSdkException {
        return SzcaSecSdk.newBuilder(context).setLicense("no-licence").setAccount(ACCOUNT).setPassword(password)
                .setBasePath(basePath).setDeviceId("device-1").setCertAlgo(sm ? CertAlgo.SM : CertAlgo.RSA).build();
    }

    /** What SOF_Init does behind the licence check: the account is created with its password. */
    private void createAccount() throws Exception {
        // The store is shared between the API classes: an account made through RsaSecApi is then
        // found and checked by SmSecApi.
        assertTrue(new RsaSecApi().createAccount(basePath, ACCOUNT, PASSWORD).get());
    }

    /**
     * The SDK passes keys, certificates, signatures and ciphertexts as standard Base64 strings,
     * and these two overloads convert in each direction.
     */
    private static byte[] b64(String s) {
        return Base64.getDecoder().decode(s);
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    /**
     * Runs the whole buffer through the given SpongyCastle digest and returns the digest-sized
     * result, for comparison with the SDK's hash calls.
     */
    private static byte[] digest(Digest d, byte[] data) {
        d.update(data, 0, data.length);
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return out;
    }

    /**
     * Writes the user's private key and this certificate to a PKCS#12 file with password p12-pass;
     * each call overwrites the same file.
     */
    private File p12File(TestPki pki, byte[] cert) throws Exception {
        File file = new File(context.getCacheDir(), "sign.p12");
        Files.write(file.toPath(), pki.p12(cert, "p12-pass"));
        return file;
    }

    @Test
    public void initIsRefusedByTheLicenceCheck() throws Exception {
        // The licence string set in sdk() is refused, so SOF_Init fails with 20004. That is why
        // the other tests create the account themselves.
        assertCode(20004, sdk(false, PASSWORD).SOF_Init(context));
    }

    @Test
    public void accountIsCreatedAndCheckedByItsPassword() throws Exception {
        SmSecApi api = new SmSecApi();
        // Before createAccount there is no account. Afterwards a wrong password makes checkAccount
        // return false instead of throwing.
        assertFalse(api.accountExist(basePath, ACCOUNT).get());
        createAccount();
        assertTrue(api.accountExist(basePath, ACCOUNT).get());
        assertTrue(api.checkAccount(basePath, ACCOUNT, PASSWORD).get());
        assertFalse(api.checkAccount(basePath, ACCOUNT, "other").get());
    }

    @Test
    public void rsaSignCertJobs() throws Exception {
        signCertJobs(false);
    }

    @Test
    public void smSignCertJobs() throws Exception {
        signCertJobs(true);
    }

    /** Import of a PKCS#12 as the sign certificate and the jobs that use it. */
    private void signCertJobs(boolean sm) throws Exception {
        createAccount();
        SzcaSecSdk sdk = sdk(sm, PASSWORD);
        TestPki ca = new TestPki(sm);
        TestPki user = new TestPki(sm);
        // The CA signs the user's certificate, and the user's key is the one imported into the
        // SDK. Both use the same algorithm family as the SDK object.
        byte[] cert = user.certificate("CN=Zhang San,O=River Office", ca, "CN=Test CA", 0x1234abcdL);
        assertTrue(sdk.SOF_ImportExternalCert(p12File(user, cert).getPath(), "p12-pass").get());

        // The certificate comes back as Base64 of exactly the DER bytes that were put into the
        // PKCS#12.
        assertEquals(b64(cert), sdk.SOF_GetCert(UsageType.SIGN).get());
        // The public key is the bit-string content of SubjectPublicKeyInfo: the 65-byte
        // uncompressed point for SM2, or the DER RSAPublicKey for RSA.
        assertArrayEquals(user.publicKeyInfo().getPublicKeyData().getBytes(), b64(sdk.SOF_GetPublicKey(UsageType.SIGN).get()));
        // The serial is returned as lowercase hex without a prefix: 0x1234abcd gives "1234abcd",
        // and 0x77 below gives "77".
        assertEquals("1234abcd", sdk.SOF_GetCertSn(UsageType.SIGN).get());
        CertInfo info = sdk.SOF_GetCertInfo(UsageType.SIGN).get();
        // Names come back lowercased with their RDNs in reverse order, so "CN=...,O=..." reads
        // "o=...,cn=...".
        assertEquals("o=river office,cn=zhang san", info.getSubject());
        assertEquals("cn=test ca", info.getIssuer());
        // The RSA name is the certificate provider's, whose case depends on the providers installed.
        assertTrue(info.getSignAlgo(), (sm ? "SM3WithSM2" : "SHA256withRSA").equalsIgnoreCase(info.getSignAlgo()));
        // No encryption certificate was imported, so asking for ENC yields null rather than an
        // error.
        assertNull(sdk.SOF_GetCert(UsageType.ENC).get());

        byte[] data = "inspection report 2024-05".getBytes();
        byte[] other = "inspection report 2024-06".getBytes();
        // The P1 signature is raw and checked by TestPki: DER (r, s) with the fixed SM2 id, or
        // SHA-256 PKCS#1 v1.5 for RSA.
        String p1 = sdk.SOF_SignByP1(data).get();
        assertTrue(user.verify(data, b64(p1)));
        // With a null certificate, verification uses the stored sign certificate. The next line
        // passes one explicitly and checks a signature made outside the SDK.
        assertTrue(sdk.SOF_VerifyByP1(data, p1, null).get());
        assertTrue(sdk.SOF_VerifyByP1(data, b64(user.sign(data)), cert).get());
        assertFalse(sdk.SOF_VerifyByP1(other, p1, cert).get());

        // Both PKCS#7 forms carry the signer certificate first and one SignerInfo. They differ
        // only in whether the content is embedded.
        for (boolean attached : new boolean[]{true, false}) {
            String p7 = attached ? sdk.SOF_SignByP7a(data).get() : sdk.SOF_SignByP7d(data).get();
            ContentInfo contentInfo = ContentInfo.getInstance(b64(p7));
            assertEquals(CMSObjectIdentifiers.signedData, contentInfo.getContentType());
            SignedData signedData = SignedData.getInstance(contentInfo.getContent());
            assertArrayEquals(cert, Certificate.getInstance(signedData.getCertificates().getObjectAt(0)).getEncoded());
            SignerInfo signer = SignerInfo.getInstance(signedData.getSignerInfos().getObjectAt(0));
            // The encrypted digest verifies against the data itself, so the SignerInfo's signature
            // covers the plain data and not signed attributes.
            assertTrue(user.verify(data, signer.getEncryptedDigest().getOctets()));
            if (attached) {
                assertArrayEquals(data, ASN1OctetString.getInstance(signedData.getEncapContentInfo().getContent()).getOctets());
                assertTrue(sdk.SOF_VerifyByP7a(p7).get());
            } else {
                assertNull(signedData.getEncapContentInfo().getContent());
                assertTrue(sdk.SOF_VerifyByP7d(data, p7).get());
                assertFalse(sdk.SOF_VerifyByP7d(other, p7).get());
            }
        }

        // The P10 request reuses the stored sign key. The subject string passes through unchanged,
        // and the signature covers the DER of CertificationRequestInfo.
        CertificationRequest p10 = CertificationRequest.getInstance(b64(sdk.SOF_GenerateP10("CN=Zhang San").get()));
        assertEquals("CN=Zhang San", p10.getCertificationRequestInfo().getSubject().toString());
        assertEquals(user.publicKeyInfo(), p10.getCertificationRequestInfo().getSubjectPublicKeyInfo());
        assertTrue(user.verify(p10.getCertificationRequestInfo().getEncoded("DER"), p10.getSignature().getBytes()));

        // Encryption uses the imported certificate's public key, so the user's private key
        // decrypts it. "theirs" is ciphertext made outside the SDK, which the SDK must decrypt.
        String cipher = sdk.SOF_AsynmmEncrypt(data).get();
        byte[] theirs;
        if (sm) {
            SM2Engine engine = new SM2Engine();
            engine.init(false, user.keys.getPrivate());
            assertArrayEquals(data, engine.processBlock(b64(cipher), 0, b64(cipher).length));
            engine.init(true, new ParametersWithRandom(user.keys.getPublic(), TestPki.RANDOM));
            theirs = engine.processBlock(data, 0, data.length);
            String der = sdk.SOF_AsynmmEncryptAndEncodeDer(data).get();
            // The DER form is a sequence of four elements that the SDK decodes back to the
            // plaintext. It is exercised only for SM here.
            assertEquals(4, ASN1Sequence.getInstance(b64(der)).size());
            assertArrayEquals(data, sdk.SOF_DecodeDerAndAsynmmDecrypt(der).get());
        } else {
            // RSA ciphertext is PKCS#1 v1.5 padded, so SpongyCastle's PKCS1Encoding over the raw
            // engine both opens the SDK's output and produces input the SDK accepts.
            PKCS1Encoding rsa = new PKCS1Encoding(new RSAEngine());
            rsa.init(false, user.keys.getPrivate());
            assertArrayEquals(data, rsa.processBlock(b64(cipher), 0, b64(cipher).length));
            rsa.init(true, new ParametersWithRandom(user.keys.getPublic(), TestPki.RANDOM));
            theirs = rsa.processBlock(data, 0, data.length);
        }
        assertArrayEquals(data, sdk.SOF_AsynmmDecrypt(b64(theirs)).get());

        // An outside sign certificate is saved only for the stored signing key.
        byte[] renewed = user.certificate("CN=Zhang San,O=River Office", ca, "CN=Test CA", 0x77L);
        // A new certificate for the same key replaces the stored one, and the serial now reads
        // "77".
        assertTrue(sdk.SOF_SaveSignCert(b64(renewed)).get());
        assertEquals("77", sdk.SOF_GetCertSn(UsageType.SIGN).get());
        TestPki stranger = new TestPki(sm);
        // A certificate of another key is refused with 30020, and the stored serial stays "77".
        assertCode(30020, sdk.SOF_SaveSignCert(b64(stranger.certificate("CN=Li Si", ca, "CN=Test CA", 0x78L))));
        assertEquals("77", sdk.SOF_GetCertSn(UsageType.SIGN).get());
    }

    @Test
    public void hashesRandomAndLastCertOfP7b() throws Exception {
        byte[] data = new byte[20000];
        TestPki.RANDOM.nextBytes(data);
        File file = new File(context.getCacheDir(), "data.bin");
        Files.write(file.toPath(), data);
        SzcaSecSdk rsa = sdk(false, PASSWORD);
        SzcaSecSdk sm = sdk(true, PASSWORD);
        // No account is created in this test, so hashing needs none. The RSA object takes SHA-1
        // and SHA-256 and the SM object takes SM3; the reverse pairings fail with 10005 in
        // checkedWrongInputsGiveTheirCodes.
        assertArrayEquals(digest(new SHA256Digest(), data), rsa.SOF_GenerateHash(new ByteArrayInputStream(data), HashAlgo.SHA256).get());
        assertArrayEquals(digest(new SHA1Digest(), data), rsa.SOF_GenerateFileHash(file.getPath(), HashAlgo.SHA1).get());
        assertArrayEquals(digest(new SM3Digest(), data), sm.SOF_GenerateFileHash(file.getPath(), HashAlgo.SM3).get());

        // SOF_GenerateRandom(24) returns Base64 of 24 random bytes.
        assertEquals(24, b64(rsa.SOF_GenerateRandom(24).get()).length);

        TestPki ca = new TestPki(true);
        byte[] caCert = ca.certificate("CN=Test CA", ca, "CN=Test CA", 1);
        byte[] userCert = new TestPki(true).certificate("CN=Wang Wu", ca, "CN=Test CA", 2);
        // A certificates-only SignedData: no digest algorithms, empty content and no signers. DL
        // encoding keeps the set in insertion order, whereas DER would sort it, so the user
        // certificate stays last.
        byte[] p7b = new ContentInfo(CMSObjectIdentifiers.signedData, new SignedData(new DERSet(),
                new ContentInfo(CMSObjectIdentifiers.data, null),
                new DLSet(new ASN1Encodable[]{Certificate.getInstance(caCert), Certificate.getInstance(userCert)}),
                null, new DERSet())).getEncoded("DL");
        // The SDK returns the last certificate of the set as Base64.
        assertEquals(b64(userCert), sm.SOF_GetLastCertFromP7b(p7b).get());
    }

    @Test
    public void changedPasswordKeepsTheStoredItems() throws Exception {
        createAccount();
        TestPki user = new TestPki(true);
        // A self-signed certificate: the user is its own issuer.
        byte[] cert = user.certificate("CN=Zhang San", user, "CN=Zhang San", 5);
        assertTrue(sdk(true, PASSWORD).SOF_ImportExternalCert(p12File(user, cert).getPath(), "p12-pass").get());

        // Changing the password keeps the stored items. Under the new password the certificate
        // reads back and the key still signs, while the old password now finds nothing (null, not
        // an error).
        assertTrue(sdk(true, PASSWORD).SOF_ChangePassword(PASSWORD, "new-pw").get());
        SzcaSecSdk renewed = sdk(true, "new-pw");
        assertEquals(b64(cert), renewed.SOF_GetCert(UsageType.SIGN).get());
        assertTrue(user.verify("x".getBytes(), b64(renewed.SOF_SignByP1("x".getBytes()).get())));
        assertNull(sdk(true, PASSWORD).SOF_GetCert(UsageType.SIGN).get());
    }

    @Test
    public void checkedWrongInputsGiveTheirCodes() throws Exception {
        createAccount();
        SzcaSecSdk rsa = sdk(false, PASSWORD);
        SzcaSecSdk sm = sdk(true, PASSWORD);
        // Each of these wrong inputs fails with its code: a hash algorithm of the other family
        // (10005), a wrong old password (20002), and an empty or unchanged new password (10005).
        assertCode(10005, rsa.SOF_GenerateHash(new ByteArrayInputStream(new byte[1]), HashAlgo.SM3));
        assertCode(10005, sm.SOF_GenerateHash(new ByteArrayInputStream(new byte[1]), HashAlgo.SHA256));
        // For a missing file the error is thrown by the call itself, not by get(), so assertCode
        // cannot be used here.
        try {
            sm.SOF_GenerateFileHash(new File(context.getCacheDir(), "missing").getPath(), HashAlgo.SM3);
            fail();
        } catch (SzcaSdkException e) {
            assertEquals(10005, e.getCode());
        }
        assertCode(20002, rsa.SOF_ChangePassword("wrong", "new-pw"));
        assertCode(10005, rsa.SOF_ChangePassword(PASSWORD, ""));
        assertCode(10005, rsa.SOF_ChangePassword(PASSWORD, PASSWORD));

        // With no certificate imported, each job fails with its own code.
        assertCode(30001, rsa.SOF_SignByP1("x".getBytes()));
        assertCode(30002, rsa.SOF_AsynmmEncrypt("x".getBytes()));
        assertCode(30003, rsa.SOF_GetCertSn(UsageType.SIGN));
        assertCode(10009, rsa.SOF_AsynmmEncryptAndEncodeDer("x".getBytes()));

        TestPki user = new TestPki(false);
        File p12 = p12File(user, user.certificate("CN=Zhang San", user, "CN=Zhang San", 9));
        // A wrong PKCS#12 password gives 30005.
        assertCode(30005, rsa.SOF_ImportExternalCert(p12.getPath(), "wrong"));
        // The right P12 password but the wrong account password: nothing can be saved.
        assertCode(30010, sdk(false, "wrong").SOF_ImportExternalCert(p12.getPath(), "p12-pass"));
        assertTrue(rsa.SOF_ImportExternalCert(p12.getPath(), "p12-pass").get());
        // After the import under the right account password, the wrong password reads a null
        // certificate rather than an error.
        assertNull(sdk(false, "wrong").SOF_GetCert(UsageType.SIGN).get());
    }
}
