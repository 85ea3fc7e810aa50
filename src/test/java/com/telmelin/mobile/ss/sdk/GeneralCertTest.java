/*
 * Exercises SzcaSecSdk's SM certificate flow against the servers that CaServers.start() launches:
 * applying by BSS auth code or SUP identity number, querying status, and producing long-term
 * PKCS#7 signatures. Each test creates an account on disk, builds the SDK over it and has the
 * servers issue certificates. SpongyCastle and TestPki.sm2Verify then check every result against
 * the CA's public key. The long-term test takes the SignedData apart to reach the CRL, the OCSP
 * response and the signer's time-stamp token.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.api.sec.RsaSecApi;
import com.telmelin.mobile.ss.model.CertAlgo;
import com.telmelin.mobile.ss.model.CertSource;
import com.telmelin.mobile.ss.model.CertStatus;
import com.telmelin.mobile.ss.model.OcspRequest;
import com.telmelin.mobile.ss.model.UsageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1TaggedObject;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.OtherRevocationInfoFormat;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerInfo;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.asn1.x509.CertificateList;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.ocsp.BasicOCSPResp;
import org.spongycastle.cert.ocsp.CertificateStatus;
import org.spongycastle.cert.ocsp.OCSPResp;
import org.spongycastle.cert.ocsp.UnknownStatus;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.tsp.TimeStampToken;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import castub.Ca;
import castub.CaServers;

import static com.telmelin.mobile.ss.sdk.TestPki.assertCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Certificate apply (BSS, SUP), status and long-term signatures against the loopback stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GeneralCertTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The account is created with RsaSecApi before the builder is given the same base path,
     * account and password. The base path is a directory named after the account, so each account
     * name gets its own files. supAesKey is null for the BSS source.
     */
    private SzcaSecSdk sdk(String account, CertSource source, String supAesKey) throws Exception {
        String basePath = new File(context.getFilesDir(), account).getAbsolutePath();
        assertTrue(new RsaSecApi().createAccount(basePath, account, "pw-" + account).get());
        return SzcaSecSdk.newBuilder(context).setAccount(account).setPassword("pw-" + account).setBasePath(basePath)
                .setDeviceId("device-1").setCertAlgo(CertAlgo.SM).setCertSource(source).setSupAesKey(supAesKey).build();
    }

    /**
     * The CA's raw SM2 point, read from the bit string of its certificate's SubjectPublicKeyInfo,
     * is the form TestPki.sm2Verify takes throughout this class.
     */
    private static byte[] caKey(CaServers servers) {
        return servers.ca.cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }

    @Test
    public void bssIssuesSignAndEncryptionCertificatesForTheKeysMadeHere() throws Exception {
        CaServers servers = CaServers.start();
        // Registers the auth code with the subject DN that the issued certificates are later
        // compared against.
        servers.bss.addAuthCode("AUTH-LISI", "CN=李四,O=河长办,C=CN", 256, "DOUBLE");
        SzcaSecSdk sdk = sdk("lisi", CertSource.BSS, null);
        String bss = servers.url("/bss/certappservlet");
        // An auth code the BSS was never given is refused with 40003 before the registered one
        // succeeds.
        assertCode(40003, sdk.SOF_RequestCert(bss, "AUTH-UNKNOWN"));
        assertTrue(sdk.SOF_RequestCert(bss, "AUTH-LISI").get());
        // For every UsageType value, the certificate must be signed by the CA, carry the
        // registered DN, and hold the same public key that SOF_GetPublicKey reports for that
        // usage.
        for (UsageType usage : UsageType.values()) {
            Certificate cert = Certificate.getInstance(Base64.getDecoder().decode(sdk.SOF_GetCert(usage).get()));
            assertTrue(TestPki.sm2Verify(caKey(servers), cert.getTBSCertificate().getEncoded(), cert.getSignature().getBytes()));
            assertEquals(new X500Name("CN=李四,O=河长办,C=CN"), cert.getSubject());
            assertArrayEquals(Base64.getDecoder().decode(sdk.SOF_GetPublicKey(usage).get()),
                    cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
        }
        // The SOF_SignByP1 signature over UTF-8 bytes must verify under the SIGN public key the
        // SDK reports.
        byte[] data = "巡河".getBytes(StandardCharsets.UTF_8);
        assertTrue(TestPki.sm2Verify(Base64.getDecoder().decode(sdk.SOF_GetPublicKey(UsageType.SIGN).get()), data,
                Base64.getDecoder().decode(sdk.SOF_SignByP1(data).get())));
    }

    @Test
    public void supP12IsImportedAsTheSignCertificate() throws Exception {
        CaServers servers = CaServers.start();
        // Enrols the identity number with the SUP server; the SDK is built with that server's AES
        // key.
        servers.sup.enrol("440301198805056613", "chenba");
        SzcaSecSdk sdk = sdk("chenba", CertSource.SUP, servers.sup.aesKey);
        String sup = servers.url("/sup/certRequest");
        // A number that was never enrolled is refused with 40002.
        assertCode(40002, sdk.SOF_RequestCert(sup, "440301198805050000"));
        assertTrue(sdk.SOF_RequestCert(sup, "440301198805056613").get());
        // The imported certificate is read as the SIGN one and must be CA-signed, and its key must
        // sign two different messages in turn.
        Certificate cert = Certificate.getInstance(Base64.getDecoder().decode(sdk.SOF_GetCert(UsageType.SIGN).get()));
        assertTrue(TestPki.sm2Verify(caKey(servers), cert.getTBSCertificate().getEncoded(), cert.getSignature().getBytes()));
        for (String text : new String[]{"one", "two"}) {
            assertTrue(TestPki.sm2Verify(cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes(), text.getBytes(),
                    Base64.getDecoder().decode(sdk.SOF_SignByP1(text.getBytes()).get())));
        }
    }

    @Test
    public void statusComesFromTheCaRecords() throws Exception {
        CaServers servers = CaServers.start();
        SzcaSecSdk sdk = sdk("status01", CertSource.BSS, null);
        String url = servers.url("/status/query");
        // One certificate is issued per status. EXPIRED is never set through setStatus: its
        // certificate is issued with -2 where the others get 30, and the SDK must still report
        // EXPIRED.
        String[] expected = {"USE", "REVOKE", "HOLD", "EXPIRED"};
        for (String status : expected) {
            // The subject key is a random SM2 point G·k; only the serial is used afterwards.
            BigInteger serial = servers.ca.issue(new X500Name("CN=" + status), Ca.sm2Spki(Ca.DOMAIN.getG().multiply(Ca.randomScalar())),
                    status.equals("EXPIRED") ? -2 : 30).getSerialNumber();
            if (!status.equals("EXPIRED")) {
                servers.ca.setStatus(serial, status);
            }
            // The SDK is given the serial as hex from BigInteger.toString(16), and the reported
            // CertStatus must have the same name as the CA record.
            assertEquals(CertStatus.valueOf(status), sdk.SOF_QueryCertStatus(serial.toString(16), url).get());
        }
        // A serial the CA never issued is refused with 40001.
        assertCode(40001, sdk.SOF_QueryCertStatus("123456789ABCDEF", url));
    }

    @Test
    public void longTermSignatureCarriesCrlOcspAndTimeStamp() throws Exception {
        CaServers servers = CaServers.start();
        servers.sup.enrol("440301198805056621", "zhoujiu");
        SzcaSecSdk sdk = sdk("zhoujiu", CertSource.SUP, servers.sup.aesKey);
        assertTrue(sdk.SOF_RequestCert(servers.url("/sup/certRequest"), "440301198805056621").get());
        byte[] certDer = Base64.getDecoder().decode(sdk.SOF_GetCert(UsageType.SIGN).get());
        byte[] pub = Certificate.getInstance(certDer).getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] data = "河长令".getBytes(StandardCharsets.UTF_8);

        // The OcspRequest names the CA certificate as issuer with SHA1. The Base64 result is
        // unwrapped to SignedData by signedData.
        SignedData sd = signedData(sdk.SOF_SignByP7dWithLts(data, servers.url("/tsa"), servers.url("/status/crl"),
                new OcspRequest(servers.url("/status/ocsp"), "SHA1", servers.ca.cert.getEncoded()), false).get());
        checkSignerAndTimeStamp(servers, sd, pub, data);
        // The CRL set holds the CRL at index 0 and the OCSP response at index 1, which ocsp reads;
        // the CRL must be signed by the CA.
        CertificateList crl = CertificateList.getInstance(sd.getCRLs().getObjectAt(0));
        assertTrue(TestPki.sm2Verify(caKey(servers), crl.getTBSCertList().getEncoded(), crl.getSignature().getBytes()));
        BasicOCSPResp ocsp = ocsp(sd);
        // The OCSP response must be signed by the CA, report GOOD, and name this certificate's
        // serial.
        assertTrue(TestPki.sm2Verify(caKey(servers), ocsp.getTBSResponseData(), ocsp.getSignature()));
        assertEquals(CertificateStatus.GOOD, ocsp.getResponses()[0].getCertStatus());
        assertEquals(Certificate.getInstance(certDer).getSerialNumber().getValue(), ocsp.getResponses()[0].getCertID().getSerialNumber());

        // An issuer that is not the CA's: the responder does not know the certificate.
        sd = signedData(sdk.SOF_SignByP7dWithLts(data, servers.url("/tsa"), servers.url("/status/crl"),
                new OcspRequest(servers.url("/status/ocsp"), "SM3", certDer), false).get());
        assertTrue(ocsp(sd).getResponses()[0].getCertStatus() instanceof UnknownStatus);

        // SOF_SignByP7aWithLts embeds the data as encapsulated content and has no CRL set, but
        // still carries the signer's signature and the time-stamp.
        sd = signedData(sdk.SOF_SignByP7aWithLts(data, servers.url("/tsa"), false).get());
        assertArrayEquals(data, ASN1OctetString.getInstance(sd.getEncapContentInfo().getContent()).getOctets());
        assertNull(sd.getCRLs());
        checkSignerAndTimeStamp(servers, sd, pub, data);
    }

    /**
     * Base64-decodes, parses a ContentInfo and reads its content as SignedData without checking
     * the content type.
     */
    private static SignedData signedData(String b64) {
        return SignedData.getInstance(ContentInfo.getInstance(Base64.getDecoder().decode(b64)).getContent());
    }

    /**
     * The second revocation entry is a tagged OtherRevocationInfoFormat. Its info is re-encoded,
     * parsed as an OCSPResp, and the response object is cast to BasicOCSPResp. A missing index or
     * a different type throws.
     */
    private static BasicOCSPResp ocsp(SignedData sd) throws Exception {
        return (BasicOCSPResp) new OCSPResp(OtherRevocationInfoFormat.getInstance(ASN1TaggedObject.getInstance(
                sd.getCRLs().getObjectAt(1)), false).getInfo().toASN1Primitive().getEncoded()).getResponseObject();
    }

    /** The signer's SM2 signature over the data, and a time-stamp of the TSA (certified by the CA) over its SM3. */
    private static void checkSignerAndTimeStamp(CaServers servers, SignedData sd, byte[] pub, byte[] data) throws Exception {
        // Only the first signer is checked. Its encrypted digest is the raw SM2 signature over the
        // data itself, verified with the signer's point.
        SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
        byte[] signature = si.getEncryptedDigest().getOctets();
        assertTrue(TestPki.sm2Verify(pub, data, signature));
        // The token is the first value of the unsigned attribute id_aa_signatureTimeStampToken, a
        // ContentInfo wrapping CMS SignedData.
        TimeStampToken token = new TimeStampToken(new CMSSignedData(ContentInfo.getInstance(new AttributeTable(
                si.getUnauthenticatedAttributes()).get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken).getAttrValues().getObjectAt(0))));
        X509CertificateHolder tsa = servers.ca.tsaCert;
        // validate checks the token's signature with the TSA certificate, and the next line checks
        // that the CA signed that certificate.
        token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa));
        assertTrue(TestPki.sm2Verify(caKey(servers), tsa.toASN1Structure().getTBSCertificate().getEncoded(), tsa.getSignature()));
        // The message imprint must be SM3 of the signature bytes, not of the data: a 32-byte
        // digest compared byte for byte.
        SM3Digest sm3 = new SM3Digest();
        sm3.update(signature, 0, signature.length);
        byte[] imprint = new byte[32];
        sm3.doFinal(imprint, 0);
        assertArrayEquals(imprint, token.getTimeStampInfo().getMessageImprintDigest());
    }
}
