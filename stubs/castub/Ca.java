// Stand-in of the certificate authority behind the BSS, SUP, DSS, status/OCSP, CRL and TSA
// server stand-ins: an SM2 key and self-signed certificate of its own (SM3withSM2), the
// certificates it issues with their status records, its CRL, OCSP responses and an RSA
// time-stamping key certified by it. All work is done with SpongyCastle.
package castub;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.cmp.PKIFailureInfo;
import org.spongycastle.asn1.cmp.PKIFreeText;
import org.spongycastle.asn1.cmp.PKIStatus;
import org.spongycastle.asn1.cmp.PKIStatusInfo;
import org.spongycastle.asn1.gm.GMNamedCurves;
import org.spongycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.spongycastle.asn1.tsp.TimeStampResp;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.CRLReason;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.Extensions;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.asn1.x9.X9ObjectIdentifiers;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v2CRLBuilder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.spongycastle.cert.ocsp.CertificateID;
import org.spongycastle.cert.ocsp.CertificateStatus;
import org.spongycastle.cert.ocsp.OCSPReq;
import org.spongycastle.cert.ocsp.OCSPRespBuilder;
import org.spongycastle.cert.ocsp.Req;
import org.spongycastle.cert.ocsp.RespID;
import org.spongycastle.cert.ocsp.RevokedStatus;
import org.spongycastle.cert.ocsp.UnknownStatus;
import org.spongycastle.cms.CMSAbsentContent;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.ParametersWithID;
import org.spongycastle.crypto.params.ParametersWithRandom;
import org.spongycastle.crypto.signers.SM2Signer;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DigestCalculator;
import org.spongycastle.operator.DigestCalculatorProvider;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.tsp.TimeStampRequest;
import org.spongycastle.tsp.TimeStampTokenGenerator;
import org.spongycastle.util.CollectionStore;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Ca {
    public static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    public static final ASN1ObjectIdentifier SM3_WITH_SM2 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
    public static final ASN1ObjectIdentifier SM3 = new ASN1ObjectIdentifier("1.2.156.10197.1.401");
    static final ASN1ObjectIdentifier SM2_CURVE = new ASN1ObjectIdentifier("1.2.156.10197.1.301");
    static final ASN1ObjectIdentifier SHA1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");
    static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
    static final long DAY = 24L * 3600 * 1000;
    public static final SecureRandom RANDOM = new SecureRandom();

    /** Status record of an issued certificate: USE, REVOKE or HOLD, and its end of validity. */
    static class Record {
        volatile String status = "USE";
        volatile Date changed = new Date();
        Date notAfter;
    }

    private final BigInteger key = randomScalar();
    public final X509CertificateHolder cert;
    private final Map<BigInteger, Record> records = new ConcurrentHashMap<>();
    private final KeyPair tsaKeys;
    public final X509CertificateHolder tsaCert;

    public Ca() throws Exception {
        X500Name name = new X500Name("CN=Loopback Stand-in CA,O=castub,C=CN");
        cert = build(name, name, sm2Spki(DOMAIN.getG().multiply(key)), 3650, true, null);
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        tsaKeys = kpg.generateKeyPair();
        tsaCert = build(cert.getSubject(), new X500Name("CN=Loopback Stand-in TSA,O=castub,C=CN"),
                SubjectPublicKeyInfo.getInstance(tsaKeys.getPublic().getEncoded()), 3650, false,
                new Extension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping).getEncoded()));
    }

    // ---- SM2 helpers -------------------------------------------------------------------------

    public static BigInteger randomScalar() {
        BigInteger k;
        do {
            k = new BigInteger(256, RANDOM);
        } while (k.signum() == 0 || k.compareTo(DOMAIN.getN()) >= 0);
        return k;
    }

    public static ECPoint point(byte[] encoded) {
        return DOMAIN.getCurve().decodePoint(encoded).normalize();
    }

    public static byte[] encode(ECPoint p) {
        return p.normalize().getEncoded(false);
    }

    public static SubjectPublicKeyInfo sm2Spki(ECPoint p) {
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, SM2_CURVE), encode(p));
    }

    /** The default user ID of GM/T 0009 (SpongyCastle 1.58's SM2Signer would take an empty one). */
    static final byte[] SM2_ID = "1234567812345678".getBytes();

    /** SM3withSM2 signature (default user ID) in DER form. */
    public static byte[] sign(BigInteger d, byte[] msg) {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithID(new ParametersWithRandom(new ECPrivateKeyParameters(d, DOMAIN), RANDOM), SM2_ID));
        BigInteger[] rs = signer.generateSignature(msg);
        return derSignature(rs[0], rs[1]);
    }

    public static byte[] derSignature(BigInteger r, BigInteger s) {
        try {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            return new DERSequence(v).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(ECPoint pub, byte[] msg, byte[] derSig) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(derSig);
            SM2Signer signer = new SM2Signer();
            signer.init(false, new ParametersWithID(new ECPublicKeyParameters(pub, DOMAIN), SM2_ID));
            return signer.verifySignature(msg, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(),
                    ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] sm3(byte[]... parts) {
        SM3Digest d = new SM3Digest();
        for (byte[] part : parts) {
            d.update(part, 0, part.length);
        }
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    /** SM2 decryption of C1, C2, C3 with the private key d; null if C3 does not match. */
    public static byte[] sm2Decrypt(BigInteger d, ECPoint c1, byte[] c2, byte[] c3) {
        ECPoint q = c1.multiply(d).normalize();
        byte[] x2 = q.getAffineXCoord().getEncoded();
        byte[] y2 = q.getAffineYCoord().getEncoded();
        byte[] m = new byte[c2.length];
        for (int ct = 1, off = 0; off < m.length; ct++, off += 32) {
            byte[] h = sm3(x2, y2, new byte[]{(byte) (ct >>> 24), (byte) (ct >>> 16), (byte) (ct >>> 8), (byte) ct});
            for (int i = 0; i < 32 && off + i < m.length; i++) {
                m[off + i] = (byte) (c2[off + i] ^ h[i]);
            }
        }
        return Arrays.equals(sm3(x2, m, y2), c3) ? m : null;
    }

    /** SM3withSM2 content signer for certificates, CRLs and OCSP responses. */
    static ContentSigner signer(BigInteger d) {
        return new ContentSigner() {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();

            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(SM3_WITH_SM2);
            }

            public OutputStream getOutputStream() {
                return out;
            }

            public byte[] getSignature() {
                return sign(d, out.toByteArray());
            }
        };
    }

    /** Digest calculators for SHA-1, SHA-256 and SM3 (certificate IDs of OCSP). */
    public static final DigestCalculatorProvider DIGESTS = alg -> {
        ASN1ObjectIdentifier oid = alg.getAlgorithm();
        Digest d = SM3.equals(oid) ? new SM3Digest() : SHA256.equals(oid) ? new SHA256Digest()
                : SHA1.equals(oid) ? new SHA1Digest() : null;
        if (d == null) {
            throw new org.spongycastle.operator.OperatorCreationException("unsupported digest " + oid);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        return new DigestCalculator() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return alg;
            }

            public OutputStream getOutputStream() {
                return buf;
            }

            public byte[] getDigest() {
                byte[] in = buf.toByteArray();
                d.update(in, 0, in.length);
                byte[] out = new byte[d.getDigestSize()];
                d.doFinal(out, 0);
                return out;
            }
        };
    };

    // ---- issuing -----------------------------------------------------------------------------

    private X509CertificateHolder build(X500Name issuer, X500Name subject, SubjectPublicKeyInfo spki, long days,
                                        boolean isCa, Extension extra) throws Exception {
        BigInteger serial = new BigInteger(63, RANDOM).add(BigInteger.ONE);
        Date from = new Date(System.currentTimeMillis() - DAY);
        Date to = new Date(from.getTime() + DAY + days * DAY);
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(issuer, serial, from, to, subject, spki);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        if (extra != null) {
            b.addExtension(extra);
        }
        X509CertificateHolder holder = b.build(signer(key));
        Record rec = new Record();
        rec.notAfter = to;
        records.put(serial, rec);
        return holder;
    }

    /** Issues a certificate for the given subject and public key; negative days give one already expired. */
    public synchronized X509CertificateHolder issue(X500Name subject, SubjectPublicKeyInfo spki, long days) throws Exception {
        return build(cert.getSubject(), subject, spki, days, false, null);
    }

    public static boolean p10Valid(PKCS10CertificationRequest p10) {
        try {
            if (SM3_WITH_SM2.equals(p10.getSignatureAlgorithm().getAlgorithm())) {
                ECPoint pub = point(p10.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
                return verify(pub, p10.toASN1Structure().getCertificationRequestInfo().getEncoded(), p10.getSignature());
            }
            return p10.isSignatureValid(new JcaContentVerifierProviderBuilder()
                    .build(new JcaPKCS10CertificationRequest(p10).getPublicKey()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Certificates-only PKCS#7 (P7B) holding the given certificate and the CA certificate. */
    public byte[] p7b(X509CertificateHolder userCert) throws Exception {
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addCertificates(new CollectionStore<>(Arrays.asList(userCert, cert)));
        return gen.generate(new CMSAbsentContent()).getEncoded();
    }

    public static String hex(BigInteger serial) {
        return serial.toString(16).toUpperCase();
    }

    // ---- status ------------------------------------------------------------------------------

    /** Sets the status (USE, REVOKE or HOLD) of an issued certificate; false if it is not ours. */
    public boolean setStatus(BigInteger serial, String status) {
        Record rec = records.get(serial);
        if (rec == null) {
            return false;
        }
        rec.status = status;
        rec.changed = new Date();
        return true;
    }

    /** {status, "Y"/"N" for expired} of a serial, or null if this CA did not issue it. */
    public String[] status(BigInteger serial) {
        Record rec = records.get(serial);
        return rec == null ? null : new String[]{rec.status, rec.notAfter.before(new Date()) ? "Y" : "N"};
    }

    public byte[] crl() throws Exception {
        Date now = new Date();
        X509v2CRLBuilder b = new X509v2CRLBuilder(cert.getSubject(), now);
        b.setNextUpdate(new Date(now.getTime() + DAY));
        for (Map.Entry<BigInteger, Record> e : records.entrySet()) {
            String st = e.getValue().status;
            if (!"USE".equals(st)) {
                b.addCRLEntry(e.getKey(), e.getValue().changed, "HOLD".equals(st) ? CRLReason.certificateHold : CRLReason.keyCompromise);
            }
        }
        return b.build(signer(key)).getEncoded();
    }

    public byte[] ocsp(byte[] request) throws Exception {
        OCSPReq req;
        try {
            req = new OCSPReq(request);
        } catch (Exception e) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null).getEncoded();
        }
        Date now = new Date();
        BasicOCSPRespBuilder b = new BasicOCSPRespBuilder(new RespID(cert.getSubject()));
        for (Req r : req.getRequestList()) {
            CertificateID id = r.getCertID();
            Record rec = id.matchesIssuer(cert, DIGESTS) ? records.get(id.getSerialNumber()) : null;
            CertificateStatus st = rec == null ? new UnknownStatus()
                    : "USE".equals(rec.status) ? CertificateStatus.GOOD
                    : new RevokedStatus(rec.changed, "HOLD".equals(rec.status) ? CRLReason.certificateHold : CRLReason.keyCompromise);
            b.addResponse(id, st, now, new Date(now.getTime() + DAY), null);
        }
        Extension nonce = req.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        if (nonce != null) {
            b.setResponseExtensions(new Extensions(nonce));
        }
        return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                b.build(signer(key), new X509CertificateHolder[]{cert}, now)).getEncoded();
    }

    /** RFC 3161 answer: SHA-1, SHA-256 and SM3 imprints of the right length are granted. */
    public byte[] timestamp(byte[] request) throws Exception {
        TimeStampRequest req = new TimeStampRequest(request);
        ASN1ObjectIdentifier alg = req.getMessageImprintAlgOID();
        int len = SHA1.equals(alg) ? 20 : SHA256.equals(alg) || SM3.equals(alg) ? 32 : -1;
        if (len != req.getMessageImprintDigest().length) {
            return new TimeStampResp(new PKIStatusInfo(PKIStatus.rejection, new PKIFreeText("unsupported digest"),
                    new PKIFailureInfo(PKIFailureInfo.badAlg)), null).getEncoded();
        }
        TimeStampTokenGenerator gen = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", tsaKeys.getPrivate(),
                        new JcaX509CertificateConverter().getCertificate(tsaCert)),
                DIGESTS.get(new AlgorithmIdentifier(SHA1)), new ASN1ObjectIdentifier("2.5.29.32.0"));
        gen.addCertificates(new CollectionStore<>(Arrays.asList(tsaCert, cert)));
        return new TimeStampResp(new PKIStatusInfo(PKIStatus.granted),
                gen.generate(req, new BigInteger(63, RANDOM), new Date()).toCMSSignedData().toASN1Structure()).getEncoded();
    }
}
