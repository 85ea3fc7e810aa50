/*
 * Exposes a native library as static Java methods for encoding, hashing, symmetric ciphers, SM2
 * and RSA keys and signatures, and timestamp queries. It also covers PKCS#7 signing, a scheme
 * whose calls are prefixed synergy, and storage of certificates and keys. The library is loaded
 * once, when the class initializes. Every method is native and the class keeps no fields, so the
 * Java side does no checking of nulls, lengths or key sizes and holds no state between calls. Data
 * mostly crosses as byte arrays, with a few results returned as Strings. The stored-item calls for
 * one item each take the same five strings: account, pin, certsn, cert_type and app_id.
 */
package com.telmelin.mobile.ss.api;

import android.content.Context;

public class SecNativeApi {

    static {
        // This runs on first use of the class. If the library cannot be loaded, System.loadLibrary
        // throws UnsatisfiedLinkError here, and later uses of the class then fail as well.
        System.loadLibrary("mssa");
    }

    /**
     * It takes the Android Context and a licence string and returns a boolean. No Java code forces
     * it to be called before the other methods.
     */
    public static native boolean init_sdk(Context context, String licence);

    public static native String base64_encode(byte[] src);

    public static native byte[] base64_decode(String src);

    /**
     * The one-shot digests each take the whole input in one array and return a String. The
     * incremental digestHash returns raw bytes instead, so the two forms differ in type.
     */
    public static native String md5_hash(byte[] in);

    public static native String sm3_hash(byte[] in);

    public static native String sha1_hash(byte[] in);

    public static native String sha256_hash(byte[] in);

    /**
     * createHash returns a long handle that updateHash and digestHash both take as ctx. updateHash
     * also takes len separately from the array.
     */
    public static native long createHash(String alg);

    public static native int updateHash(long ctx, byte[] in, int len);

    public static native byte[] digestHash(long ctx);

    /**
     * This takes an id and a second array named inked. It returns raw bytes, unlike sm3_hash,
     * which returns a String.
     */
    public static native byte[] sm3_hash_with_pub_key(byte[] id, byte[] inked);

    public static native byte[] hmac_sm3(byte[] key, byte[] src);

    /**
     * In every SM4 call, ECB takes only a key, while CBC, CFB, OFB and CTR also take an iv.
     * Decrypt calls take the ciphertext as cph.
     */
    public static native byte[] sm4_ecb_encrypt_with_padding(byte[] key, byte[] src);

    public static native byte[] sm4_ecb_decrypt_with_padding(byte[] key, byte[] cph);

    public static native byte[] sm4_cbc_encrypt_with_padding(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_cbc_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_cfb_encrypt_with_padding(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_cfb_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_ofb_encrypt_with_padding(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_ofb_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_ctr_encrypt_with_padding(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_ctr_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph);

    /**
     * The unpadded SM4 calls have the same signatures as the padded ones, so calling the wrong
     * family still compiles.
     */
    public static native byte[] sm4_ecb_encrypt(byte[] key, byte[] src);

    public static native byte[] sm4_ecb_decrypt(byte[] key, byte[] cph);

    public static native byte[] sm4_cbc_encrypt(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_cbc_decrypt(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_cfb_encrypt(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_cfb_decrypt(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_ofb_encrypt(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_ofb_decrypt(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] sm4_ctr_encrypt(byte[] key, byte[] iv, byte[] src);

    public static native byte[] sm4_ctr_decrypt(byte[] key, byte[] iv, byte[] cph);


    /**
     * Key generation takes a bit count and returns only private key bytes. The public key comes
     * from passing those bytes to the next call.
     */
    public static native byte[] sm2_gen_private_key(int bits);

    public static native byte[] sm2_get_pub_key_by_pri_key(byte[] pri);

    /**
     * There are two encryption pairs: one named for DER encoding and one without. Each encrypt
     * call is matched by name to its decrypt call.
     */
    public static native byte[] sm2_encrypt_and_encode_der_by_pub_key(byte[] pub, byte[] src);

    public static native byte[] sm2_decode_der_and_decrypt_by_pri_key(byte[] pri, byte[] cph);

    public static native byte[] sm2_public_key_encrypt(byte[] pub, byte[] src);

    public static native byte[] sm2_private_key_decrypt(byte[] pri, byte[] cph);

    /**
     * Signing comes in three input forms: raw data, a precomputed digest in dig, or a file path.
     * Each returns the signature bytes.
     */
    public static native byte[] sm2_private_key_sm3_sign(byte[] pri, byte[] src);

    public static native byte[] sm2_private_key_sm3_sign_digest(byte[] pri, byte[] dig);

    public static native byte[] sm2_private_key_sm3_sign_file(byte[] pri, String path);

    /**
     * Verification returns a boolean. The file form takes sign before path, while in the data and
     * digest forms the signature comes last.
     */
    public static native boolean sm2_public_key_sm3_verify(byte[] pub, byte[] src, byte[] sign);

    public static native boolean sm2_public_key_sm3_verify_digest(byte[] pub, byte[] dig, byte[] sign);

    public static native boolean sm2_public_key_sm3_verify_file(byte[] pub, byte[] sign, String path);


    /**
     * The RSA key calls mirror SM2: generate from a bit count, then derive the public key from the
     * private bytes.
     */
    public static native byte[] rsa_gen_private_key(int bits);

    public static native byte[] rsa_get_pub_key_by_pri_key(byte[] pri);

    public static native byte[] rsa_public_key_encrypt(byte[] pub, byte[] src);

    public static native byte[] rsa_private_key_decrypt(byte[] pri, byte[] cph);

    /**
     * Only SHA-256 has digest and file variants. SHA-1 signing and verifying take raw data only.
     */
    public static native byte[] rsa_private_key_sha1_sign(byte[] pri, byte[] src);

    public static native byte[] rsa_private_key_sha256_sign(byte[] pri, byte[] src);

    public static native byte[] rsa_private_key_sha256_sign_digest(byte[] pri, byte[] dig);

    public static native byte[] rsa_private_key_sha256_sign_file(byte[] pri, String path);

    public static native boolean rsa_public_key_sha1_verify(byte[] pub, byte[] src, byte[] sign);

    public static native boolean rsa_public_key_sha256_verify(byte[] pub, byte[] src, byte[] sign);

    public static native boolean rsa_public_key_sha256_verify_digest(byte[] pub, byte[] dig, byte[] sign);

    /**
     * As with SM2, this file check takes sign before path.
     */
    public static native boolean rsa_public_key_sha256_verify_file(byte[] pub, byte[] sign, String path);


    public static native byte[] bn_to_asn1(byte[] bn);


    /**
     * Both request builders take a DN string and public key bytes and return a String.
     * synergy_gen_cert_request returns bytes instead.
     */
    public static native String gen_req_sm2_with_sm3(String dn, byte[] pub);

    public static native String gen_req_rsa_with_sha256(String dn, byte[] pub);


    /**
     * Every timestamp check takes the response first. It is checked either against a request in
     * ts_req or against source data.
     */
    public static native boolean verify_token_by_ts_req(byte[] ts_resp, byte[] ts_req);

    public static native boolean verify_resp_by_ts_req(byte[] ts_resp, byte[] ts_req);

    public static native boolean verify_resp_by_src_data(byte[] ts_resp, byte[] src_data);

    public static native byte[] get_token_from_resp(byte[] ts_resp);

    /**
     * The query builders come in SHA-256 and SM3 variants. Each takes either a file path or a byte
     * buffer named hash.
     */
    public static native byte[] get_sha256_ts_query_by_file(String path);

    public static native byte[] get_sha256_ts_query_by_buff(byte[] hash);

    public static native byte[] get_sm3_ts_query_by_file(String path);

    public static native byte[] get_sm3_ts_query_by_buff(byte[] hash);


    /**
     * Each signing call takes the signer certificate, its private key and the data, in that order.
     * The attach and detach variants share one signature. pkcs7_verify takes the signed blob and
     * src.
     */
    public static native byte[] pkcs7_sm2_sm3_attach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native byte[] pkcs7_sm2_sm3_detach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native byte[] pkcs7_rsa_sha1_attach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native byte[] pkcs7_rsa_sha1_detach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native byte[] pkcs7_rsa_sha256_attach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native byte[] pkcs7_rsa_sha256_detach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src);

    public static native boolean pkcs7_verify(byte[] pkcs7, byte[] src);


    /**
     * The file variants replace src with a path and exist only for SM2/SM3 and RSA/SHA-256. File
     * verification picks its digest by method name, not by a parameter.
     */
    public static native byte[] pkcs7_sm2_sm3_attach_sign_file(byte[] sign_cert, byte[] sign_pri_key, String path);

    public static native byte[] pkcs7_sm2_sm3_detach_sign_file(byte[] sign_cert, byte[] sign_pri_key, String path);

    public static native byte[] pkcs7_rsa_sha256_attach_sign_file(byte[] sign_cert, byte[] sign_pri_key, String path);

    public static native byte[] pkcs7_rsa_sha256_detach_sign_file(byte[] sign_cert, byte[] sign_pri_key, String path);

    public static native boolean pkcs7_verify_file_with_sm3(byte[] pkcs7, String path);

    public static native boolean pkcs7_verify_file_with_sha256(byte[] pkcs7, String path);


    /**
     * The attached lts variants take the plain arguments plus gen_time. The detached ones take a
     * different set: enc_cert, enc_pub_key, hash, enc_key and r, with no signer private key.
     */
    public static native byte[] pkcs7_sm2_sm3_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time);

    public static native byte[] pkcs7_sm2_sm3_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time);

    public static native byte[] pkcs7_rsa_sha256_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time);

    public static native byte[] pkcs7_rsa_sha256_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time);

    /**
     * Both calls take a pkcs7 blob and an int num. pkcs7_sign_add_ts returns its result as a byte
     * array.
     */
    public static native byte[] pkcs7_sign_get_signature(byte[] pkcs7, int num);

    public static native byte[] pkcs7_sign_add_ts(byte[] pkcs7, int num, byte[] ts);


    /**
     * DES-EDE in CFB mode takes an iv, while the AES ECB calls take only a key. By the standard,
     * AES-128 keys are 16 bytes and AES-256 keys are 32, but no Java code checks the length
     * passed.
     */
    public static native byte[] des_ede_cfb_decrypt(byte[] key, byte[] iv, byte[] cph);

    public static native byte[] des_ede_cfb_encrypt(byte[] key, byte[] iv, byte[] src);

    public static native byte[] aes128_ecb_encrypt(byte[] key, byte[] src);

    public static native byte[] aes128_ecb_decrypt(byte[] key, byte[] cph);

    public static native byte[] aes256_ecb_encrypt(byte[] key, byte[] src);

    public static native byte[] aes256_ecb_decrypt(byte[] key, byte[] cph);

    /**
     * rand takes a length and returns bytes. The three test calls each take a buffer and return a
     * boolean.
     */
    public static native byte[] rand(int len);

    public static native boolean rand_power_up_test(byte[] buff);

    public static native boolean rand_one_time_test(byte[] buff);

    public static native boolean rand_period_test(byte[] buff);


    /**
     * The synergy calls pass every intermediate value as a raw byte array named K, KA, Ka, R, ra,
     * rb, rrb and so on. The class stores none of them, so the caller has to keep each result and
     * hand it to later calls.
     */
    public static native byte[] synergy_gen_ka();

    public static native byte[] synergy_gen_pub_key_check_sum(byte[] pub_key);

    public static native byte[] synergy_gen_public_key(byte[] K, byte[] KA);

    /**
     * This takes the id, the public key, a pub_key_check_sum argument and a pin string.
     * pub_key_check_sum is the name of what synergy_gen_pub_key_check_sum returns.
     */
    public static native byte[] synergy_gen_r(byte[] id, byte[] pub_key, byte[] pub_key_check_sum, String pri_key_enc_pin);

    public static native byte[] synergy_gen_s_pi(byte[] Ka, byte[] R, byte[] ra);

    public static native byte[] synergy_gen_r_pi(byte[] Ka, byte[] rrb, byte[] rb);


    /**
     * synergy_decrypt needs r_pi, s_pi and ra in addition to the encrypted private key and
     * ciphertext. synergy_pack_decrypt takes only those two and returns a String.
     */
    public static native byte[] synergy_decrypt(byte[] pri_key_enc, byte[] cph, byte[] r_pi, byte[] s_pi, byte[] ra);

    public static native String synergy_pack_decrypt(byte[] pri_key_enc, byte[] cph);

    public static native byte[] synergy_gen_sign_ra(byte[] K);

    public static native byte[] synergy_gen_sign_rra(byte[] K, byte[] rra);

    /**
     * Certificate requests come in three shapes. One is built from public key and date bytes.
     * Another adds a pin and a DN. The third is assembled from cert_ver and a DN by
     * synergy_merge_sign.
     */
    public static native byte[] synergy_gen_cert_request(byte[] pub, byte[] date);

    public static native byte[] synergy_gen_cert_req_with_merge_sign(byte[] pub_key, byte[] date, String pri_key_enc_pin, String dn);

    public static native byte[] synergy_merge_sign(byte[] cert_ver, String dn);

    public static native byte[] synergy_gen_sign_r(byte[] K, byte[] rrb, byte[] rb, byte[] r, byte[] ra);

    public static native byte[] synergy_make_cert_req_info(byte[] public_key, String dn);

    /**
     * This is the only synergy check, and it returns a boolean over rb, rrb and Ka.
     */
    public static native boolean synergy_check_r_and_rr(byte[] rb, byte[] rrb, byte[] Ka);


    /**
     * The storage calls form save, read and delete triples across RSA and SM2, sign and encrypt,
     * and certificate, public key and private key. Saves and deletes return an int and reads
     * return the item, each addressed by the five strings.
     */
    public static native int save_rsa_sign_cert(String account, String pin, String certsn, String cert_type, String app_id, byte[] cert_data);

    public static native byte[] read_rsa_sign_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_sign_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_rsa_enc_cert(String account, String pin, String certsn, String cert_type, String app_id, byte[] cert_data);

    public static native byte[] read_rsa_enc_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_enc_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_sign_cert(String account, String pin, String certsn, String cert_type, String app_id, byte[] cert_data);

    public static native byte[] read_sm2_sign_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_sign_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_enc_cert(String account, String pin, String certsn, String cert_type, String app_id, byte[] cert_data);

    public static native byte[] read_sm2_enc_cert(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_enc_cert(String account, String pin, String certsn, String cert_type, String app_id);


    /**
     * Public keys follow the same triple pattern, with the data passed as pub_key_data.
     */
    public static native int save_rsa_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pub_key_data);

    public static native byte[] read_rsa_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_rsa_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pub_key_data);

    public static native byte[] read_rsa_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pub_key_data);

    public static native byte[] read_sm2_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_sign_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pub_key_data);

    public static native byte[] read_sm2_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_enc_pub_key(String account, String pin, String certsn, String cert_type, String app_id);


    /**
     * Private keys follow the same pattern too, with the pin string passed on every save, read and
     * delete.
     */
    public static native int save_rsa_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pri_key_data);

    public static native byte[] read_rsa_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_rsa_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pri_key_data);

    public static native byte[] read_rsa_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_rsa_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pri_key_data);

    public static native byte[] read_sm2_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_sign_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int save_sm2_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] pri_key_data);

    public static native byte[] read_sm2_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_sm2_enc_pri_key(String account, String pin, String certsn, String cert_type, String app_id);


    /**
     * The DN is saved and read as a String rather than bytes, under the same five-part address.
     */
    public static native int save_cert_dn(String account, String pin, String certsn, String cert_type, String app_id, String dn_data);

    public static native String read_cert_dn(String account, String pin, String certsn, String cert_type, String app_id);

    public static native int delete_cert_dn(String account, String pin, String certsn, String cert_type, String app_id);


    /**
     * get_cert_from_p7b takes a des_path string as well as the bundle. get_last_cert_from_p7b
     * takes the bundle alone.
     */
    public static native byte[] get_cert_from_p7b(byte[] p7b, String des_path);

    public static native byte[] get_last_cert_from_p7b(byte[] p7b);

    /**
     * The serial number comes back as a String, while get_pub_key_from_cert returns bytes.
     */
    public static native String get_sn_from_cert(byte[] cert);

    public static native byte[] get_pub_key_from_cert(byte[] cert);

    /**
     * This takes an algorithm name, a use_nonce flag, two certificates, the serial and the nonce
     * bytes, and returns the request bytes.
     */
    public static native byte[] ocsp_gen_req(String algor, boolean use_nonce, byte[] resp_cert, byte[] iss_cert, byte[] serial, byte[] nonce);

    /**
     * Each PKCS#12 accessor takes the container bytes and the secret string and returns one item.
     * Getting both a certificate and a key therefore takes separate, independent calls.
     */
    public static native byte[] get_cert_from_p12(byte[] p12, String secret);

    public static native byte[] get_rsa_private_key_from_p12(byte[] p12, String secret);

    public static native byte[] get_sm2_private_key_from_p12(byte[] p12, String secret);

    public static native byte[] get_cert_public_key_from_p12(byte[] p12, String secret);


    /**
     * The server public key uses load rather than read, and this class declares no delete for it.
     */
    public static native int save_server_public_key(String account, String pin, String certsn, String cert_type, String app_id, byte[] server_public_key);

    public static native byte[] load_server_public_key(String account, String pin, String certsn, String cert_type, String app_id);


    /**
     * The account calls take only account, pin and app_id, without the certsn and cert_type used
     * by the storage calls, and each returns an int.
     */
    public static native int check_account_pin(String account, String pin, String app_id);


    public static native int create_account_and_save_pin(String account, String pin, String app_id);

}
