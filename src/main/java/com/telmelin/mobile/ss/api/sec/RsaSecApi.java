/*
 * Implements the key, signing, storage and encryption operations of GeneralSecApi with the RSA and
 * SHA-256 entry points of SecNativeApi. Apart from the algorithm check in generateHash, every
 * method queues its native call on the inherited single worker thread and returns a Future
 * immediately. Most String results are Base64 of the native bytes and are null when the native
 * side returns null. Storage calls choose the sign variant for UsageType.SIGN and the enc variant
 * otherwise, then turn native return codes into booleans.
 */
package com.telmelin.mobile.ss.api.sec;

import com.telmelin.mobile.ss.api.SecNativeApi;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;

import java.io.InputStream;
import java.util.concurrent.Future;

public class RsaSecApi extends GeneralSecApi {

    @Override
    public Future<String> generatePriKey(int keyLen) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.rsa_gen_private_key(keyLen);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    @Override
    public Future<String> signByP1(byte[] data, byte[] priKey) {
        return submitTask(() -> {
            byte[] signValue = SecNativeApi.rsa_private_key_sha256_sign(data, priKey);
            return (signValue != null) ? SecNativeApi.base64_encode(signValue) : null;
        });
    }

    @Override
    public Future<String> signDigestByP1(byte[] hash, byte[] priKey) {
        return submitTask(() -> {
            byte[] signValue = SecNativeApi.rsa_private_key_sha256_sign_digest(hash, priKey);
            return (signValue != null) ? SecNativeApi.base64_encode(signValue) : null;
        });
    }

    @Override
    public Future<Boolean> verifyByP1(byte[] data, String publicKey, byte[] signedValue) {
        return submitTask(() -> SecNativeApi.rsa_public_key_sha256_verify(signedValue, SecNativeApi.base64_decode(publicKey), data));
    }

    @Override
    public Future<Boolean> verifyDigestByP1(byte[] hash, String publicKey, byte[] signedValue) {
        return submitTask(() -> SecNativeApi.rsa_public_key_sha256_verify_digest(signedValue, SecNativeApi.base64_decode(publicKey), hash));
    }

    @Override
    public Future<String> signByP7a(byte[] data, byte[] cert, byte[] priKey) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.pkcs7_rsa_sha256_attach_sign(data, cert, priKey);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    @Override
    public Future<String> signByP7d(byte[] data, byte[] cert, byte[] priKey) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.pkcs7_rsa_sha256_detach_sign(data, cert, priKey);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    @Override
    public Future<String> generateP10(String dn, byte[] priKey) {
        return submitTask(() -> SecNativeApi.gen_req_rsa_with_sha256(dn, priKey));
    }

    @Override
    public Future<String> getCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            byte[] data;
            if (usageType == UsageType.SIGN) {
                data = SecNativeApi.read_rsa_sign_cert(account, encKStr, pin, userName, certRange);
            } else {
                data = SecNativeApi.read_rsa_enc_cert(account, encKStr, pin, userName, certRange);
            }

            return (data != null) ? SecNativeApi.base64_encode(data) : null;
        });
    }

    @Override
    public Future<Boolean> saveCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] cert) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.save_rsa_sign_cert(account, encKStr, pin, userName, certRange, cert) > 0;
            } else {
                return SecNativeApi.save_rsa_enc_cert(account, encKStr, pin, userName, certRange, cert) > 0;
            }
        });
    }

    @Override
    public Future<Boolean> deleteCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.delete_rsa_sign_cert(account, encKStr, pin, userName, certRange) == 0;
            } else {
                return SecNativeApi.delete_rsa_enc_cert(account, encKStr, pin, userName, certRange) == 0;
            }
        });
    }

    @Override
    public Future<String> getPubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            byte[] data;
            if (usageType == UsageType.SIGN) {
                data = SecNativeApi.read_rsa_sign_pub_key(account, encKStr, pin, userName, certRange);
            } else {
                data = SecNativeApi.read_rsa_enc_pub_key(account, encKStr, pin, userName, certRange);
            }

            return (data != null) ? SecNativeApi.base64_encode(data) : null;
        });
    }

    @Override
    public Future<Boolean> savePubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] pubKeyBytes) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.save_rsa_sign_pub_key(account, encKStr, pin, userName, certRange, pubKeyBytes) > 0;
            } else {
                return SecNativeApi.save_rsa_enc_pub_key(account, encKStr, pin, userName, certRange, pubKeyBytes) > 0;
            }
        });
    }

    @Override
    public Future<Boolean> deletePubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.delete_rsa_sign_pub_key(account, encKStr, pin, userName, certRange) == 0;
            } else {
                return SecNativeApi.delete_rsa_enc_pub_key(account, encKStr, pin, userName, certRange) == 0;
            }
        });
    }

    @Override
    public Future<String> getPriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            byte[] data;
            if (usageType == UsageType.SIGN) {
                data = SecNativeApi.read_rsa_sign_pri_key(account, encKStr, pin, userName, certRange);
            } else {
                data = SecNativeApi.read_rsa_enc_pri_key(account, encKStr, pin, userName, certRange);
            }

            return (data != null) ? SecNativeApi.base64_encode(data) : null;
        });
    }

    @Override
    public Future<Boolean> savePriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] priKey) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.save_rsa_sign_pri_key(account, encKStr, pin, userName, certRange, priKey) > 0;
            } else {
                return SecNativeApi.save_rsa_enc_pri_key(account, encKStr, pin, userName, certRange, priKey) > 0;
            }
        });
    }

    @Override
    public Future<Boolean> deletePriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType) {
        return submitTask(() -> {
            if (usageType == UsageType.SIGN) {
                return SecNativeApi.delete_rsa_sign_pri_key(account, encKStr, pin, userName, certRange) == 0;
            } else {
                return SecNativeApi.delete_rsa_enc_pri_key(account, encKStr, pin, userName, certRange) == 0;
            }
        });
    }

    @Override
    public Future<String> getPubKeyFromPriKey(byte[] priKey) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.rsa_get_pub_key_by_pri_key(priKey);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    @Override
    public Future<String> getPriKeyFromP12(byte[] p12, String p12Pin) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.get_rsa_private_key_from_p12(p12, p12Pin);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    @Override
    public Future<byte[]> generateHash(InputStream in, HashAlgo algo) throws SzcaSdkException {
        if ((algo != HashAlgo.SHA1) && (algo != HashAlgo.SHA256)) {
            throw new SzcaSdkException(10005, "HashAlgo有误");
        }

        return super.generateHash(in, algo);
    }

    @Override
    public Future<byte[]> signByP7aWithLts(byte[] data, byte[] priKey, byte[] cert, boolean usePss) {
        return submitTask(() -> SecNativeApi.pkcs7_rsa_sha256_attach_sign_lts(data, priKey, cert, usePss));
    }

    @Override
    public Future<byte[]> signByP7dWithLts(byte[] data, byte[] hash, byte[] priKey, byte[] cert, byte[] ocsp, boolean usePss) {
        return submitTask(() -> SecNativeApi.pkcs7_rsa_sha256_detach_sign_lts(data, hash, priKey, cert, ocsp, usePss));
    }

    @Override
    public Future<byte[]> generateTsQuery(byte[] signature) {
        return submitTask(() -> SecNativeApi.get_sha256_ts_query_by_buff(signature));
    }

    @Override
    public Future<byte[]> encryptByPubKey(byte[] data, byte[] pubKey) {
        return submitTask(() -> SecNativeApi.rsa_public_key_encrypt(data, pubKey));
    }

    @Override
    public Future<byte[]> decryptByPriKey(byte[] encData, byte[] priKey) {
        return submitTask(() -> SecNativeApi.rsa_private_key_decrypt(encData, priKey));
    }
}
