// Stand-in for the native library "mssa" (libmssa.so, not available): its PKCS functions
// (PKCS#10 requests, PKCS#7 signed data, P7B bundles, certificates, PKCS#12) done with
// SpongyCastle's ASN.1 classes and the SM2/RSA code of MssaCrypto.
// PKCS#7: SignedData version 1, one SignerInfo by issuer and serial, no signed attributes, so the
// signature covers the content itself (SM3withSM2 or SHA256withRSA).
package mssa;

import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.IssuerAndSerialNumber;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerIdentifier;
import org.spongycastle.asn1.cms.SignerInfo;
import org.spongycastle.asn1.gm.GMObjectIdentifiers;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.CertificationRequest;
import org.spongycastle.asn1.pkcs.CertificationRequestInfo;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.pkcs.RSAPublicKey;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x9.X9ObjectIdentifiers;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.BigIntegers;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStore;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Base64;
import java.util.Enumeration;

public final class MssaPkcs {

    public static final AlgorithmIdentifier SM3 = new AlgorithmIdentifier(GMObjectIdentifiers.sm3);
    public static final AlgorithmIdentifier SHA256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
    public static final AlgorithmIdentifier SM3_WITH_SM2 = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
    public static final AlgorithmIdentifier SHA256_WITH_RSA = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
    public static final AlgorithmIdentifier RSA = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);

    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    private MssaPkcs() {
    }

    // ---- keys ----

    public static SubjectPublicKeyInfo sm2PublicKeyInfo(byte[] point) {
        return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                GMObjectIdentifiers.sm2p256v1), point);
    }

    public static SubjectPublicKeyInfo rsaPublicKeyInfo(byte[] pkcs1) throws java.io.IOException {
        return new SubjectPublicKeyInfo(RSA, RSAPublicKey.getInstance(pkcs1));
    }

    /**
     * "/C=CN/O=x/CN=y" (OpenSSL form, as the SDK writes it), "CN=y,O=x", or a bare common name.
     */
    public static X500Name parseDn(String dn) {
        String s = dn.trim();
        if (s.startsWith("/")) {
            X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
            for (String rdn : s.substring(1).split("/")) {
                int eq = rdn.indexOf('=');
                if (eq > 0) {
                    builder.addRDN(BCStyle.INSTANCE.attrNameToOID(rdn.substring(0, eq).trim()), rdn.substring(eq + 1));
                }
            }
            return builder.build();
        }
        return new X500Name(s.contains("=") ? s : "CN=" + s);
    }

    // ---- PKCS#10 ----

    /** Base64 DER request signed with SM3withSM2; called with the private key. */
    public static String gen_req_sm2_with_sm3(String dn, byte[] pri) {
        try {
            ECPrivateKeyParameters key = MssaCrypto.sm2Private(pri);
            CertificationRequestInfo info = new CertificationRequestInfo(parseDn(dn),
                    sm2PublicKeyInfo(MssaCrypto.sm2_get_pub_key_by_pri_key(pri)), new DERSet());
            byte[] sig = MssaCrypto.sm2SignData(key, info.getEncoded(ASN1Encoding.DER));
            return Base64.getEncoder().encodeToString(
                    new CertificationRequest(info, SM3_WITH_SM2, new DERBitString(sig)).getEncoded(ASN1Encoding.DER));
        } catch (Exception e) {
            return null;
        }
    }

    /** Base64 DER request signed with SHA256withRSA; called with the private key. */
    public static String gen_req_rsa_with_sha256(String dn, byte[] pri) {
        try {
            CertificationRequestInfo info = new CertificationRequestInfo(parseDn(dn),
                    rsaPublicKeyInfo(MssaCrypto.rsa_get_pub_key_by_pri_key(pri)), new DERSet());
            byte[] sig = MssaCrypto.rsa_private_key_sha256_sign(pri, info.getEncoded(ASN1Encoding.DER));
            return Base64.getEncoder().encodeToString(
                    new CertificationRequest(info, SHA256_WITH_RSA, new DERBitString(sig)).getEncoded(ASN1Encoding.DER));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PKCS#7 ----

    private static byte[] pkcs7Sign(byte[] certDer, byte[] pri, byte[] src, boolean attach, boolean sm2) {
        try {
            Certificate cert = Certificate.getInstance(certDer);
            byte[] sig = sm2
                    ? MssaCrypto.sm2SignData(MssaCrypto.sm2Private(pri), src)
                    : MssaCrypto.rsa_private_key_sha256_sign(pri, src);
            if (sig == null) {
                return null;
            }
            SignerInfo signer = new SignerInfo(
                    new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber().getValue())),
                    sm2 ? SM3 : SHA256, (ASN1Set) null,
                    sm2 ? SM3_WITH_SM2 : RSA, new DEROctetString(sig), null);
            ContentInfo content = new ContentInfo(CMSObjectIdentifiers.data, attach ? new DEROctetString(src) : null);
            SignedData signedData = new SignedData(new DERSet(sm2 ? SM3 : SHA256), content,
                    new DERSet(cert), null, new DERSet(signer));
            return new ContentInfo(CMSObjectIdentifiers.signedData, signedData).getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] pkcs7_sm2_sm3_attach_sign(byte[] cert, byte[] pri, byte[] src) {
        return pkcs7Sign(cert, pri, src, true, true);
    }

    public static byte[] pkcs7_sm2_sm3_detach_sign(byte[] cert, byte[] pri, byte[] src) {
        return pkcs7Sign(cert, pri, src, false, true);
    }

    public static byte[] pkcs7_rsa_sha256_attach_sign(byte[] cert, byte[] pri, byte[] src) {
        return pkcs7Sign(cert, pri, src, true, false);
    }

    public static byte[] pkcs7_rsa_sha256_detach_sign(byte[] cert, byte[] pri, byte[] src) {
        return pkcs7Sign(cert, pri, src, false, false);
    }

    /**
     * Checks each signer against its certificate in the bundle. src null: the attached content is
     * used. With signed attributes, their DER SET is what was signed and the messageDigest
     * attribute must match the content.
     */
    public static boolean pkcs7_verify(byte[] pkcs7, byte[] src) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(pkcs7).getContent());
            byte[] content = src;
            if (content == null) {
                if (sd.getEncapContentInfo().getContent() == null) {
                    return false;
                }
                content = ASN1OctetString.getInstance(sd.getEncapContentInfo().getContent()).getOctets();
            }
            if (sd.getSignerInfos().size() == 0) {
                return false;
            }
            for (Enumeration<?> e = sd.getSignerInfos().getObjects(); e.hasMoreElements(); ) {
                SignerInfo si = SignerInfo.getInstance(e.nextElement());
                IssuerAndSerialNumber ias = IssuerAndSerialNumber.getInstance(si.getSID().getId());
                Certificate cert = null;
                for (Enumeration<?> c = sd.getCertificates().getObjects(); c.hasMoreElements(); ) {
                    Certificate candidate = Certificate.getInstance(c.nextElement());
                    if (candidate.getSerialNumber().getValue().equals(ias.getSerialNumber().getValue())
                            && candidate.getIssuer().equals(ias.getName())) {
                        cert = candidate;
                    }
                }
                if (cert == null) {
                    return false;
                }
                boolean sm3 = GMObjectIdentifiers.sm3.equals(si.getDigestAlgorithm().getAlgorithm());
                byte[] signed = content;
                if (si.getAuthenticatedAttributes() != null) {
                    byte[] digest = sm3 ? MssaCrypto.sm3(content)
                            : MssaCrypto.digest(new org.spongycastle.crypto.digests.SHA256Digest(), content);
                    org.spongycastle.asn1.cms.AttributeTable attrs = new org.spongycastle.asn1.cms.AttributeTable(si.getAuthenticatedAttributes());
                    org.spongycastle.asn1.cms.Attribute md = attrs.get(PKCSObjectIdentifiers.pkcs_9_at_messageDigest);
                    if (md == null || !java.util.Arrays.equals(digest,
                            ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets())) {
                        return false;
                    }
                    signed = si.getAuthenticatedAttributes().getEncoded(ASN1Encoding.DER);
                }
                byte[] pub = cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
                byte[] sig = si.getEncryptedDigest().getOctets();
                boolean ok = sm3 ? MssaCrypto.sm2_public_key_sm3_verify(pub, sig, signed)
                        : MssaCrypto.rsa_public_key_sha256_verify(pub, sig, signed);
                if (!ok) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- certificates and P7B ----

    private static ASN1Set certificates(byte[] p7b) {
        return SignedData.getInstance(ContentInfo.getInstance(p7b).getContent()).getCertificates();
    }

    public static byte[] get_last_cert_from_p7b(byte[] p7b) {
        try {
            ASN1Set certs = certificates(p7b);
            return certs.size() == 0 ? null
                    : Certificate.getInstance(certs.getObjectAt(certs.size() - 1)).getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    /** The certificate whose serial number (hex, any case, leading zeros ignored) is sn. */
    public static byte[] get_cert_from_p7b(byte[] p7b, String sn) {
        try {
            BigInteger wanted = new BigInteger(sn.trim(), 16);
            for (Enumeration<?> c = certificates(p7b).getObjects(); c.hasMoreElements(); ) {
                Certificate cert = Certificate.getInstance(c.nextElement());
                if (cert.getSerialNumber().getValue().equals(wanted)) {
                    return cert.getEncoded(ASN1Encoding.DER);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Upper-case hex of the serial number, no leading zeros. */
    public static String get_sn_from_cert(byte[] cert) {
        try {
            return Certificate.getInstance(cert).getSerialNumber().getValue().toString(16).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    /** The bit string of the SubjectPublicKeyInfo: an SM2 point or a PKCS#1 RSAPublicKey. */
    public static byte[] get_pub_key_from_cert(byte[] cert) {
        try {
            return Certificate.getInstance(cert).getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PKCS#12 ----

    private static KeyStore loadP12(byte[] p12, String secret) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", PROVIDER);
        ks.load(new ByteArrayInputStream(p12), secret == null ? new char[0] : secret.toCharArray());
        return ks;
    }

    private static String keyAlias(KeyStore ks) throws Exception {
        for (Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
            String alias = e.nextElement();
            if (ks.isKeyEntry(alias)) {
                return alias;
            }
        }
        return null;
    }

    public static byte[] get_cert_from_p12(byte[] p12, String secret) {
        try {
            KeyStore ks = loadP12(p12, secret);
            return ks.getCertificate(keyAlias(ks)).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] get_cert_public_key_from_p12(byte[] p12, String secret) {
        byte[] cert = get_cert_from_p12(p12, secret);
        return cert == null ? null : get_pub_key_from_cert(cert);
    }

    private static Key p12Key(byte[] p12, String secret) throws Exception {
        KeyStore ks = loadP12(p12, secret);
        return ks.getKey(keyAlias(ks), secret == null ? new char[0] : secret.toCharArray());
    }

    public static byte[] get_rsa_private_key_from_p12(byte[] p12, String secret) {
        try {
            RSAPrivateCrtKey k = (RSAPrivateCrtKey) p12Key(p12, secret);
            return new org.spongycastle.asn1.pkcs.RSAPrivateKey(k.getModulus(), k.getPublicExponent(),
                    k.getPrivateExponent(), k.getPrimeP(), k.getPrimeQ(), k.getPrimeExponentP(),
                    k.getPrimeExponentQ(), k.getCrtCoefficient()).getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] get_sm2_private_key_from_p12(byte[] p12, String secret) {
        try {
            return BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) p12Key(p12, secret)).getS());
        } catch (Exception e) {
            return null;
        }
    }
}
