/*
 * Makes SM2 or RSA key pairs and builds signatures, certificates and PKCS#12 files from them with
 * SpongyCastle's low-level classes, so the tests can check SDK output without going through the
 * SDK. The sm flag, fixed at construction, picks the family for every method: SM2 on sm2p256v1
 * with the fixed user id, or 2048-bit RSA with SHA-256 and PKCS#1 v1.5. certificate() takes the
 * public key from this object and the algorithm identifier and signature from the issuer, so a
 * self-signed certificate passes this object as issuer. p12() turns the key into a JCA key through
 * PKCS#8 and stores it with the certificate.
 */
package com.telmelin.mobile.ss.sdk;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.gm.GMNamedCurves;
import org.spongycastle.asn1.gm.GMObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x509.TBSCertificate;
import org.spongycastle.asn1.x509.Time;
import org.spongycastle.asn1.x509.V3TBSCertificateGenerator;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.asn1.x9.X9ObjectIdentifiers;
import org.spongycastle.crypto.AsymmetricCipherKeyPair;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.ECKeyPairGenerator;
import org.spongycastle.crypto.generators.RSAKeyPairGenerator;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECKeyGenerationParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.ParametersWithID;
import org.spongycastle.crypto.params.ParametersWithRandom;
import org.spongycastle.crypto.params.RSAKeyGenerationParameters;
import org.spongycastle.crypto.params.RSAKeyParameters;
import org.spongycastle.crypto.signers.RSADigestSigner;
import org.spongycastle.crypto.signers.SM2Signer;
import org.spongycastle.crypto.util.PrivateKeyInfoFactory;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;

/**
 * Keys, certificates and PKCS#12 files made and checked with SpongyCastle's own classes, apart
 * from the SDK and its native stand-in.
 */
class TestPki {

    /**
     * Passed explicitly to KeyFactory, KeyStore and CertificateFactory so that those lookups use
     * this provider.
     */
    static final BouncyCastleProvider SC = new BouncyCastleProvider();
    static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Domain parameters of the named SM2 curve (curve, base point, order, cofactor) for key
     * generation and for verifying against a bare point.
     */
    static final ECDomainParameters SM2 = new ECDomainParameters(
            SM2_CURVE.getCurve(), SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());
    /**
     * Shared by key generation, SM2 signing and the tests' own encryption and random data.
     */
    static final SecureRandom RANDOM = new SecureRandom();
    /** The default user id of GM/T 0009; SpongyCastle 1.58's SM2Signer defaults to an empty one. */
    static final byte[] SM2_ID = "1234567812345678".getBytes();

    final boolean sm;
    final AsymmetricCipherKeyPair keys;

    TestPki(boolean sm) {
        this.sm = sm;
        if (sm) {
            ECKeyPairGenerator gen = new ECKeyPairGenerator();
            gen.init(new ECKeyGenerationParameters(SM2, RANDOM));
            keys = gen.generateKeyPair();
        } else {
            RSAKeyPairGenerator gen = new RSAKeyPairGenerator();
            // Public exponent 65537, a 2048-bit modulus and certainty 80 for the prime tests.
            gen.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), RANDOM, 2048, 80));
            keys = gen.generateKeyPair();
        }
    }

    /** 32-byte d of an SM2 key. */
    byte[] sm2D() {
        // Left-pads d with zeros, so a d with leading zero bytes still gives 32 bytes.
        return org.spongycastle.util.BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) keys.getPrivate()).getD());
    }

    /** 65-byte 04||X||Y of an SM2 key. */
    byte[] sm2Point() {
        // getEncoded(false) gives the uncompressed 04||X||Y form, the bytes the SDK reports as the
        // public key.
        return ((ECPublicKeyParameters) keys.getPublic()).getQ().getEncoded(false);
    }

    SubjectPublicKeyInfo publicKeyInfo() throws Exception {
        if (sm) {
            // SM2 keys are described as ecPublicKey with the sm2p256v1 OID as parameter, and the
            // key bits are the 65-byte point.
            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                    GMObjectIdentifiers.sm2p256v1), sm2Point());
        }
        RSAKeyParameters k = (RSAKeyParameters) keys.getPublic();
        // RSA keys use rsaEncryption with explicit NULL parameters, and the key bits are the DER
        // RSAPublicKey of modulus and exponent.
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new org.spongycastle.asn1.pkcs.RSAPublicKey(k.getModulus(), k.getExponent()));
    }

    byte[] sign(byte[] data) throws Exception {
        if (sm) {
            SM2Signer signer = new SM2Signer();
            // The signer gets randomness and the fixed id. (r, s) is encoded as a DER SEQUENCE of
            // two INTEGERs, the form sm2Verify parses.
            signer.init(true, new ParametersWithID(new ParametersWithRandom(keys.getPrivate(), RANDOM), SM2_ID));
            BigInteger[] rs = signer.generateSignature(data);
            return new DERSequence(new ASN1Integer[]{new ASN1Integer(rs[0]), new ASN1Integer(rs[1])}).getEncoded("DER");
        }
        // RSADigestSigner wraps the SHA-256 hash in a DigestInfo and pads it per PKCS#1 v1.5.
        RSADigestSigner signer = new RSADigestSigner(new SHA256Digest());
        signer.init(true, keys.getPrivate());
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    static boolean sm2Verify(byte[] point, byte[] data, byte[] signature) {
        SM2Signer signer = new SM2Signer();
        // The point is decoded on the SM2 curve, and the same fixed id must be used as in sign()
        // or the Z value differs and verification fails.
        signer.init(false, new ParametersWithID(new ECPublicKeyParameters(SM2.getCurve().decodePoint(point), SM2), SM2_ID));
        // A signature that is not a two-INTEGER DER sequence makes parsing throw instead of
        // returning false.
        ASN1Sequence rs = ASN1Sequence.getInstance(signature);
        return signer.verifySignature(data, ASN1Integer.getInstance(rs.getObjectAt(0)).getValue(),
                ASN1Integer.getInstance(rs.getObjectAt(1)).getValue());
    }

    /** Checks a signature with SpongyCastle's SM2Signer (e = SM3(Z||M)) or SHA256withRSA. */
    boolean verify(byte[] data, byte[] signature) {
        if (sm) {
            return sm2Verify(sm2Point(), data, signature);
        }
        RSADigestSigner signer = new RSADigestSigner(new SHA256Digest());
        signer.init(false, keys.getPublic());
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    AlgorithmIdentifier signatureAlgorithm() {
        // The SM2 identifier carries no parameters, while the RSA one carries an explicit NULL as
        // X.509 commonly expects.
        return sm ? new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3)
                : new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
    }

    /** A certificate of this key, signed by the issuer's key (self-signed when issuer is this). */
    byte[] certificate(String subject, TestPki issuer, String issuerName, long serial) throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(serial));
        // The TBS signature algorithm and the outer one added below both come from the issuer, so
        // they match as X.509 requires.
        tbs.setSignature(issuer.signatureAlgorithm());
        tbs.setIssuer(new X500Name(issuerName));
        tbs.setSubject(new X500Name(subject));
        // Valid from one day before now to 365 days after. 365 * 86400000L is 31,536,000,000 ms,
        // which needs the long suffix because it exceeds the int range.
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365 * 86400000L)));
        tbs.setSubjectPublicKeyInfo(publicKeyInfo());
        TBSCertificate tbsCert = tbs.generateTBSCertificate();
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbsCert);
        v.add(issuer.signatureAlgorithm());
        // The issuer signs the DER of the TBS certificate, and the result becomes the bit string
        // of the outer sequence.
        v.add(new DERBitString(issuer.sign(tbsCert.getEncoded("DER"))));
        // Parsing through Certificate.getInstance checks the three-part structure before
        // re-encoding it as DER.
        return Certificate.getInstance(new DERSequence(v)).getEncoded("DER");
    }

    PrivateKey jcaPrivateKey() throws Exception {
        // The key is first encoded as PKCS#8. An SM2 key is an EC key with SM2 curve parameters,
        // so it is read back through the "EC" KeyFactory.
        byte[] pkcs8 = PrivateKeyInfoFactory.createPrivateKeyInfo(keys.getPrivate()).getEncoded();
        return KeyFactory.getInstance(sm ? "EC" : "RSA", SC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    byte[] p12(byte[] cert, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", SC);
        // load(null, null) initialises an empty keystore, which is needed before any entry can be
        // set.
        ks.load(null, null);
        java.security.cert.Certificate x509 = CertificateFactory.getInstance("X.509", SC)
                .generateCertificate(new ByteArrayInputStream(cert));
        // The key is stored under alias "sign" with the same password that protects the file
        // below.
        ks.setKeyEntry("sign", jcaPrivateKey(), password.toCharArray(), new java.security.cert.Certificate[]{x509});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, password.toCharArray());
        return out.toByteArray();
    }

    /** The SDK call fails with the error code given. */
    static void assertCode(int code, com.telmelin.mobile.ss.sdk.SzcaFuture<?> future) {
        // get() must throw SzcaSdkException with the expected code. The AssertionError from fail()
        // is not caught by this catch, and any other exception propagates.
        try {
            future.get();
            org.junit.Assert.fail("expected " + code);
        } catch (com.telmelin.mobile.ss.model.SzcaSdkException e) {
            org.junit.Assert.assertEquals(code, e.getCode());
        }
    }
}
