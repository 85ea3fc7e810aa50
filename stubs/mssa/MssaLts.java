// Stand-in for the native library "mssa" (libmssa.so, not available): the long-term-signature
// functions (OCSP request, time-stamp query and token, PKCS#7 with CRL, OCSP response and
// time-stamp), on SpongyCastle. Arguments are taken in the order the Java code passes them:
// the *_lts signers get (cert, private key, data[, CRL, OCSP response], flag); ocsp_gen_req gets
// (hash algorithm, nonce flag, certificate, issuer certificate, signer certificate, signer key).
package mssa;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.OtherRevocationInfoFormat;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.cms.SignerInfo;
import org.spongycastle.asn1.gm.GMObjectIdentifiers;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.spongycastle.asn1.oiw.OIWObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.CertificateList;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.Extensions;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.ocsp.CertificateID;
import org.spongycastle.cert.ocsp.OCSPReqBuilder;
import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DigestCalculator;
import org.spongycastle.tsp.TSPAlgorithms;
import org.spongycastle.tsp.TimeStampRequestGenerator;
import org.spongycastle.tsp.TimeStampResponse;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public final class MssaLts {

    private MssaLts() {
    }

    // ---- time-stamp ----

    public static byte[] get_token_from_resp(byte[] ts_resp) {
        try {
            TimeStampResponse resp = new TimeStampResponse(ts_resp);
            return resp.getTimeStampToken() == null ? null : resp.getTimeStampToken().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    /** RFC 3161 query (certificate asked for, random nonce) of the SHA-256 of the buffer. */
    public static byte[] get_sha256_ts_query_by_buff(byte[] hash) {
        return tsQuery(TSPAlgorithms.SHA256, MssaCrypto.digest(new SHA256Digest(), hash));
    }

    /** RFC 3161 query of the SM3 of the buffer. */
    public static byte[] get_sm3_ts_query_by_buff(byte[] hash) {
        return tsQuery(GMObjectIdentifiers.sm3, MssaCrypto.sm3(hash));
    }

    private static byte[] tsQuery(ASN1ObjectIdentifier alg, byte[] imprint) {
        try {
            TimeStampRequestGenerator gen = new TimeStampRequestGenerator();
            gen.setCertReq(true);
            return gen.generate(alg, imprint, new BigInteger(64, MssaCrypto.RANDOM)).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- PKCS#7 ----

    public static byte[] pkcs7_sm2_sm3_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        return MssaPkcs.pkcs7_sm2_sm3_attach_sign(sign_cert, sign_pri_key, src);
    }

    /** (cert, private key, data, CRL, OCSP response, flag): detached signature carrying the CRL and OCSP response. */
    public static byte[] pkcs7_sm2_sm3_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        return withRevocation(MssaPkcs.pkcs7_sm2_sm3_detach_sign(enc_cert, enc_pub_key, hash), enc_key, r);
    }

    public static byte[] pkcs7_rsa_sha256_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        return MssaPkcs.pkcs7_rsa_sha256_attach_sign(sign_cert, sign_pri_key, src);
    }

    public static byte[] pkcs7_rsa_sha256_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        return withRevocation(MssaPkcs.pkcs7_rsa_sha256_detach_sign(enc_cert, enc_pub_key, hash), enc_key, r);
    }

    /** Puts the CRL and the OCSP response (id-ri-ocsp-response) into the SignedData's crls. */
    private static byte[] withRevocation(byte[] pkcs7, byte[] crl, byte[] ocsp) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(pkcs7).getContent());
            ASN1EncodableVector crls = new ASN1EncodableVector();
            if (crl != null) {
                crls.add(CertificateList.getInstance(crl));
            }
            if (ocsp != null) {
                crls.add(new DERTaggedObject(false, 1, new OtherRevocationInfoFormat(
                        new ASN1ObjectIdentifier("1.3.6.1.5.5.7.16.2"), ASN1Primitive.fromByteArray(ocsp))));
            }
            return signedData(new SignedData(sd.getDigestAlgorithms(), sd.getEncapContentInfo(), sd.getCertificates(),
                    crls.size() == 0 ? null : new DERSet(crls), sd.getSignerInfos()));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] signedData(SignedData sd) throws java.io.IOException {
        return new ContentInfo(CMSObjectIdentifiers.signedData, sd).getEncoded(ASN1Encoding.DER);
    }

    public static byte[] pkcs7_sign_get_signature(byte[] pkcs7, int num) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(pkcs7).getContent());
            return SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(num)).getEncryptedDigest().getOctets();
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the time-stamp token as the signatureTimeStampToken unsigned attribute of signer num. */
    public static byte[] pkcs7_sign_add_ts(byte[] pkcs7, int num, byte[] ts) {
        try {
            SignedData sd = SignedData.getInstance(ContentInfo.getInstance(pkcs7).getContent());
            ASN1EncodableVector signers = new ASN1EncodableVector();
            for (int i = 0; i < sd.getSignerInfos().size(); i++) {
                SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(i));
                if (i == num) {
                    AttributeTable attrs = si.getUnauthenticatedAttributes() == null ? new AttributeTable(new ASN1EncodableVector())
                            : new AttributeTable(si.getUnauthenticatedAttributes());
                    attrs = attrs.add(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, ContentInfo.getInstance(ts));
                    si = new SignerInfo(si.getSID(), si.getDigestAlgorithm(), si.getAuthenticatedAttributes(),
                            si.getDigestEncryptionAlgorithm(), si.getEncryptedDigest(), new DERSet(attrs.toASN1EncodableVector()));
                }
                signers.add(si);
            }
            if (num < 0 || num >= signers.size()) {
                return null;
            }
            return signedData(new SignedData(sd.getDigestAlgorithms(), sd.getEncapContentInfo(), sd.getCertificates(),
                    sd.getCRLs(), new DERSet(signers)));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- OCSP ----

    /** (algorithm SHA1/SHA256/SM3, nonce flag, certificate, issuer certificate, signer certificate or null, signer key or null). */
    public static byte[] ocsp_gen_req(String algor, boolean use_nonce, byte[] resp_cert, byte[] iss_cert, byte[] serial, byte[] nonce) {
        try {
            X509CertificateHolder cert = new X509CertificateHolder(resp_cert);
            CertificateID id = new CertificateID(digestCalculator(algor), new X509CertificateHolder(iss_cert), cert.getSerialNumber());
            OCSPReqBuilder builder = new OCSPReqBuilder().addRequest(id);
            if (use_nonce) {
                byte[] n = MssaCrypto.rand(16);
                builder.setRequestExtensions(new Extensions(new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false,
                        new DEROctetString(n).getEncoded())));
            }
            if (serial == null || nonce == null) {
                return builder.build().getEncoded();
            }
            X509CertificateHolder signer = new X509CertificateHolder(serial);
            builder.setRequestorName(new GeneralName(signer.getSubject()));
            return builder.build(contentSigner(nonce), new X509CertificateHolder[]{signer}).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    private static DigestCalculator digestCalculator(String algor) {
        String name = algor == null ? "SHA1" : algor.replace("-", "").toUpperCase();
        Digest d = name.equals("SM3") ? new SM3Digest() : name.equals("SHA256") ? new SHA256Digest() : new SHA1Digest();
        ASN1ObjectIdentifier oid = name.equals("SM3") ? GMObjectIdentifiers.sm3
                : name.equals("SHA256") ? NISTObjectIdentifiers.id_sha256 : OIWObjectIdentifiers.idSHA1;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        return new DigestCalculator() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(oid);
            }

            public OutputStream getOutputStream() {
                return buf;
            }

            public byte[] getDigest() {
                return MssaCrypto.digest(d, buf.toByteArray());
            }
        };
    }

    /** SM3withSM2 for a 32-byte SM2 key, else SHA256withRSA for a PKCS#1 RSA key. */
    private static ContentSigner contentSigner(byte[] key) {
        boolean sm2 = key.length == 32;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        return new ContentSigner() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return sm2 ? MssaPkcs.SM3_WITH_SM2 : MssaPkcs.SHA256_WITH_RSA;
            }

            public OutputStream getOutputStream() {
                return buf;
            }

            public byte[] getSignature() {
                return sm2 ? MssaCrypto.sm2_private_key_sm3_sign(key, buf.toByteArray())
                        : MssaCrypto.rsa_private_key_sha256_sign(key, buf.toByteArray());
            }
        };
    }
}
