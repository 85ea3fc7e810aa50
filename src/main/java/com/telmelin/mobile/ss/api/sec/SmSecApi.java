/*
 * Implements the SM2, SM3 and SM4 operations of GeneralSecApi by wrapping calls to the static
 * SecNativeApi functions in tasks passed to the inherited submitTask, so every result comes back
 * through a Future. Methods that return String Base64-encode the key, certificate or signature
 * bytes from the native side. A null native result is passed on as null rather than encoded. For
 * stored material, UsageType picks a sign or an enc native function, and save and delete turn the
 * native integer status into a Boolean. The class keeps no fields, so calls share no state here.
 */
package com.telmelin.mobile.ss.api.sec;

import com.telmelin.mobile.ss.api.SecNativeApi;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;

import java.io.InputStream;
import java.util.concurrent.Future;

import static com.telmelin.mobile.ss.api.SecNativeApi.*;
import static com.telmelin.mobile.ss.model.UsageType.SIGN;

/**
 * 国密密码接口
 * Sm2  sm3 sm4
 */
public class SmSecApi extends GeneralSecApi {

    /**
     * algoLength goes to the native generator unchanged, and no range check is made here.
     */
    @Override
    public Future<String> generatePriKey(final int algoLength) {
        return submitTask(() -> {
            byte[] priKey = SecNativeApi.sm2_gen_private_key(algoLength);
            return priKey != null ? base64_encode(priKey) : null;
        });
    }

    /**
     * Hashing with SM3 happens inside the native call over the raw data, unlike signDigestByP1,
     * which expects a digest the caller has already computed.
     */
    @Override
    public Future<String> signByP1(byte[] priKey, byte[] data) {
        return submitTask(() -> {
            byte[] p1 = sm2_private_key_sm3_sign(priKey, data);
            return p1 != null ? base64_encode(p1) : null;

        });
    }

    @Override
    public Future<String> signDigestByP1(byte[] priKey, byte[] digest) {

        return submitTask(() -> {
            byte[] result = sm2_private_key_sm3_sign_digest(priKey, digest);
            return result != null ? base64_encode(result) : null;
        });
    }

    /**
     * pubKey arrives as Base64 and is decoded inside the task. The native verifier takes data, key
     * and signature in that order, the reverse of this method's signature-first parameters, so
     * keep the reordering when editing.
     */
    @Override
    public Future<Boolean> verifyByP1(byte[] p1, String pubKey, byte[] data) {

        return submitTask(() -> {
            byte[] bPK = base64_decode(pubKey);
            return sm2_public_key_sm3_verify(data, bPK, p1);
        });
    }

    /**
     * Same decode and reordering as verifyByP1, but checked against a precomputed digest instead
     * of the raw data.
     */
    @Override
    public Future<Boolean> verifyDigestByP1(byte[] p1, String pubKey, byte[] digest) {
        return submitTask(() -> {
            byte[] bPK = base64_decode(pubKey);
            return sm2_public_key_sm3_verify_digest(digest, bPK, p1);
        });
    }

    /**
     * The attached and detached signers differ only in the native function called; both
     * Base64-encode the result and map null to null.
     */
    @Override
    public Future<String> signByP7a(byte[] priKey, byte[] cert, byte[] data) {
        return submitTask(() -> {
            byte[] p7a = pkcs7_sm2_sm3_attach_sign(priKey, cert, data);
            return p7a != null ? base64_encode(p7a) : null;
        });
    }

    @Override
    public Future<String> signByP7d(byte[] priKey, byte[] cert, byte[] data) {
        return submitTask(() -> {
            byte[] p7d = pkcs7_sm2_sm3_detach_sign(priKey, cert, data);
            return p7d != null ? base64_encode(p7d) : null;
        });
    }

    /**
     * The native request builder already returns a String, so there is no null check or Base64
     * step here.
     */
    @Override
    public Future<String> generateP10(String subjectBC, byte[] priKey) {
        return submitTask(() -> gen_req_sm2_with_sm3(subjectBC, priKey));
    }

    /**
     * Parameters arrive as dllPath, alias, provider, but the native readers take provider before
     * alias; every stored-material method below keeps that swap.
     */
    @Override
    public Future<String> getCert(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            byte[] cert;
            // Only SIGN selects the signing certificate. Any other UsageType, including null,
            // falls through to the encryption certificate.
            if (usageType == UsageType.SIGN) {
                cert = read_sm2_sign_cert(dllPath, provider, alias, password, containerName);

            } else {
                cert = read_sm2_enc_cert(dllPath, provider, alias, password, containerName);
            }
            return cert != null ? base64_encode(cert) : null;
        });
    }

    @Override
    public Future<Boolean> saveCert(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType, byte[] cert) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                // Save counts as success only for a positive native return, so 0 and any negative
                // status both give false.
                return save_sm2_sign_cert(dllPath, provider, alias, password, containerName, cert) > 0;
            } else {
                return save_sm2_enc_cert(dllPath, provider, alias, password, containerName, cert) > 0;
            }
        });
    }

    @Override
    public Future<Boolean> deleteCert(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                // Delete uses a different convention from save: success only when the native
                // status is exactly 0.
                return delete_sm2_sign_cert(dllPath, provider, alias, password, containerName) == 0;
            } else {
                return delete_sm2_enc_cert(dllPath, provider, alias, password, containerName) == 0;
            }

        });
    }

    /**
     * Same SIGN-versus-other branch and Base64 handling as getCert, applied to the stored public
     * key.
     */
    @Override
    public Future<String> getPubKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            byte[] pubKey;

            if (usageType == UsageType.SIGN) {
                pubKey = read_sm2_sign_pub_key(dllPath, provider, alias, password, containerName);
            } else {
                pubKey = read_sm2_enc_pub_key(dllPath, provider, alias, password, containerName);
            }
            return pubKey != null ? base64_encode(pubKey) : null;
        });
    }

    /**
     * Positive native status means saved, as in saveCert.
     */
    @Override
    public Future<Boolean> savePubKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType, byte[] pubKey) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                return save_sm2_sign_pub_key(dllPath, provider, alias, password, containerName, pubKey) > 0;
            } else {
                return save_sm2_enc_pub_key(dllPath, provider, alias, password, containerName, pubKey) > 0;
            }
        });
    }

    /**
     * Zero native status means deleted, as in deleteCert.
     */
    @Override
    public Future<Boolean> deletePubKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                return delete_sm2_sign_pub_key(dllPath, provider, alias, password, containerName) == 0;
            } else {
                return delete_sm2_enc_pub_key(dllPath, provider, alias, password, containerName) == 0;
            }
        });
    }

    /**
     * Same branch and encoding pattern for the stored private key; null from native stays null.
     */
    @Override
    public Future<String> getPriKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            byte[] priKey;
            if (usageType == UsageType.SIGN) {
                priKey = read_sm2_sign_pri_key(dllPath, provider, alias, password, containerName);
            } else {
                priKey = read_sm2_enc_pri_key(dllPath, provider, alias, password, containerName);
            }
            return priKey != null ? base64_encode(priKey) : null;
        });
    }

    /**
     * Success is a positive native return, as in the other save methods.
     */
    @Override
    public Future<Boolean> savePriKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType, byte[] priKey) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                return save_sm2_sign_pri_key(dllPath, provider, alias, password, containerName, priKey) > 0;
            } else {
                return save_sm2_enc_pri_key(dllPath, provider, alias, password, containerName, priKey) > 0;
            }
        });
    }

    /**
     * Success is a native return of exactly 0, as in the other delete methods.
     */
    @Override
    public Future<Boolean> deletePriKey(String dllPath, String alias, String provider, String password, String containerName, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == SIGN) {
                return delete_sm2_sign_pri_key(dllPath, provider, alias, password, containerName) == 0;
            } else {
                return delete_sm2_enc_pri_key(dllPath, provider, alias, password, containerName) == 0;
            }
        });
    }


    /**
     * The public key is derived natively from the given private key bytes and returned
     * Base64-encoded.
     */
    @Override
    public Future<String> getPubKeyFromPriKey(byte[] dwPriKey) {
        return submitTask(() -> {
            byte[] pubKey = sm2_get_pub_key_by_pri_key(dwPriKey);
            return pubKey != null ? base64_encode(pubKey) : null;
        });
    }

    /**
     * The private key is taken natively from the p12 bytes using password; a null result is
     * returned as null.
     */
    @Override
    public Future<String> getPriKeyFromP12(byte[] p12, String password) {
        return submitTask(() -> {
            byte[] priKey = get_sm2_private_key_from_p12(p12, password);
            return priKey != null ? base64_encode(priKey) : null;
        });
    }

    /**
     * Only SM3 is accepted. Any other algorithm throws SzcaSdkException 10005 right away, before
     * any task is submitted, so the caller gets the error from this call itself and not from
     * Future.get.
     */
    @Override
    public Future<byte[]> generateHash(InputStream inputStream, HashAlgo hashAlgo) throws SzcaSdkException {
        if (hashAlgo != HashAlgo.SM3) {
            throw new SzcaSdkException(10005, "HashAlgo有误");
        }

        return super.generateHash(inputStream, hashAlgo);
    }

    /**
     * Unlike signByP7a, the LTS variants return the native bytes directly, with no Base64 step and
     * no null check.
     */
    @Override
    public Future<byte[]> signByP7aWithLts(byte[] priKey, byte[] cert, byte[] data, boolean useMD5) {
        return submitTask(() -> pkcs7_sm2_sm3_attach_sign_lts(priKey, cert, data, useMD5));
    }

    @Override
    public Future<byte[]> signByP7dWithLts(byte[] priKey, byte[] cert, byte[] data, byte[] signPolicy, byte[] sealPubKey, boolean needMac) {
        return submitTask(() -> pkcs7_sm2_sm3_detach_sign_lts(priKey, cert, data, signPolicy, sealPubKey, needMac));
    }

    /**
     * hash is passed to the native time-stamp query builder as is, and its bytes come back
     * unencoded.
     */
    @Override
    public Future<byte[]> generateTsQuery(byte[] hash) {
        return submitTask(() -> get_sm3_ts_query_by_buff(hash));
    }

    /**
     * Ciphertext is returned exactly as the native call produces it; no encoding is added or
     * removed in Java.
     */
    @Override
    public Future<byte[]> encryptByPubKey(byte[] pubKey, byte[] inData) {
        return submitTask(() -> {
            return sm2_public_key_encrypt(pubKey, inData);
        });
    }

    /**
     * Not an override: this DER variant is callable only through a SmSecApi reference.
     */
    public Future<byte[]> encryptByPubKeyAndEncodeDer(byte[] pubKey, byte[] inData) {
        return submitTask(() -> {
            return sm2_encrypt_and_encode_der_by_pub_key(pubKey, inData);
        });
    }

    /**
     * Plaintext comes back as raw native bytes, with no Base64 step.
     */
    @Override
    public Future<byte[]> decryptByPriKey(byte[] priKey, byte[] inData) {
        return submitTask(() -> {
            return sm2_private_key_decrypt(priKey, inData);
        });
    }

    /**
     * Not an override, and it calls a separate native function from decryptByPriKey, so the two
     * are not interchangeable for the same input.
     */
    public Future<byte[]> decodeDerAndDecryptByPriKey(byte[] priKey, byte[] inData) {
        return submitTask(() -> {
            return sm2_decode_der_and_decrypt_by_pri_key(priKey, inData);
        });
    }

    /**
     * Returns the native String unchanged, while generateHash is the stream-based path and returns
     * bytes.
     */
    public Future<String> hashBySm3(byte[] data) {
        return submitTask(() -> sm3_hash(data));
    }

    /**
     * publickKeyWithID and data go to the native hash unchanged; no format check is made here.
     */
    public Future<byte[]> sm3HashWithPubKey(byte[] publickKeyWithID, byte[] data) {
        return submitTask(() -> {
            return sm3_hash_with_pub_key(publickKeyWithID, data);
        });
    }

    /**
     * padding picks between the padded and unpadded native functions. ECB takes no IV.
     */
    public Future<byte[]> ecbEncrypt(byte[] key, byte[] data, boolean padding) {
        return submitTask(() -> {
            if (padding) {
                return sm4_ecb_encrypt_with_padding(key, data);
            } else {
                return sm4_ecb_encrypt(key, data);
            }
        });
    }

    /**
     * Decryption must use the same padding flag as encryption, since the two choices call
     * different native functions.
     */
    public Future<byte[]> ecbDecrypt(byte[] key, byte[] data, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_ecb_decrypt_with_padding(key, data);

            return sm4_ecb_decrypt(key, data);
        });
    }

    /**
     * Parameters come in as key, data, iv, but the native SM4 functions take key, iv, data. Every
     * IV mode below uses the same reordering, so keep it when adding modes.
     */
    public Future<byte[]> cbcEncrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_cbc_encrypt_with_padding(key, iv, data);

            return sm4_cbc_encrypt(key, iv, data);
        });
    }

    /**
     * Same key, iv, data reordering as cbcEncrypt; the padding flag must match the one used to
     * encrypt.
     */
    public Future<byte[]> cbcDecrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_cbc_decrypt_with_padding(key, iv, data);

            return sm4_cbc_decrypt(key, iv, data);
        });
    }

    /**
     * CFB follows the CBC pattern: padding picks the native variant, and iv is moved before data.
     */
    public Future<byte[]> cfbEncrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_cfb_encrypt_with_padding(key, iv, data);
            return sm4_cfb_encrypt(key, iv, data);
        });
    }

    /**
     * Mirror of cfbEncrypt, with the same reordering and padding choice.
     */
    public Future<byte[]> cfbDecrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_cfb_decrypt_with_padding(key, iv, data);

            return sm4_cfb_decrypt(key, iv, data);
        });
    }

    /**
     * OFB uses the same flag-driven choice and argument reordering as the other IV modes.
     */
    public Future<byte[]> ofbEncrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_ofb_encrypt_with_padding(key, iv, data);
            return sm4_ofb_encrypt(key, iv, data);
        });
    }

    /**
     * Mirror of ofbEncrypt; a mismatched padding flag reaches a different native function.
     */
    public Future<byte[]> ofbDecrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_ofb_decrypt_with_padding(key, iv, data);

            return sm4_ofb_decrypt(key, iv, data);
        });
    }

    /**
     * CTR keeps the IV-mode pattern, with iv passed before data to the native call.
     */
    public Future<byte[]> ctrEncrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_ctr_encrypt_with_padding(key, iv, data);

            return sm4_ctr_encrypt(key, iv, data);
        });
    }

    /**
     * Mirror of ctrEncrypt, with the same padding selection and reordering.
     */
    public Future<byte[]> ctrDecrypt(byte[] key, byte[] data, byte[] iv, boolean padding) {
        return submitTask(() -> {
            if (padding) return sm4_ctr_decrypt_with_padding(key, iv, data);

            return sm4_ctr_decrypt(key, iv, data);

        });
    }

    /**
     * macKey and data go to the native HMAC unchanged, and the MAC bytes are returned raw.
     */
    public Future<byte[]> hmacSm3(byte[] macKey, byte[] data) {
        return submitTask(() -> hmac_sm3(macKey, data));
    }
}
