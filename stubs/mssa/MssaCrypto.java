// Stand-in for the native library "mssa" (libmssa.so, not available): its algorithm functions
// (hashes, HMAC-SM3, SM4, SM2, RSA, random and randomness tests) done with SpongyCastle.
// Reached through the Robolectric shadow of com.telmelin.mobile.ss.api.SecNativeApi.
// Key forms: SM2 private key = 32-byte d, SM2 public key = 65-byte 04||X||Y (64-byte X||Y and a
// SubjectPublicKeyInfo are read too); RSA private key = PKCS#1 RSAPrivateKey DER, RSA public key =
// PKCS#1 RSAPublicKey DER (the bit string of a certificate's SubjectPublicKeyInfo).
// SM2 ciphertext = C1(65)||C2||C3 as SpongyCastle's SM2Engine writes it; the DER form is
// SEQUENCE { x, y, C3 hash, C2 cipher } (GM/T 0009).
package mssa;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.gm.GMNamedCurves;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.RSAPrivateKey;
import org.spongycastle.asn1.pkcs.RSAPublicKey;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.DigestInfo;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.MD5Digest;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.crypto.encodings.PKCS1Encoding;
import org.spongycastle.crypto.engines.RSAEngine;
import org.spongycastle.crypto.engines.SM2Engine;
import org.spongycastle.crypto.engines.SM4Engine;
import org.spongycastle.crypto.generators.RSAKeyPairGenerator;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.modes.CFBBlockCipher;
import org.spongycastle.crypto.modes.OFBBlockCipher;
import org.spongycastle.crypto.modes.SICBlockCipher;
import org.spongycastle.crypto.paddings.PKCS7Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.AsymmetricCipherKeyPair;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.crypto.params.ParametersWithRandom;
import org.spongycastle.crypto.params.RSAKeyGenerationParameters;
import org.spongycastle.crypto.params.RSAKeyParameters;
import org.spongycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.BigIntegers;
import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MssaCrypto {

    public static final SecureRandom RANDOM = new SecureRandom();
    public static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters SM2 = new ECDomainParameters(
            SM2_CURVE.getCurve(), SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());
    /** The default user id of GM/T 0009, used for Z(A). */
    public static final byte[] SM2_DEFAULT_ID = "1234567812345678".getBytes();

    private static final Map<Long, Digest> HASHES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HASH = new AtomicLong(1);

    private MssaCrypto() {
    }

    // ---- codecs and hashes ----

    public static String base64_encode(byte[] src) {
        return src == null ? null : Base64.getEncoder().encodeToString(src);
    }

    public static byte[] base64_decode(String src) {
        try {
            return src == null ? null : Base64.getMimeDecoder().decode(src);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] digest(Digest d, byte[]... parts) {
        for (byte[] p : parts) {
            d.update(p, 0, p.length);
        }
        byte[] out = new byte[d.getDigestSize()];
        d.doFinal(out, 0);
        return out;
    }

    public static byte[] sm3(byte[]... parts) {
        return digest(new SM3Digest(), parts);
    }

    public static String sm3_hash(byte[] in) {
        return Hex.toHexString(sm3(in));
    }

    static Digest newDigest(String alg) {
        switch (alg == null ? "" : alg.toUpperCase().replace("-", "")) {
            case "SM3": return new SM3Digest();
            case "SHA1": return new SHA1Digest();
            case "SHA256": return new SHA256Digest();
            case "MD5": return new MD5Digest();
            default: return null;
        }
    }

    /** 0 for an unknown algorithm. */
    public static long createHash(String alg) {
        Digest d = newDigest(alg);
        if (d == null) {
            return 0;
        }
        long handle = NEXT_HASH.getAndIncrement();
        HASHES.put(handle, d);
        return handle;
    }

    public static int updateHash(long ctx, byte[] in, int len) {
        Digest d = HASHES.get(ctx);
        if (d == null || in == null || len < 0 || len > in.length) {
            return -1;
        }
        d.update(in, 0, len);
        return 0;
    }

    /** Ends the context: the handle is no longer valid afterwards. */
    public static byte[] digestHash(long ctx) {
        Digest d = HASHES.remove(ctx);
        return d == null ? null : digest(d);
    }

    public static byte[] hmac_sm3(byte[] key, byte[] src) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(src, 0, src.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    // ---- SM4 ----

    /** mode: ECB, CBC, CFB, OFB, CTR; padding is PKCS#7. null on a wrong key, IV or length. */
    public static byte[] sm4(String mode, boolean encrypt, boolean padding, byte[] key, byte[] iv, byte[] in) {
        try {
            BlockCipher engine = new SM4Engine();
            BlockCipher cipher;
            switch (mode) {
                case "CBC": cipher = new CBCBlockCipher(engine); break;
                case "CFB": cipher = new CFBBlockCipher(engine, 128); break;
                case "OFB": cipher = new OFBBlockCipher(engine, 128); break;
                case "CTR": cipher = new SICBlockCipher(engine); break;
                default: cipher = engine;
            }
            BufferedBlockCipher buffered = padding
                    ? new PaddedBufferedBlockCipher(cipher, new PKCS7Padding())
                    : new BufferedBlockCipher(cipher);
            buffered.init(encrypt, "ECB".equals(mode)
                    ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[buffered.getOutputSize(in.length)];
            int n = buffered.processBytes(in, 0, in.length, out, 0);
            n += buffered.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- SM2 ----

    public static byte[] sm2_gen_private_key(int bits) {
        BigInteger d;
        do {
            d = new BigInteger(SM2.getN().bitLength(), RANDOM);
        } while (d.signum() == 0 || d.compareTo(SM2.getN().subtract(BigInteger.ONE)) >= 0);
        return BigIntegers.asUnsignedByteArray(32, d);
    }

    public static ECPrivateKeyParameters sm2Private(byte[] pri) {
        BigInteger d = new BigInteger(1, pri);
        if (d.signum() == 0 || d.compareTo(SM2.getN()) >= 0) {
            throw new IllegalArgumentException("not an SM2 private key");
        }
        return new ECPrivateKeyParameters(d, SM2);
    }

    public static ECPublicKeyParameters sm2Public(byte[] pub) {
        byte[] point = pub;
        if (pub.length > 0 && pub[0] == 0x30) {
            point = SubjectPublicKeyInfo.getInstance(pub).getPublicKeyData().getBytes();
        } else if (pub.length == 64) {
            point = new byte[65];
            point[0] = 0x04;
            System.arraycopy(pub, 0, point, 1, 64);
        }
        return new ECPublicKeyParameters(SM2.getCurve().decodePoint(point), SM2);
    }

    public static byte[] sm2_get_pub_key_by_pri_key(byte[] pri) {
        try {
            return SM2.getG().multiply(sm2Private(pri).getD()).normalize().getEncoded(false);
        } catch (Exception e) {
            return null;
        }
    }

    /** Z(A) of GM/T 0009 for the default id. */
    public static byte[] sm2Za(ECPoint q) {
        q = q.normalize();
        int entl = SM2_DEFAULT_ID.length * 8;
        return sm3(new byte[]{(byte) (entl >> 8), (byte) entl}, SM2_DEFAULT_ID,
                SM2.getCurve().getA().getEncoded(), SM2.getCurve().getB().getEncoded(),
                SM2.getG().getAffineXCoord().getEncoded(), SM2.getG().getAffineYCoord().getEncoded(),
                q.getAffineXCoord().getEncoded(), q.getAffineYCoord().getEncoded());
    }

    public static byte[] sm3_hash_with_pub_key(byte[] pub, byte[] src) {
        try {
            return sm3(sm2Za(sm2Public(pub).getQ()), src);
        } catch (Exception e) {
            return null;
        }
    }

    /** SM2 signature of the digest e, DER SEQUENCE { r, s }. */
    public static byte[] sm2SignDigest(ECPrivateKeyParameters key, byte[] e) {
        BigInteger n = SM2.getN();
        BigInteger d = key.getD();
        BigInteger eInt = new BigInteger(1, e);
        while (true) {
            BigInteger k = new BigInteger(n.bitLength(), RANDOM).mod(n);
            if (k.signum() == 0) {
                continue;
            }
            BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            BigInteger r = eInt.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() == 0) {
                continue;
            }
            return derSequence(new ASN1Integer(r), new ASN1Integer(s));
        }
    }

    public static boolean sm2VerifyDigest(ECPublicKeyParameters key, byte[] e, byte[] sign) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(sign);
            BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
            BigInteger n = SM2.getN();
            if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
                return false;
            }
            BigInteger t = r.add(s).mod(n);
            if (t.signum() == 0) {
                return false;
            }
            ECPoint p = SM2.getG().multiply(s).add(key.getQ().multiply(t)).normalize();
            return new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
        } catch (Exception ex) {
            return false;
        }
    }

    public static byte[] sm2SignData(ECPrivateKeyParameters key, byte[] src) {
        ECPoint q = SM2.getG().multiply(key.getD());
        return sm2SignDigest(key, sm3(sm2Za(q), src));
    }

    public static boolean sm2VerifyData(ECPublicKeyParameters key, byte[] src, byte[] sign) {
        return sm2VerifyDigest(key, sm3(sm2Za(key.getQ()), src), sign);
    }

    public static byte[] sm2_private_key_sm3_sign(byte[] pri, byte[] src) {
        try {
            return sm2SignData(sm2Private(pri), src);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] sm2_private_key_sm3_sign_digest(byte[] pri, byte[] dig) {
        try {
            return sm2SignDigest(sm2Private(pri), dig);
        } catch (Exception e) {
            return null;
        }
    }

    /** Called (pub, signature, data). */
    public static boolean sm2_public_key_sm3_verify(byte[] pub, byte[] sign, byte[] src) {
        try {
            return sm2VerifyData(sm2Public(pub), src, sign);
        } catch (Exception e) {
            return false;
        }
    }

    /** Called (pub, signature, digest). */
    public static boolean sm2_public_key_sm3_verify_digest(byte[] pub, byte[] sign, byte[] dig) {
        try {
            return sm2VerifyDigest(sm2Public(pub), dig, sign);
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] sm2_public_key_encrypt(byte[] pub, byte[] src) {
        try {
            SM2Engine engine = new SM2Engine();
            engine.init(true, new ParametersWithRandom(sm2Public(pub), RANDOM));
            return engine.processBlock(src, 0, src.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] sm2_private_key_decrypt(byte[] pri, byte[] cph) {
        try {
            SM2Engine engine = new SM2Engine();
            engine.init(false, sm2Private(pri));
            return engine.processBlock(cph, 0, cph.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] sm2_encrypt_and_encode_der_by_pub_key(byte[] pub, byte[] src) {
        byte[] c = sm2_public_key_encrypt(pub, src);
        if (c == null) {
            return null;
        }
        int c2Len = c.length - 65 - 32;
        return derSequence(
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 1, 33))),
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 33, 65))),
                new DEROctetString(Arrays.copyOfRange(c, 65 + c2Len, c.length)),
                new DEROctetString(Arrays.copyOfRange(c, 65, 65 + c2Len)));
    }

    public static byte[] sm2_decode_der_and_decrypt_by_pri_key(byte[] pri, byte[] cph) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(cph);
            byte[] x = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue());
            byte[] y = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
            byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
            byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
            byte[] raw = new byte[65 + c2.length + c3.length];
            raw[0] = 0x04;
            System.arraycopy(x, 0, raw, 1, 32);
            System.arraycopy(y, 0, raw, 33, 32);
            System.arraycopy(c2, 0, raw, 65, c2.length);
            System.arraycopy(c3, 0, raw, 65 + c2.length, c3.length);
            return sm2_private_key_decrypt(pri, raw);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- RSA ----

    public static byte[] rsa_gen_private_key(int bits) {
        try {
            RSAKeyPairGenerator gen = new RSAKeyPairGenerator();
            gen.init(new RSAKeyGenerationParameters(BigInteger.valueOf(65537), RANDOM, bits, 80));
            AsymmetricCipherKeyPair pair = gen.generateKeyPair();
            RSAPrivateCrtKeyParameters k = (RSAPrivateCrtKeyParameters) pair.getPrivate();
            return new RSAPrivateKey(k.getModulus(), k.getPublicExponent(), k.getExponent(), k.getP(), k.getQ(),
                    k.getDP(), k.getDQ(), k.getQInv()).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    public static RSAPrivateCrtKeyParameters rsaPrivate(byte[] pri) {
        RSAPrivateKey k = RSAPrivateKey.getInstance(pri);
        return new RSAPrivateCrtKeyParameters(k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(),
                k.getPrime1(), k.getPrime2(), k.getExponent1(), k.getExponent2(), k.getCoefficient());
    }

    /** PKCS#1 RSAPublicKey, or a SubjectPublicKeyInfo holding one. */
    public static RSAKeyParameters rsaPublic(byte[] pub) {
        ASN1Sequence seq = ASN1Sequence.getInstance(pub);
        RSAPublicKey k = seq.getObjectAt(0) instanceof ASN1Sequence
                ? RSAPublicKey.getInstance(SubjectPublicKeyInfo.getInstance(seq).getPublicKeyData().getBytes())
                : RSAPublicKey.getInstance(seq);
        return new RSAKeyParameters(false, k.getModulus(), k.getPublicExponent());
    }

    public static byte[] rsa_get_pub_key_by_pri_key(byte[] pri) {
        try {
            RSAPrivateCrtKeyParameters k = rsaPrivate(pri);
            return new RSAPublicKey(k.getModulus(), k.getPublicExponent()).getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] rsaPkcs1(boolean encrypt, org.spongycastle.crypto.CipherParameters key, byte[] in) {
        try {
            PKCS1Encoding cipher = new PKCS1Encoding(new RSAEngine());
            cipher.init(encrypt, key instanceof RSAKeyParameters && !((RSAKeyParameters) key).isPrivate()
                    ? new ParametersWithRandom(key, RANDOM) : key);
            return cipher.processBlock(in, 0, in.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] rsa_public_key_encrypt(byte[] pub, byte[] src) {
        try {
            return rsaPkcs1(true, rsaPublic(pub), src);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] rsa_private_key_decrypt(byte[] pri, byte[] cph) {
        try {
            return rsaPkcs1(false, rsaPrivate(pri), cph);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sha256DigestInfo(byte[] hash) throws java.io.IOException {
        return new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), hash)
                .getEncoded("DER");
    }

    /** PKCS#1 v1.5 SHA-256 signature of a SHA-256 digest. */
    public static byte[] rsa_private_key_sha256_sign_digest(byte[] pri, byte[] dig) {
        try {
            return rsaPkcs1(true, rsaPrivate(pri), sha256DigestInfo(dig));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] rsa_private_key_sha256_sign(byte[] pri, byte[] src) {
        return rsa_private_key_sha256_sign_digest(pri, digest(new SHA256Digest(), src));
    }

    /** Called (pub, signature, digest). */
    public static boolean rsa_public_key_sha256_verify_digest(byte[] pub, byte[] sign, byte[] dig) {
        try {
            byte[] info = rsaPkcs1(false, rsaPublic(pub), sign);
            return info != null && Arrays.equals(info, sha256DigestInfo(dig));
        } catch (Exception e) {
            return false;
        }
    }

    /** Called (pub, signature, data). */
    public static boolean rsa_public_key_sha256_verify(byte[] pub, byte[] sign, byte[] src) {
        return rsa_public_key_sha256_verify_digest(pub, sign, digest(new SHA256Digest(), src));
    }

    // ---- random ----

    public static byte[] rand(int len) {
        if (len <= 0) {
            return null;
        }
        byte[] out = new byte[len];
        RANDOM.nextBytes(out);
        return out;
    }

    /** Critical value of the normal distribution for a significance level of 0.01. */
    private static final double Z_001 = 2.5758;

    /** Frequency (monobit) test, GM/T 0005 / NIST SP 800-22 2.1, alpha 0.01. */
    public static boolean monobitTest(byte[] buff) {
        long n = buff.length * 8L;
        if (n < 100) {
            return false;
        }
        long ones = 0;
        for (byte b : buff) {
            ones += Integer.bitCount(b & 0xff);
        }
        return Math.abs(2 * ones - n) / Math.sqrt(n) <= Z_001;
    }

    /** Runs test, NIST SP 800-22 2.3, alpha 0.01. */
    public static boolean runsTest(byte[] buff) {
        int n = buff.length * 8;
        if (n < 100) {
            return false;
        }
        long ones = 0;
        long runs = 1;
        int prev = -1;
        for (int i = 0; i < n; i++) {
            int bit = (buff[i / 8] >> (7 - i % 8)) & 1;
            ones += bit;
            if (prev >= 0 && bit != prev) {
                runs++;
            }
            prev = bit;
        }
        double pi = (double) ones / n;
        if (Math.abs(pi - 0.5) >= 2 / Math.sqrt(n)) {
            return false;
        }
        double stat = Math.abs(runs - 2.0 * n * pi * (1 - pi)) / (2 * Math.sqrt(2.0 * n) * pi * (1 - pi));
        return stat * Math.sqrt(2) <= Z_001;
    }

    /** Poker test, m = 4 (GM/T 0005), chi-square with 15 degrees of freedom, alpha 0.01. */
    public static boolean pokerTest(byte[] buff) {
        int groups = buff.length * 2;
        if (groups < 80) {
            return false;
        }
        long[] count = new long[16];
        for (byte b : buff) {
            count[(b >> 4) & 0x0f]++;
            count[b & 0x0f]++;
        }
        double sum = 0;
        for (long c : count) {
            sum += (double) c * c;
        }
        return 16.0 / groups * sum - groups <= 30.578;
    }

    public static boolean rand_power_up_test(byte[] buff) {
        return buff != null && monobitTest(buff) && runsTest(buff) && pokerTest(buff);
    }

    public static boolean rand_one_time_test(byte[] buff) {
        return buff != null && monobitTest(buff);
    }

    public static boolean rand_period_test(byte[] buff) {
        return buff != null && pokerTest(buff) && runsTest(buff);
    }

    // ---- helpers ----

    /** An unsigned big number as a DER INTEGER. */
    public static byte[] bn_to_asn1(byte[] bn) {
        try {
            return new ASN1Integer(new BigInteger(1, bn)).getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] derSequence(org.spongycastle.asn1.ASN1Encodable... items) {
        try {
            ASN1EncodableVector v = new ASN1EncodableVector();
            for (org.spongycastle.asn1.ASN1Encodable item : items) {
                v.add(item);
            }
            return new DERSequence(v).getEncoded("DER");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
