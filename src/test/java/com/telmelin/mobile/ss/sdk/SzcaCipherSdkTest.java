/*
 * Tests SzcaCipherSdk's SM2, SM3, SM4 and random-number calls, each compared with a SpongyCastle
 * computation made here. Keys are either stored by the SDK under an id returned at generation and
 * looked up by context, usage and id, or passed raw. Both paths are checked against the local code
 * in both directions. The sdk field is built without init and still serves every test after the
 * first.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.model.CipherMode;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.crypto.engines.SM2Engine;
import org.spongycastle.crypto.engines.SM4Engine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.modes.CFBBlockCipher;
import org.spongycastle.crypto.modes.OFBBlockCipher;
import org.spongycastle.crypto.modes.SICBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.crypto.params.ParametersWithRandom;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SzcaCipherSdkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SzcaCipherSdk sdk = SzcaCipherSdk.newBuilder(context).build();

    /**
     * Decrypts with SM2Engine in its default mode and serves as the reference for the SDK's SM2
     * ciphertext.
     */
    private static byte[] sm2Decrypt(BigInteger d, byte[] cipher) throws Exception {
        SM2Engine engine = new SM2Engine();
        engine.init(false, new ECPrivateKeyParameters(d, TestPki.SM2));
        return engine.processBlock(cipher, 0, cipher.length);
    }

    /** SM4 with PKCS#7 padding by SpongyCastle alone. */
    private static byte[] sm4(CipherMode mode, boolean encrypt, byte[] key, byte[] iv, byte[] in) throws Exception {
        // CFB and OFB use 128-bit feedback, CTR uses SICBlockCipher, and any other mode, ECB
        // included, uses the bare engine. Every mode is padded, so the stream modes also produce
        // whole blocks.
        BlockCipher engine = new SM4Engine();
        BlockCipher cipher = mode == CipherMode.CBC ? new CBCBlockCipher(engine)
                : mode == CipherMode.CFB ? new CFBBlockCipher(engine, 128)
                : mode == CipherMode.OFB ? new OFBBlockCipher(engine, 128)
                : mode == CipherMode.CTR ? new SICBlockCipher(engine) : engine;
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(cipher);
        // ECB is the one mode given a bare KeyParameter, with no IV.
        c.init(encrypt, mode == CipherMode.ECB ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize is an upper bound; n counts the bytes written and the copy trims to it, so
        // 17 bytes of input encrypt to 32.
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        n += c.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }

    @Test
    public void initIsRefusedByTheLicenceCheck() {
        try {
            // The licence check fails here, so get() throws SzcaSdkException with code 20004 and
            // fail() is never reached.
            sdk.init(context, "any-licence").get();
            fail();
        } catch (SzcaSdkException e) {
            assertEquals(20004, e.getCode());
        }
    }

    @Test
    public void storedSm2KeyIsGeneratedUsedMovedAndDeleted() throws Exception {
        // The id names a key stored for SIGN. Looking it up under ENC gives null, so the store is
        // keyed by usage as well as id.
        String id = sdk.generateSm2Key(context, UsageType.SIGN).get();
        // The private key is Base64 of the unsigned scalar d, and the public key must be the
        // uncompressed encoding of d·G.
        BigInteger d = new BigInteger(1, Base64.getDecoder().decode(sdk.getSm2PriKey(context, UsageType.SIGN, id).get()));
        byte[] pub = Base64.getDecoder().decode(sdk.getSm2PubKey(context, UsageType.SIGN, id).get());
        assertArrayEquals(TestPki.SM2.getG().multiply(d).normalize().getEncoded(false), pub);
        assertNull(sdk.getSm2PriKey(context, UsageType.ENC, id).get());

        byte[] data = "pay 100 to Li Lei".getBytes();
        // With true the SDK hashes the data itself; sm2WithRawKeysAndSm3 shows that false verifies
        // a digest made beforehand.
        byte[] sign = sdk.sm2Sign(context, id, data, true).get();
        assertTrue(TestPki.sm2Verify(pub, data, sign));
        assertTrue(sdk.sm2SignVerify(context, id, data, sign, true).get());
        assertFalse(sdk.sm2SignVerify(context, id, "pay 900 to Li Lei".getBytes(), sign, true).get());

        // An encryption key is needed for SM2 encryption: move the key over.
        assertNull(sdk.sm2Encrypt(context, id, data).get());
        // After the move the SIGN slot is empty and the key answers under ENC. The ciphertext is
        // then opened both locally with d and by the SDK.
        assertTrue(sdk.changeSm2KeyUsage(context, UsageType.ENC, id).get());
        assertNull(sdk.getSm2PriKey(context, UsageType.SIGN, id).get());
        byte[] cipher = sdk.sm2Encrypt(context, id, data).get();
        assertArrayEquals(data, sm2Decrypt(d, cipher));
        assertArrayEquals(data, sdk.sm2Decrypt(context, id, cipher).get());

        // Deleting a second time returns false because nothing is stored under that id and usage.
        assertTrue(sdk.delSm2Key(context, UsageType.ENC, id).get());
        assertNull(sdk.getSm2PriKey(context, UsageType.ENC, id).get());
        assertFalse(sdk.delSm2Key(context, UsageType.ENC, id).get());
    }

    @Test
    public void sm2WithRawKeysAndSm3() throws Exception {
        // TestPki supplies an independent SM2 key pair as raw scalar and point, plus its own sign
        // and verify.
        TestPki pki = new TestPki(true);
        byte[] d = pki.sm2D();
        byte[] pub = pki.sm2Point();
        byte[] data = "contract no. 7".getBytes();

        // Signatures cross both ways: the SDK's verify under pki, pki's verify in the SDK, and
        // changed data fails.
        byte[] sign = sdk.sm2Sign(d, data, true).get();
        assertTrue(pki.verify(data, sign));
        byte[] theirs = pki.sign(data);
        assertTrue(sdk.sm2SignVerify(pub, data, theirs, true).get());
        assertFalse(sdk.sm2SignVerify(pub, "contract no. 8".getBytes(), theirs, true).get());
        // SM3 with the public key gives e = SM3(Z||M), the digest SpongyCastle's signature covers.
        byte[] e = sdk.sm3Hash(pub, data).get();
        // With false the verifier takes its input as the digest e already computed.
        assertTrue(sdk.sm2SignVerify(pub, e, theirs, false).get());

        // Encryption round trips in both directions, so the SDK and SM2Engine's default mode share
        // one ciphertext layout.
        byte[] cipher = sdk.sm2Encrypt(pub, data).get();
        assertArrayEquals(data, sm2Decrypt(new BigInteger(1, d), cipher));
        SM2Engine engine = new SM2Engine();
        engine.init(true, new ParametersWithRandom(pki.keys.getPublic(), TestPki.RANDOM));
        assertArrayEquals(data, sdk.sm2Decrypt(d, engine.processBlock(data, 0, data.length)).get());

        // sm3Hash without a key is plain SM3 of the data, a 32-byte digest.
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] expected = new byte[32];
        sm3.doFinal(expected, 0);
        assertArrayEquals(expected, sdk.sm3Hash(data).get());
    }

    @Test
    public void sm4InEveryModeWithStoredAndRawKeys() throws Exception {
        // Generated SM4 keys are 16 bytes, and the IV is 16 ASCII bytes, one block.
        String id = sdk.generateSm4Key(context).get();
        byte[] key = Base64.getDecoder().decode(sdk.getSm4Key(context, id).get());
        assertEquals(16, key.length);
        byte[] iv = "0123456789abcdef".getBytes();
        // Seventeen bytes is one more than a block, so padding adds a second block and gives 32
        // bytes of ciphertext in every mode.
        byte[] data = "seventeen bytes!!".getBytes();
        // Each mode is checked four ways: stored-key encryption opened locally, the stored-key
        // round trip, raw-key decryption of local ciphertext, and raw-key encryption equal to
        // local output byte for byte. The last holds because the IV is fixed. The mode name labels
        // any failure.
        for (CipherMode mode : new CipherMode[]{CipherMode.ECB, CipherMode.CBC, CipherMode.CFB, CipherMode.OFB, CipherMode.CTR}) {
            byte[] cipher = sdk.sm4Encrypt(context, mode, id, iv, data).get();
            assertArrayEquals(mode.name(), data, sm4(mode, false, key, iv, cipher));
            assertArrayEquals(mode.name(), data, sdk.sm4Decrypt(context, mode, id, iv, cipher).get());
            byte[] theirs = sm4(mode, true, key, iv, data);
            assertArrayEquals(mode.name(), data, sdk.sm4Decrypt(mode, key, iv, theirs).get());
            assertArrayEquals(mode.name(), theirs, sdk.sm4Encrypt(mode, key, iv, data).get());
        }
        // After deletion the id gives null both for key lookup and for encryption, rather than an
        // exception.
        assertTrue(sdk.delSm4Key(context, id).get());
        assertNull(sdk.getSm4Key(context, id).get());
        assertNull(sdk.sm4Encrypt(context, CipherMode.CBC, id, iv, data).get());
    }

    @Test
    public void randomBytesAndRandomnessTests() throws Exception {
        // Two 1024-byte draws must differ.
        byte[] random = sdk.generateRandom(1024).get();
        assertEquals(1024, random.length);
        assertFalse(Arrays.equals(random, sdk.generateRandom(1024).get()));
        // A fixed sample that passes: fresh random bytes fail these 1% tests now and then.
        byte[] sample = new byte[1024];
        // Seed 1 gives the same 1024 bytes on every run, so the three tests' verdict is fixed.
        new java.util.Random(1).nextBytes(sample);
        assertTrue(sdk.randPowerUpTest(sample).get());
        assertTrue(sdk.randOneTimeTest(sample).get());
        assertTrue(sdk.randPeriodTest(sample).get());
        // 1024 bytes of 0x01, each with only its low bit set, must fail all three tests.
        byte[] biased = new byte[1024];
        Arrays.fill(biased, (byte) 0x01);
        assertFalse(sdk.randPowerUpTest(biased).get());
        assertFalse(sdk.randOneTimeTest(biased).get());
        assertFalse(sdk.randPeriodTest(biased).get());
    }
}
