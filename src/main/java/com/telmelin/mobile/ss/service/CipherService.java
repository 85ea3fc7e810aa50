/*
 * Wraps an SM-algorithm security library in a service whose public methods each run through
 * submitTask and return a Future. SM2 private keys are saved by the library under the app's files
 * directory. Their IDs are tracked in keyIdCache in one list per usage, encryption or signing. SM4
 * keys are random bytes kept Base64-encoded in the inherited cache under "sm4_key" plus the ID.
 * Methods that take a key ID check the matching ID list, fetch the key material, then call the
 * raw-key overloads. Two locks separately serialise SM2 and SM4 key bookkeeping, so an existence
 * check and the read or change after it cannot interleave with another operation on the same key
 * type.
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;

import com.telmelin.mobile.ss.api.platform.PwdApi;
import com.telmelin.mobile.ss.api.sec.SmSecApi;
import com.telmelin.mobile.ss.model.CipherMode;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.model.pwd.GenRandomResp;
import com.telmelin.mobile.ss.util.CodecUtil;
import cn.telmelin.cert.bss.util.StringUtil;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class CipherService extends BaseService {

    /**
     * Size argument handed to generatePriKey whenever an SM2 private key is created.
     */
    private static final int SM2_KEY_SIZE = 128;
    /**
     * 16 bytes is 128 bits, the SM4 key length, and it is the number of random bytes requested per
     * key.
     */
    private static final int SM4_KEY_SIZE = 16; // 单位：字节
    /**
     * Names of the ID lists in keyIdCache; an SM2 key's ID is filed in the ENC or SIGN list
     * according to the usage it was saved with.
     */
    private static final String SM2_ENC_KEY_IDS = "sm2_enc_key_ids";
    private static final String SM2_SIGN_KEY_IDS = "sm2_sign_key_ids";
    private static final String SM4_KEY_IDS = "sm4_key_ids";
    /**
     * These three values are passed unchanged to every save, read and delete call on stored
     * private keys.
     */
    private static final String SDK_ACCOUNT = "YOUR_SDK_ACCOUNT"; // SDK账号
    private static final String SDK_PASSWORD = "YOUR_SDK_PASSWORD"; // SDK账号密码
    private static final String SDK_DEVICE_ID = "YOUR_SDK_DEVICE_ID"; // SDK设备号

    private SmSecApi secApi;
    /**
     * Holds the ID lists that the exists checks consult; built on the inherited cache, which also
     * stores the SM4 key bytes.
     */
    private KeyIdCache keyIdCache;
    /**
     * Guards SM2 key storage together with its ID lists; lockForSm4 does the same for SM4 keys.
     */
    private ReentrantLock lockForSm2;
    private ReentrantLock lockForSm4;
    private PwdApi pwdApi;

    public CipherService(Context context) {
        // The new SmSecApi goes to the base class and is read back from baseSecApi; keyIdCache
        // uses cache, so it must be built after super returns.
        super(context, new SmSecApi());
        secApi = (SmSecApi) baseSecApi;
        this.keyIdCache = new KeyIdCache(cache);
        this.lockForSm2 = new ReentrantLock();
        this.lockForSm4 = new ReentrantLock();
        this.pwdApi = new PwdApi();
    }

    public Future<Boolean> init(Context context, String license) {
        // Only the application context is captured by the task, not the context passed in.
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            Future<Boolean> future = secApi.initSecLibrary(appContext, license);
            // Blocks inside the task on the library's own initialisation; a false result throws
            // SzcaSdkException with code 20004 from the task instead of returning false.
            if (!future.get()) {
                throw new SzcaSdkException(20004, "SDK\u8bb8\u53ef\u8bc1\u65e0\u6548");
            }
            return true;
        });
    }

    /*
     * 生产 SM2 密钥对
     */
    public Future<String> generateSm2Key(Context context, UsageType usageType) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // Key generation runs before the lock is taken; an empty result returns null before
            // any ID is made.
            String priKeyBase64 = secApi.generatePriKey(SM2_KEY_SIZE).get();
            if (StringUtil.isEmpty(priKeyBase64)) {
                return null;
            }

            // Each key gets a fresh random UUID string as its ID.
            String keyId = generateKeyId();
            // The lock spans the save and the ID registration, so other SM2 calls never run
            // between storing the key and listing its ID.
            lockForSm2.lock();
            try {
                Future<Boolean> future = secApi.savePriKey(appContext.getFilesDir().getAbsolutePath(), SDK_ACCOUNT,
                        SDK_PASSWORD, SDK_DEVICE_ID, keyId, usageType, CodecUtil.base64Decode(priKeyBase64));

                // When the save fails, null is returned and the ID is never added to a list.
                if (!future.get()) {
                    return null;
                }

                // ENC keys go to the encryption list; every other usage value goes to the signing
                // list.
                String type = (usageType == UsageType.ENC) ? SM2_ENC_KEY_IDS : SM2_SIGN_KEY_IDS;
                if (!keyIdCache.add(type, keyId)) {
                    return null;
                }

                return keyId;
            } finally {
                lockForSm2.unlock();
            }
        });
    }

    /*
     * 生产 SM4 密钥
     */
    public Future<String> generateSm4Key(Context context) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            String keyId = generateKeyId();
            // 16 random bytes encode to a 24-character Base64 string, padding included.
            String keyBase64 = CodecUtil.base64Encode(secApi.generateRandom(SM4_KEY_SIZE).get());
            lockForSm4.lock();
            try {
                // The key bytes are cached before the ID is listed, so once getSm4Key sees the ID
                // the value is already there.
                putCache("sm4_key" + keyId, keyBase64);
                if (!keyIdCache.add(SM4_KEY_IDS, keyId)) {
                    return null;
                }

                return keyId;
            } finally {
                lockForSm4.unlock();
            }
        });
    }

    /*
     * 获取 SM2 私钥
     */
    public Future<String> getSm2PriKey(Context context, UsageType usageType, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // The exists check and the read share one lock hold, so a concurrent delete or usage
            // change cannot remove the key in between.
            lockForSm2.lock();
            try {
                if (!isSm2KeyExists(usageType, keyId)) {
                    return null;
                }

                Future<String> future = secApi.getPriKey(appContext.getFilesDir().getAbsolutePath(),
                        SDK_ACCOUNT, SDK_PASSWORD, SDK_DEVICE_ID, keyId, usageType);

                return future.get();
            } finally {
                lockForSm2.unlock();
            }
        });
    }

    /*
     * 获取 SM2 公钥
     */
    public Future<String> getSm2PubKey(Context context, UsageType usageType, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            lockForSm2.lock();
            try {
                if (!isSm2KeyExists(usageType, keyId)) {
                    return null;
                }

                // No public key is stored; it is derived each time from the stored private key.
                Future<String> future = secApi.getPriKey(appContext.getFilesDir().getAbsolutePath(),
                        SDK_ACCOUNT, SDK_PASSWORD, SDK_DEVICE_ID, keyId, usageType);

                String priKeyBase64 = future.get();
                // An empty private key string gives null rather than being passed on for
                // derivation.
                if (StringUtil.isEmpty(priKeyBase64)) {
                    return null;
                }

                Future<String> future1 = secApi.getPubKeyFromPriKey(CodecUtil.base64Decode(priKeyBase64));
                return future1.get();
            } finally {
                lockForSm2.unlock();
            }
        });
    }

    /*
     * SM2 密钥用法更换
     */
    public Future<Boolean> changeSm2KeyUsage(Context context, UsageType usageType, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // The key is looked up under the opposite usage: asking for ENC moves a SIGN key,
            // asking for SIGN or anything else moves an ENC key.
            UsageType oldType = (usageType == UsageType.ENC) ? UsageType.SIGN : UsageType.ENC;
            lockForSm2.lock();
            try {
                if (!isSm2KeyExists(oldType, keyId)) {
                    return false;
                }

                // The private key is read before deletion because the same bytes are saved again
                // under the new usage.
                Future<String> future = secApi.getPriKey(appContext.getFilesDir().getAbsolutePath(),
                        SDK_ACCOUNT, SDK_PASSWORD, SDK_DEVICE_ID, keyId, oldType);

                String keyBase64 = future.get();

                Future<Boolean> future1 = secApi.deletePriKey(appContext.getFilesDir().getAbsolutePath(),
                        SDK_ACCOUNT, SDK_PASSWORD, SDK_DEVICE_ID, keyId, oldType);

                if (!future1.get()) {
                    return false;
                }

                String oldTypeStr = (oldType == UsageType.ENC) ? SM2_ENC_KEY_IDS : SM2_SIGN_KEY_IDS;
                // Steps run as delete, unlist, re-save, relist; a false from any step returns
                // false at once, and only completion of all four returns true.
                if (!keyIdCache.remove(oldTypeStr, keyId)) {
                    return false;
                }

                // Same key ID and key bytes, saved with the new usage.
                Future<Boolean> future2 = secApi.savePriKey(appContext.getFilesDir().getAbsolutePath(), SDK_ACCOUNT,
                        SDK_PASSWORD, SDK_DEVICE_ID, keyId, usageType, CodecUtil.base64Decode(keyBase64));

                if (!future2.get()) {
                    return false;
                }

                String newTypeStr = (usageType == UsageType.ENC) ? SM2_ENC_KEY_IDS : SM2_SIGN_KEY_IDS;
                if (!keyIdCache.add(newTypeStr, keyId)) {
                    return false;
                }

                return true;
            } finally {
                lockForSm2.unlock();
            }
        });
    }

    /*
     * 删除 SM2 密钥对
     */
    public Future<Boolean> delSm2Key(Context context, UsageType usageType, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            lockForSm2.lock();
            try {
                if (!isSm2KeyExists(usageType, keyId)) {
                    return false;
                }

                String typeStr = (usageType == UsageType.ENC) ? SM2_ENC_KEY_IDS : SM2_SIGN_KEY_IDS;
                if (!keyIdCache.remove(typeStr, keyId)) { // 先从ID缓存中移除对应ID
                    return false;
                }

                // The library's delete result becomes the method's result.
                Future<Boolean> future = secApi.deletePriKey(appContext.getFilesDir().getAbsolutePath(),
                        SDK_ACCOUNT, SDK_PASSWORD, SDK_DEVICE_ID, keyId, usageType);

                return future.get();
            } finally {
                lockForSm2.unlock();
            }
        });
    }

    /*
     * 获取 SM4 密钥
     */
    public Future<String> getSm4Key(Context context, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            lockForSm4.lock();
            try {
                if (!isSm4KeyExists(keyId)) {
                    return null;
                }

                // Reads the cache entry under the same "sm4_key" plus ID name that generateSm4Key
                // wrote.
                String keyBase64 = getCache("sm4_key" + keyId);
                return keyBase64;
            } finally {
                lockForSm4.unlock();
            }
        });
    }

    /*
     * 删除 SM4 密钥
     */
    public Future<Boolean> delSm4Key(Context context, String keyId) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            lockForSm4.lock();
            try {
                if (!isSm4KeyExists(keyId)) {
                    return false;
                }

                if (!keyIdCache.remove(SM4_KEY_IDS, keyId)) {
                    return false;
                }

                // The result of removing the cached key bytes is the method's result.
                return removeCache("sm4_key" + keyId);
            } finally {
                lockForSm4.unlock();
            }
        });
    }

    /*
     * SM4加密
     */
    public Future<byte[]> sm4Encrypt(Context context, CipherMode cipherMode, String keyId, byte[] srcData, byte[] initData) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // Calls the public getSm4Key, which submits its own task and takes the SM4 lock, and
            // waits for it inside this task.
            Future<String> future = getSm4Key(appContext, keyId);
            String keyBase64 = future.get();
            // An ID missing from the SM4 list makes getSm4Key return null, which ends here with
            // null.
            if (StringUtil.isEmpty(keyBase64)) {
                return null;
            }

            byte[] keyData = CodecUtil.base64Decode(keyBase64);

            // Hands the decoded key to the raw-key overload, another submitted task, and waits for
            // its result.
            Future<byte[]> future1 = sm4Encrypt(cipherMode, keyData, srcData, initData);
            return future1.get();
        });
    }

    /*
     * SM4加密
     */
    public Future<byte[]> sm4Encrypt(CipherMode cipherMode, byte[] keyData, byte[] srcData, byte[] initData) {
        return submitTask(() -> {
            // The mode picks the library routine: ECB takes no initData, the other four pass it
            // through. Every routine gets the same true flag. A null cipherMode throws
            // NullPointerException at the switch, and any other unlisted mode returns null.
            switch (cipherMode) {
                case ECB:
                    return secApi.ecbEncrypt(keyData, srcData, true).get();

                case CBC:
                    return secApi.cbcEncrypt(keyData, srcData, initData, true).get();

                case CFB:
                    return secApi.cfbEncrypt(keyData, srcData, initData, true).get();

                case OFB:
                    return secApi.ofbEncrypt(keyData, srcData, initData, true).get();

                case CTR:
                    return secApi.ctrEncrypt(keyData, srcData, initData, true).get();

                default:
                    return null;
            }
        });
    }

    /*
     * SM4解密
     */
    public Future<byte[]> sm4Decrypt(Context context, CipherMode cipherMode, String keyId, byte[] srcData, byte[] initData) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            Future<String> future = getSm4Key(appContext, keyId);
            String keyBase64 = future.get();
            if (StringUtil.isEmpty(keyBase64)) {
                return null;
            }

            byte[] keyData = CodecUtil.base64Decode(keyBase64);

            Future<byte[]> future1 = sm4Decrypt(cipherMode, keyData, srcData, initData);
            return future1.get();
        });
    }

    /*
     * SM4解密
     */
    public Future<byte[]> sm4Decrypt(CipherMode cipherMode, byte[] keyData, byte[] srcData, byte[] initData) {
        return submitTask(() -> {
            // Same mode-to-routine mapping and flag as the encrypt overload, using the decrypt
            // routines.
            switch (cipherMode) {
                case ECB:
                    return secApi.ecbDecrypt(keyData, srcData, true).get();

                case CBC:
                    return secApi.cbcDecrypt(keyData, srcData, initData, true).get();

                case CFB:
                    return secApi.cfbDecrypt(keyData, srcData, initData, true).get();

                case OFB:
                    return secApi.ofbDecrypt(keyData, srcData, initData, true).get();

                case CTR:
                    return secApi.ctrDecrypt(keyData, srcData, initData, true).get();

                default:
                    return null;
            }
        });
    }

    /*
     * SM2加密
     */
    public Future<byte[]> sm2Encrypt(Context context, String keyId, byte[] srcData) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // Only IDs in the encryption list can encrypt; a signing key's ID returns null.
            if (!isSm2KeyExists(UsageType.ENC, keyId)) {
                return null;
            }

            // getSm2PubKey repeats the exists check under the SM2 lock before deriving the public
            // key.
            Future<String> future = getSm2PubKey(appContext, UsageType.ENC, keyId);
            String pubKeyBase64 = future.get();
            byte[] pubKeyData = CodecUtil.base64Decode(pubKeyBase64);

            Future<byte[]> future1 = sm2Encrypt(pubKeyData, srcData);
            return future1.get();
        });
    }

    /*
     * SM2加密
     */
    public Future<byte[]> sm2Encrypt(byte[] pubKeyData, byte[] srcData) {
        return submitTask(() -> secApi.encryptByPubKey(pubKeyData, srcData).get());
    }

    /*
     * SM2解密
     */
    public Future<byte[]> sm2Decrypt(Context context, String keyId, byte[] srcData) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // Decryption also requires the ID to be in the encryption list, the same list
            // encryption checks.
            if (!isSm2KeyExists(UsageType.ENC, keyId)) {
                return null;
            }

            // The private key is fetched as a Base64 string and decoded before the raw decrypt
            // call.
            Future<String> future = getSm2PriKey(appContext, UsageType.ENC, keyId);
            String priKeyBase64 = future.get();
            byte[] priKeyData = CodecUtil.base64Decode(priKeyBase64);

            Future<byte[]> future1 = sm2Decrypt(priKeyData, srcData);
            return future1.get();
        });
    }

    /*
     * SM2解密
     */
    public Future<byte[]> sm2Decrypt(byte[] priKeyData, byte[] srcData) {
        return submitTask(() -> secApi.decryptByPriKey(priKeyData, srcData).get());
    }

    /*
     * SM3哈希
     */
    public Future<byte[]> sm3Hash(byte[] srcData) {
        return submitTask(() -> {
            // The library returns hex; an SM3 digest of 32 bytes arrives as 64 hex characters and
            // is decoded back to 32 bytes.
            String hashHex = secApi.hashBySm3(srcData).get();
            return CodecUtil.hexDecode(hashHex);
        });
    }

    /*
     * SM3带公钥哈希
     */
    public Future<byte[]> sm3Hash(byte[] srcData, byte[] pubKeyData) {
        // The public key bytes go to the library along with the data, and its result is returned
        // without further decoding.
        return submitTask(() -> secApi.sm3HashWithPubKey(srcData, pubKeyData).get());
    }

    /*
     * SM2签名
     */
    public Future<byte[]> sm2Sign(Context context, String keyId, byte[] srcData, boolean isDigest) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // Only IDs in the signing list can sign; an encryption key's ID returns null.
            if (!isSm2KeyExists(UsageType.SIGN, keyId)) {
                return null;
            }

            Future<String> future = getSm2PriKey(appContext, UsageType.SIGN, keyId);
            String priKeyBase64 = future.get();
            byte[] priKeyData = CodecUtil.base64Decode(priKeyBase64);

            // This overload takes the source data before the private key, the reverse of the
            // ID-based call's order.
            Future<byte[]> future1 = sm2Sign(srcData, priKeyData, isDigest);
            return future1.get();
        });
    }

    /*
     * SM2签名
     */
    public Future<byte[]> sm2Sign(byte[] srcData, byte[] priKeyData, boolean isDigest) {
        return submitTask(() -> {
            // isDigest chooses the library's digest routine over the plain one; both return
            // Base64, which is decoded to raw signature bytes.
            if (isDigest) {
                Future<String> future1 = secApi.signDigestByP1(priKeyData, srcData);
                String signBase64 = future1.get();
                return CodecUtil.base64Decode(signBase64);
            } else {
                Future<String> future1 = secApi.signByP1(priKeyData, srcData);
                String signBase64 = future1.get();
                return CodecUtil.base64Decode(signBase64);
            }
        });
    }

    /*
     * SM2签名验证
     */
    public Future<Boolean> sm2SignVerify(Context context, String keyId, byte[] srcData, byte[] signData, boolean isDigest) {
        final Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            // An unknown signing ID yields false rather than null.
            if (!isSm2KeyExists(UsageType.SIGN, keyId)) {
                return false;
            }

            Future<String> future = getSm2PubKey(appContext, UsageType.SIGN, keyId);
            String pubKeyBase64 = future.get();
            byte[] pubKeyData = CodecUtil.base64Decode(pubKeyBase64);

            Future<Boolean> future1 = sm2SignVerify(srcData, signData, pubKeyData, isDigest);
            return future1.get();
        });
    }

    /*
     * SM2签名验证
     */
    public Future<Boolean> sm2SignVerify(byte[] srcData, byte[] signData, byte[] pubKeyData, boolean isDigest) {
        return submitTask(() -> {
            if (isDigest) {
                // Signature bytes are re-encoded to Base64 because the verify routines take a
                // string, the reverse of the decoding in sm2Sign.
                Future<Boolean> future = secApi.verifyDigestByP1(srcData, CodecUtil.base64Encode(signData), pubKeyData);
                return future.get();
            } else {
                Future<Boolean> future = secApi.verifyByP1(srcData, CodecUtil.base64Encode(signData), pubKeyData);
                return future.get();
            }
        });
    }

    /*
     * 大随机数生产
     */
    public Future<String> genBigRandom(String param) {
        return submitTask(() -> {
            // getRandom returns its response directly, without a Future, and is called inside the
            // task.
            GenRandomResp resp = pwdApi.getRandom(param);
            // Any nonzero error code becomes SzcaSdkException 50008 carrying the response's
            // message.
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50008,
                        resp.getMsg());
            }

            return resp.getRandom();
        });
    }

    /**
     * A new UUID per call; it is not checked against IDs already listed.
     */
    private String generateKeyId() {
        return UUID.randomUUID().toString();
    }

    private boolean isSm2KeyExists(UsageType usageType, String keyId) {
        // The same ENC-or-else-SIGN mapping used when saving, so the lookup hits the list the ID
        // was added to.
        String typeStr = (usageType == UsageType.ENC) ? SM2_ENC_KEY_IDS : SM2_SIGN_KEY_IDS;
        return keyIdCache.contains(typeStr, keyId);
    }

    private boolean isSm4KeyExists(String keyId) {
        return keyIdCache.contains(SM4_KEY_IDS, keyId);
    }
}
