// Stand-in of the DSS (two-party SM2, "synergy") server on loopback, base <url>/dss, paths
// /api/...: it holds the server part d2 of each user's key (the scheme is described in
// stubs/mssa/MssaSynergy.java), has the stand-in CA issue the certificate of the joint key after
// checking the joint request signature (for a double certificate it also makes the encryption
// key pair and sends its private key under a session key for joint decryption), and takes part
// in signing, decryption, renewal and revocation for the user who owns the certificate.
package castub;

import com.sun.net.httpserver.HttpExchange;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.crypto.engines.SM2Engine;
import org.spongycastle.crypto.engines.SM4Engine;
import org.spongycastle.crypto.paddings.PKCS7Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithRandom;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.util.Arrays;
import org.spongycastle.util.BigIntegers;
import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DssServer extends CaServers.Handler {

    /** One user's synergy key: the server part, the client's point d1*G and the certificate. */
    static class Entry {
        String userId;
        BigInteger d2;
        ECPoint p1;
        BigInteger k2;
        BigInteger k3;
        byte[] info;
        X509CertificateHolder cert;
        Entry next;
    }

    private static final BigInteger N = Ca.DOMAIN.getN();
    private static final ECPoint G = Ca.DOMAIN.getG();
    private final Ca ca;
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Map<String, Object[]> signings = new ConcurrentHashMap<>();

    DssServer(Ca ca) {
        this.ca = ca;
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        String op = ex.getRequestURI().getPath().substring("/dss/api/".length());
        Map<String, String> f = CaServers.form(ex);
        Map<String, Object> ok = CaServers.answer("errorCode", 0, "msg", "成功");
        Entry e = entries.get(String.valueOf(f.get("certName")));
        if (e != null && !e.userId.equals(f.get("userId"))) {
            e = null;
        }
        String refused = null;
        switch (op) {
            case "synergySyncPublicKey":
                e = newEntry(f.get("userId"), Ca.point(b64(f.get("appPublicKey"))));
                String certName = "synergy-" + UUID.randomUUID();
                entries.put(certName, e);
                ok.put("certName", certName);
                ok.put("subPublicKey", enc(G.multiply(e.d2.modInverse(N))));
                ok.put("synergyR", enc(G.multiply(e.k2)));
                break;
            case "synergySyncPublicKey2":
                PKCS10CertificationRequest proof = e == null || e.k2 == null ? null : new PKCS10CertificationRequest(b64(f.get("requestData")));
                if (proof == null || !Ca.verify(e.p1, proof.toASN1Structure().getCertificationRequestInfo().getEncoded(), proof.getSignature())) {
                    refused = "证书请求无效";
                } else {
                    byte[] ab = b64(f.get("synergyR"));
                    e.info = proof.toASN1Structure().getCertificationRequestInfo().getEncoded();
                    ok.put("synergyT", enc(e.d2.multiply(e.k2.multiply(scalar(ab, 0)).add(scalar(ab, 32)))));
                    e.k2 = null;
                }
                break;
            case "genCert":
            case "genDoubleCert":
            case "renewCert":
                PKCS10CertificationRequest p10 = e == null ? null : new PKCS10CertificationRequest(
                        b64(f.get(op.equals("genDoubleCert") ? "signP10Request" : "p10Request")));
                Entry target = e == null ? null : op.equals("renewCert") ? e.next : e;
                if (target == null || target.info == null || !java.util.Arrays.equals(target.info, p10.toASN1Structure().getCertificationRequestInfo().getEncoded())) {
                    refused = "证书请求与协同密钥不符";
                } else if (!op.equals("renewCert") && !Ca.p10Valid(p10)) {
                    refused = "证书请求签名无效";
                } else if (op.equals("renewCert") && !Ca.verify(Ca.point(e.cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()),
                        b64(f.get("srcData")), b64(f.get("signedData")))) {
                    refused = "原证书签名无效";
                } else {
                    target.cert = ca.issue(p10.getSubject(), p10.getSubjectPublicKeyInfo(), Long.parseLong(f.get("certValidate")));
                    target.info = null;
                    entries.put(f.get("certName"), target);
                    ok.put(op.equals("genDoubleCert") ? "signCertData" : "certData", Base64.getEncoder().encodeToString(target.cert.getEncoded()));
                    if (op.equals("genDoubleCert")) {
                        doubleCert(ok, p10, Ca.point(p10.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()), Long.parseLong(f.get("certValidate")));
                    }
                }
                break;
            case "revokeCert":
                if (!usable(e)) {
                    refused = "证书不存在或已注销、冻结";
                } else {
                    ca.setStatus(e.cert.getSerialNumber(), "REVOKE");
                    entries.remove(f.get("certName"));
                }
                break;
            case "synergyDoSign":
            case "synergyRenewPublicKey":
                byte[] q1 = b64(f.get("synergyR"));
                byte[] k1K = b64(f.get("synergyRR"));
                if (!usable(e) || !java.util.Arrays.equals(enc(e.d2, Ca.point(k1K)), q1)
                        || (op.equals("synergyDoSign") && !Hex.toHexString(Ca.sm3(Ca.encode(e.p1))).equalsIgnoreCase(f.get("appPublickeyCheckSum")))
                        || (op.equals("synergyRenewPublicKey") && !Ca.hex(e.cert.getSerialNumber()).equalsIgnoreCase(f.get("oldCertSN")))) {
                    refused = "协同签名参数无效";
                    break;
                }
                BigInteger k2 = Ca.randomScalar();
                BigInteger k3 = Ca.randomScalar();
                byte[] r = Arrays.concatenate(Ca.encode(G.multiply(k3)), Ca.encode(G.multiply(k2)));
                byte[] rr = Ca.encode(e.p1.multiply(k3));
                if (op.equals("synergyDoSign")) {
                    String id = UUID.randomUUID().toString();
                    signings.put(id, new Object[]{e, k2, k3, Arrays.concatenate(q1, k1K, r, rr)});
                    ok.put("synergyId", id);
                    ok.put("synergyR", Base64.getEncoder().encodeToString(r));
                    ok.put("synergyRR", Base64.getEncoder().encodeToString(rr));
                } else {
                    e.k2 = k2;
                    e.k3 = k3;
                    e.next = newEntry(e.userId, Ca.point(b64(f.get("appPublicKey"))));
                    ok.put("publicKey", enc(G.multiply(e.next.d2.modInverse(N))));
                    ok.put("syncPublicKeyR", enc(G.multiply(e.next.k2)));
                    ok.put("signR", Base64.getEncoder().encodeToString(r));
                    ok.put("signRR", Base64.getEncoder().encodeToString(rr));
                }
                break;
            case "synergyDoSign2":
                Object[] s = signings.remove(String.valueOf(f.get("synergyId")));
                byte[] rs = b64(f.get("synergyS"));
                if (s == null || !((Entry) s[0]).userId.equals(f.get("userId"))
                        || !Ca.verify(((Entry) s[0]).p1, Arrays.concatenate((byte[]) s[3], rs), b64(f.get("delta")))) {
                    refused = "协同签名校验失败";
                } else {
                    ok.put("synergyId", f.get("synergyId"));
                    ok.put("synergyT", halves((Entry) s[0], (BigInteger) s[1], (BigInteger) s[2], rs));
                }
                break;
            case "synergyRenewPublicKey2":
                PKCS10CertificationRequest proof2 = e == null || e.next == null || e.k3 == null ? null : new PKCS10CertificationRequest(b64(f.get("requestData")));
                if (proof2 == null || !Ca.verify(e.next.p1, proof2.toASN1Structure().getCertificationRequestInfo().getEncoded(), proof2.getSignature())) {
                    refused = "证书请求无效";
                } else {
                    // No client share of the new key comes with the renewal: its request signature
                    // stays unproven; the request signed with d1' and the old key's joint
                    // signature checked in renewCert stand for it.
                    BigInteger rNew = ASN1Integer.getInstance(b64(f.get("synergyR"))).getValue();
                    e.next.info = proof2.toASN1Structure().getCertificationRequestInfo().getEncoded();
                    ok.put("syncPublicKeyT", enc(e.next.d2.multiply(e.next.k2.add(rNew))));
                    ok.put("signT", halves(e, e.k2, e.k3, b64(f.get("synergyS"))));
                    e.k3 = null;
                }
                break;
            case "synergyDoDecrypt":
                byte[] t1 = b64(f.get("synergyT1"));
                byte[] t2 = b64(f.get("synergyT2"));
                if (!usable(e) || !java.util.Arrays.equals(Ca.sm3(t1), t2)
                        || !java.util.Arrays.equals(Arrays.concatenate(t1, t2), b64(f.get("delta")))) {
                    refused = "协同解密参数无效";
                } else {
                    byte[] t3 = Ca.encode(Ca.point(t1).multiply(e.d2.modInverse(N)));
                    ok.put("certName", f.get("certName"));
                    ok.put("synergyT3", Base64.getEncoder().encodeToString(t3));
                    ok.put("synergyT4", Base64.getEncoder().encodeToString(Ca.sm3(t3, t2)));
                }
                break;
            default:
                refused = "不支持：" + op;
        }
        CaServers.json(ex, refused == null ? ok : CaServers.answer("errorCode", 1, "msg", refused));
    }

    /**
     * The encryption key pair is made here and certified; its private key goes out under an SM4
     * session key, which is SM2-encrypted to the joint sign key (to be opened by joint decryption).
     */
    private void doubleCert(Map<String, Object> ok, PKCS10CertificationRequest p10, ECPoint signKey, long days) throws Exception {
        BigInteger encKey = Ca.randomScalar();
        ECPoint encPub = G.multiply(encKey);
        byte[] session = new byte[16];
        Ca.RANDOM.nextBytes(session);
        SM2Engine sm2 = new SM2Engine();
        sm2.init(true, new ParametersWithRandom(new ECPublicKeyParameters(signKey, Ca.DOMAIN), Ca.RANDOM));
        PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        sm4.init(true, new KeyParameter(session));
        byte[] wrapped = new byte[sm4.getOutputSize(32)];
        int n = sm4.processBytes(BigIntegers.asUnsignedByteArray(32, encKey), 0, 32, wrapped, 0);
        sm4.doFinal(wrapped, n);
        ok.put("encCertData", Base64.getEncoder().encodeToString(ca.issue(p10.getSubject(), Ca.sm2Spki(encPub), days).getEncoded()));
        ok.put("symmAlgo", "SM4");
        ok.put("encryptedSessionKeyData", Base64.getEncoder().encodeToString(sm2.processBlock(session, 0, 16)));
        ok.put("signPublicKeyData", enc(signKey));
        ok.put("encPublicKeyData", enc(encPub));
        ok.put("encEncryptedPrivateKeyData", Base64.getEncoder().encodeToString(wrapped));
    }

    private static Entry newEntry(String userId, ECPoint p1) {
        Entry e = new Entry();
        e.userId = userId;
        e.p1 = p1;
        e.d2 = Ca.randomScalar();
        e.k2 = Ca.randomScalar();
        return e;
    }

    /** A certificate is on file and the CA has it in use. */
    private boolean usable(Entry e) {
        return e != null && e.cert != null && "USE".equals(ca.status(e.cert.getSerialNumber())[0]);
    }

    /** Base64 of d2*k3 || d2*(k2 + r), the server's halves of a joint signature. */
    private static String halves(Entry e, BigInteger k2, BigInteger k3, byte[] r) {
        return Base64.getEncoder().encodeToString(Arrays.concatenate(
                BigIntegers.asUnsignedByteArray(32, e.d2.multiply(k3).mod(N)),
                BigIntegers.asUnsignedByteArray(32, e.d2.multiply(k2.add(new BigInteger(1, r))).mod(N))));
    }

    private static BigInteger scalar(byte[] b, int off) {
        return new BigInteger(1, java.util.Arrays.copyOfRange(b, off, off + 32));
    }

    private static byte[] enc(BigInteger d, ECPoint p) {
        return Ca.encode(p.multiply(d));
    }

    private static String enc(ECPoint p) {
        return Base64.getEncoder().encodeToString(Ca.encode(p));
    }

    private static String enc(BigInteger v) {
        return Base64.getEncoder().encodeToString(BigIntegers.asUnsignedByteArray(32, v.mod(N)));
    }

    private static byte[] b64(String s) {
        return Base64.getDecoder().decode(s);
    }
}
