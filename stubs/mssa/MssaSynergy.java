// Stand-in for the native library "mssa" (libmssa.so, not available): the two-party SM2 (synergy_*)
// functions. The maker's protocol cannot be had; this is a plain scheme of its own, shared with
// the DSS server stand-in (stubs/castub/DssServer.java). The client holds d1, the server d2, and
// the joint key is d with (1+d)^-1 = d1*d2 mod n, so P = (d1*d2)^-1*G - G; neither side stores d.
// - key: the server sends K = d2^-1*G, the client makes P = d1^-1*K - G.
// - signature s = d1*d2*(k + r) - r, k shared between the sides:
//   sign flow: the server sends R3 = k3*G, R2 = k2*G; the client takes a secret k' from d1 and the
//   message, R = k'*R3 + R2, r = x(R) + e, sends r; the server gives back d2*k3 and d2*(k2 + r);
//   the client ends with s = d1*k'*(d2*k3) + d1*(d2*(k2 + r)) - r.
//   certificate request: the server sends R2 = k2*G; the client (k1, k1' from synergy_gen_ka)
//   makes R = k1*R2 + k1'*G, r, and sends a = d1*k1, b = d1*(k1' + r); the server answers
//   T = d2*(k2*a + b) = s + r. (The renewal sends no a, b: its request is proven by the request
//   signed with d1 alone and by a joint signature of the old key.)
// - decryption of C1: the client sends T1 = u*d1^-1*C1 (u random), the server T3 = d2^-1*T1, the
//   client gets d*C1 = u^-1*T3 - C1 and ends the SM2 decryption (KDF, C3 check) itself.
// Argument order: as the Java code passes it (see each method), not the declared names.
package mssa;

import com.google.gson.JsonObject;

import org.spongycastle.asn1.ASN1Encoding;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.pkcs.CertificationRequest;
import org.spongycastle.asn1.pkcs.CertificationRequestInfo;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.BigIntegers;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Base64;

public final class MssaSynergy {

    private static final BigInteger N = MssaCrypto.SM2.getN();
    private static final ECPoint G = MssaCrypto.SM2.getG();

    private MssaSynergy() {
    }

    static BigInteger scalar(byte[] b, int off) {
        return new BigInteger(1, Arrays.copyOfRange(b, off, off + 32));
    }

    static byte[] bytes(BigInteger v) {
        return BigIntegers.asUnsignedByteArray(32, v.mod(N));
    }

    static ECPoint point(byte[] b, int off) {
        return MssaCrypto.SM2.getCurve().decodePoint(Arrays.copyOfRange(b, off, off + 65)).normalize();
    }

    static byte[] enc(ECPoint p) {
        return p.normalize().getEncoded(false);
    }

    static BigInteger randomScalar() {
        return new BigInteger(1, MssaCrypto.sm2_gen_private_key(256));
    }

    /** e = SM3(Z(P) || msg) as an integer. */
    static BigInteger e(byte[] pub, byte[] msg) {
        return new BigInteger(1, MssaCrypto.sm3(MssaCrypto.sm2Za(MssaCrypto.sm2Public(pub).getQ()), msg));
    }

    /** Two random nonces k1 || k1'. */
    public static byte[] synergy_gen_ka() {
        return org.spongycastle.util.Arrays.concatenate(bytes(randomScalar()), bytes(randomScalar()));
    }

    /** Called with the client private key d1: SM3 of the client point d1*G. */
    public static byte[] synergy_gen_pub_key_check_sum(byte[] pub_key) {
        return MssaCrypto.sm3(pub_key.length == 32 ? MssaCrypto.sm2_get_pub_key_by_pri_key(pub_key) : pub_key);
    }

    /** (server part K, client key d1): the joint public key P = d1^-1*K - G. */
    public static byte[] synergy_gen_public_key(byte[] K, byte[] KA) {
        return enc(point(K, 0).multiply(scalar(KA, 0).modInverse(N)).subtract(G));
    }

    /** (joint key P, ka, request info, server R2 in Base64): r = x(k1*R2 + k1'*G) + e. */
    public static byte[] synergy_gen_r(byte[] id, byte[] pub_key, byte[] pub_key_check_sum, String pri_key_enc_pin) {
        ECPoint r2 = point(Base64.getDecoder().decode(pri_key_enc_pin), 0);
        ECPoint rp = r2.multiply(scalar(pub_key, 0)).add(G.multiply(scalar(pub_key, 32))).normalize();
        return bytes(rp.getAffineXCoord().toBigInteger().add(e(id, pub_key_check_sum)));
    }

    /** (d1, ka, r): the client share a = d1*k1, b = d1*(k1' + r). */
    public static byte[] synergy_gen_r_pi(byte[] Ka, byte[] rrb, byte[] rb) {
        BigInteger d1 = scalar(Ka, 0);
        return org.spongycastle.util.Arrays.concatenate(bytes(d1.multiply(scalar(rrb, 0))),
                bytes(d1.multiply(scalar(rrb, 32).add(new BigInteger(1, rb)))));
    }

    /** (joint key P, subject "/CN=.../C=CN/"): DER CertificationRequestInfo. */
    public static byte[] synergy_make_cert_req_info(byte[] public_key, String dn) {
        try {
            return new CertificationRequestInfo(MssaPkcs.parseDn(dn), MssaPkcs.sm2PublicKeyInfo(public_key), new DERSet())
                    .getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    /** (request info, d1): the request signed with d1 alone, proof that the client holds d1. */
    public static byte[] synergy_gen_cert_request(byte[] pub, byte[] date) {
        try {
            return new CertificationRequest(CertificationRequestInfo.getInstance(pub), MssaPkcs.SM3_WITH_SM2,
                    new DERBitString(MssaCrypto.sm2SignData(MssaCrypto.sm2Private(date), pub))).getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    /** (P, r, subject, server T = s + r in Base64): the PKCS#10 with the joint signature (r, s). */
    public static byte[] synergy_gen_cert_req_with_merge_sign(byte[] pub_key, byte[] date, String pri_key_enc_pin, String dn) {
        try {
            BigInteger r = new BigInteger(1, date);
            BigInteger s = new BigInteger(1, Base64.getDecoder().decode(dn)).subtract(r).mod(N);
            return new CertificationRequest(CertificationRequestInfo.getInstance(synergy_make_cert_req_info(pub_key, pri_key_enc_pin)),
                    MssaPkcs.SM3_WITH_SM2, new DERBitString(MssaCrypto.derSequence(new ASN1Integer(r), new ASN1Integer(s))))
                    .getEncoded(ASN1Encoding.DER);
        } catch (Exception e) {
            return null;
        }
    }

    /** (ka): Q1 = k1*G. */
    public static byte[] synergy_gen_sign_ra(byte[] K) {
        return enc(G.multiply(scalar(K, 0)));
    }

    /** (server part K, ka): k1*K, which the server checks against Q1 with d2. */
    public static byte[] synergy_gen_sign_rra(byte[] K, byte[] rra) {
        return enc(point(K, 0).multiply(scalar(rra, 0)));
    }

    /** (d1, server R3 || R2, server RR): RR must be d1*R3, made by the server from the client point. */
    public static boolean synergy_check_r_and_rr(byte[] rb, byte[] rrb, byte[] Ka) {
        try {
            return Arrays.equals(enc(point(rrb, 0).multiply(scalar(rb, 0))), Ka);
        } catch (Exception e) {
            return false;
        }
    }

    /** (d1, P, Q1, server R3 || R2, message): local state r || d1 || k'. */
    public static byte[] synergy_gen_sign_r(byte[] K, byte[] rrb, byte[] rb, byte[] r, byte[] ra) {
        BigInteger e = e(rrb, ra);
        BigInteger k = new BigInteger(1, MssaCrypto.sm3(K, r, bytes(e))).mod(N.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        ECPoint rp = point(r, 0).multiply(k).add(point(r, 65)).normalize();
        return org.spongycastle.util.Arrays.concatenate(bytes(rp.getAffineXCoord().toBigInteger().add(e)), Arrays.copyOf(K, 32), bytes(k));
    }

    /** (d1, ka, local state): what the server gets, r. */
    public static byte[] synergy_gen_s_pi(byte[] Ka, byte[] R, byte[] ra) {
        return Arrays.copyOf(ra, 32);
    }

    /** (local state, server d2*k3 || d2*(k2 + r) in Base64): the DER signature (r, s). */
    public static byte[] synergy_merge_sign(byte[] cert_ver, String dn) {
        byte[] t = Base64.getDecoder().decode(dn);
        BigInteger r = scalar(cert_ver, 0);
        BigInteger d1 = scalar(cert_ver, 32);
        BigInteger s = d1.multiply(scalar(cert_ver, 64)).multiply(scalar(t, 0)).add(d1.multiply(scalar(t, 32))).subtract(r).mod(N);
        return MssaCrypto.derSequence(new ASN1Integer(r), new ASN1Integer(s));
    }

    /** (d1, SM2 ciphertext C1 C2 C3 or C1 C3 C2): JSON with T1 = u*d1^-1*C1, T2 = SM3(T1), ka1 = u, ka2 = T2. */
    public static String synergy_pack_decrypt(byte[] pri_key_enc, byte[] cph) {
        BigInteger u = randomScalar();
        byte[] t1 = enc(point(cph, 0).multiply(u.multiply(scalar(pri_key_enc, 0).modInverse(N))));
        byte[] t2 = MssaCrypto.sm3(t1);
        JsonObject json = new JsonObject();
        json.addProperty("synergyT1", Base64.getEncoder().encodeToString(t1));
        json.addProperty("synergyT2", Base64.getEncoder().encodeToString(t2));
        json.addProperty("synergyKa1", Base64.getEncoder().encodeToString(bytes(u)));
        json.addProperty("synergyKa2", Base64.getEncoder().encodeToString(t2));
        return json.toString();
    }

    /** (ka1 = u, ka2 = T2, server T3, server T4 = SM3(T3 || T2), ciphertext): the plaintext. */
    public static byte[] synergy_decrypt(byte[] pri_key_enc, byte[] cph, byte[] r_pi, byte[] s_pi, byte[] ra) {
        if (!Arrays.equals(MssaCrypto.sm3(r_pi, cph), s_pi)) {
            return null;
        }
        ECPoint c1 = point(ra, 0);
        ECPoint q = point(r_pi, 0).multiply(scalar(pri_key_enc, 0).modInverse(N)).subtract(c1).normalize();
        byte[] x2 = q.getAffineXCoord().getEncoded();
        byte[] y2 = q.getAffineYCoord().getEncoded();
        int len = ra.length - 65 - 32;
        byte[] t = kdf(org.spongycastle.util.Arrays.concatenate(x2, y2), len);
        for (int c2At : new int[]{65, 97}) {
            int c3At = c2At == 65 ? 65 + len : 65;
            byte[] m = Arrays.copyOfRange(ra, c2At, c2At + len);
            for (int i = 0; i < len; i++) {
                m[i] ^= t[i];
            }
            if (Arrays.equals(MssaCrypto.sm3(x2, m, y2), Arrays.copyOfRange(ra, c3At, c3At + 32))) {
                return m;
            }
        }
        return null;
    }

    /** The SM2 key derivation function over SM3. */
    static byte[] kdf(byte[] z, int len) {
        byte[] out = new byte[len];
        for (int ct = 1, off = 0; off < len; ct++, off += 32) {
            byte[] h = MssaCrypto.sm3(z, new byte[]{(byte) (ct >>> 24), (byte) (ct >>> 16), (byte) (ct >>> 8), (byte) ct});
            System.arraycopy(h, 0, out, off, Math.min(32, len - off));
        }
        return out;
    }
}
