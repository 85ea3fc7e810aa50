/*
 * Each @Implementation method here replaces, under Robolectric, the SecNativeApi static method
 * with the same name and signature. Each one only forwards its arguments to one of five Java
 * classes and returns that result unchanged. MssaCrypto handles encoding, hashing, SM4, SM2, RSA
 * and random bytes. MssaPkcs handles certificate requests, plain PKCS#7 signing and verifying, and
 * P7B, P12 and certificate parsing. MssaLts handles time-stamp, _lts signing and OCSP calls,
 * MssaSynergy handles every synergy_ call, and MssaStore handles start-up, account PINs and stored
 * items. The class has no fields, so any state between calls, such as a hash context or a saved
 * item, lives in those classes.
 */
package com.telmelin.mobile.ss.api;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import mssa.MssaCrypto;
import mssa.MssaLts;
import mssa.MssaPkcs;
import mssa.MssaStore;
import mssa.MssaSynergy;

/**
 * Robolectric shadow of the JNI bridge: stands in for the native library "mssa", which is not
 * here. Each native method the SDK calls hands on to the plain Java stand-in in stubs/mssa/,
 * with the arguments in the order the SDK passes them (the store functions get
 * basePath, password, account, deviceId, name; the server public key basePath, account,
 * password, deviceId, name). Natives the SDK never calls are not shadowed.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(value = SecNativeApi.class, isInAndroidSdk = false)
public class ShadowSecNativeApi {

    /** Skips System.loadLibrary("mssa"). */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Start-up goes to MssaStore, the class that also serves account PINs and stored items, rather
     * than to MssaCrypto; context and licence pass through unchanged and the boolean comes back as
     * is.
     */
    @Implementation
    protected static boolean init_sdk(Context context, String licence) {
        return MssaStore.init_sdk(context, licence);
    }

    /**
     * Encoding turns bytes into a String, and decoding below turns a String back into bytes, both
     * through MssaCrypto.
     */
    @Implementation
    protected static String base64_encode(byte[] src) {
        return MssaCrypto.base64_encode(src);
    }

    @Implementation
    protected static byte[] base64_decode(String src) {
        return MssaCrypto.base64_decode(src);
    }

    /**
     * The one-shot SM3 hash returns a String, while the step-by-step path through createHash,
     * updateHash and digestHash returns raw bytes.
     */
    @Implementation
    protected static String sm3_hash(byte[] in) {
        return MssaCrypto.sm3_hash(in);
    }

    /**
     * Returns a long context handle for the named algorithm; the caller passes it to updateHash
     * any number of times and finally to digestHash, and the handle means something only to
     * MssaCrypto, not to this class.
     */
    @Implementation
    protected static long createHash(String alg) {
        return MssaCrypto.createHash(alg);
    }

    /**
     * The length is passed separately from the array, and ctx must be a handle from createHash;
     * the int result is returned untouched.
     */
    @Implementation
    protected static int updateHash(long ctx, byte[] in, int len) {
        return MssaCrypto.updateHash(ctx, in, len);
    }

    /**
     * Ends the sequence that createHash started for this ctx and returns the digest bytes.
     */
    @Implementation
    protected static byte[] digestHash(long ctx) {
        return MssaCrypto.digestHash(ctx);
    }

    /**
     * Both arrays are forwarded in the order id, inked.
     */
    @Implementation
    protected static byte[] sm3_hash_with_pub_key(byte[] id, byte[] inked) {
        return MssaCrypto.sm3_hash_with_pub_key(id, inked);
    }

    /**
     * Key comes first and data second, the same order MssaCrypto.hmac_sm3 takes them.
     */
    @Implementation
    protected static byte[] hmac_sm3(byte[] key, byte[] src) {
        return MssaCrypto.hmac_sm3(key, src);
    }

    /**
     * Every SM4 entry calls MssaCrypto.sm4(mode, flag, flag, key, iv, data): the first flag is
     * true on each encrypt name and false on each decrypt name, and the second is true only on the
     * _with_padding names.
     */
    @Implementation
    protected static byte[] sm4_ecb_encrypt_with_padding(byte[] key, byte[] src) {
        // ECB takes no iv, so null fills the iv slot; each of the other four modes forwards the
        // caller's iv.
        return MssaCrypto.sm4("ECB", true, true, key, null, src);
    }

    /**
     * Mirrors padded ECB encryption, with the first flag false and the ciphertext in the data
     * slot.
     */
    @Implementation
    protected static byte[] sm4_ecb_decrypt_with_padding(byte[] key, byte[] cph) {
        return MssaCrypto.sm4("ECB", false, true, key, null, cph);
    }

    /**
     * CBC is the first mode that forwards iv; the key, iv and data order matches the last three
     * parameters of MssaCrypto.sm4.
     */
    @Implementation
    protected static byte[] sm4_cbc_encrypt_with_padding(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CBC", true, true, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_cbc_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CBC", false, true, key, iv, cph);
    }

    /**
     * CFB, OFB and CTR below repeat the CBC pattern and change only the mode string.
     */
    @Implementation
    protected static byte[] sm4_cfb_encrypt_with_padding(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CFB", true, true, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_cfb_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CFB", false, true, key, iv, cph);
    }

    @Implementation
    protected static byte[] sm4_ofb_encrypt_with_padding(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("OFB", true, true, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_ofb_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("OFB", false, true, key, iv, cph);
    }

    /**
     * Mode string CTR with the padding flag true; the decrypt twin differs only in the first flag.
     */
    @Implementation
    protected static byte[] sm4_ctr_encrypt_with_padding(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CTR", true, true, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_ctr_decrypt_with_padding(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CTR", false, true, key, iv, cph);
    }

    /**
     * The SM4 entries without _with_padding repeat the same five modes with the padding flag
     * false, and ECB again passes null as iv.
     */
    @Implementation
    protected static byte[] sm4_ecb_encrypt(byte[] key, byte[] src) {
        return MssaCrypto.sm4("ECB", true, false, key, null, src);
    }

    @Implementation
    protected static byte[] sm4_ecb_decrypt(byte[] key, byte[] cph) {
        return MssaCrypto.sm4("ECB", false, false, key, null, cph);
    }

    /**
     * Unpadded CBC: same arguments as the padded CBC pair above, except that the third argument is
     * false.
     */
    @Implementation
    protected static byte[] sm4_cbc_encrypt(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CBC", true, false, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_cbc_decrypt(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CBC", false, false, key, iv, cph);
    }

    @Implementation
    protected static byte[] sm4_cfb_encrypt(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CFB", true, false, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_cfb_decrypt(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CFB", false, false, key, iv, cph);
    }

    @Implementation
    protected static byte[] sm4_ofb_encrypt(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("OFB", true, false, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_ofb_decrypt(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("OFB", false, false, key, iv, cph);
    }

    /**
     * Unpadded CTR closes the SM4 group, which has ten entries per padding choice: five modes,
     * each with encrypt and decrypt.
     */
    @Implementation
    protected static byte[] sm4_ctr_encrypt(byte[] key, byte[] iv, byte[] src) {
        return MssaCrypto.sm4("CTR", true, false, key, iv, src);
    }

    @Implementation
    protected static byte[] sm4_ctr_decrypt(byte[] key, byte[] iv, byte[] cph) {
        return MssaCrypto.sm4("CTR", false, false, key, iv, cph);
    }

    /**
     * Only the bit count is passed on; MssaCrypto's result is returned as is.
     */
    @Implementation
    protected static byte[] sm2_gen_private_key(int bits) {
        return MssaCrypto.sm2_gen_private_key(bits);
    }

    /**
     * Takes private key bytes and returns MssaCrypto's public key bytes unchanged.
     */
    @Implementation
    protected static byte[] sm2_get_pub_key_by_pri_key(byte[] pri) {
        return MssaCrypto.sm2_get_pub_key_by_pri_key(pri);
    }

    /**
     * SM2 has two encryption routes: this DER one pairs with
     * sm2_decode_der_and_decrypt_by_pri_key, and sm2_public_key_encrypt pairs with
     * sm2_private_key_decrypt, each reaching its own MssaCrypto method.
     */
    @Implementation
    protected static byte[] sm2_encrypt_and_encode_der_by_pub_key(byte[] pub, byte[] src) {
        return MssaCrypto.sm2_encrypt_and_encode_der_by_pub_key(pub, src);
    }

    /**
     * Reverses the DER route: private key first, DER ciphertext second.
     */
    @Implementation
    protected static byte[] sm2_decode_der_and_decrypt_by_pri_key(byte[] pri, byte[] cph) {
        return MssaCrypto.sm2_decode_der_and_decrypt_by_pri_key(pri, cph);
    }

    @Implementation
    protected static byte[] sm2_public_key_encrypt(byte[] pub, byte[] src) {
        return MssaCrypto.sm2_public_key_encrypt(pub, src);
    }

    /**
     * Reverses sm2_public_key_encrypt, with the private key first and the ciphertext second.
     */
    @Implementation
    protected static byte[] sm2_private_key_decrypt(byte[] pri, byte[] cph) {
        return MssaCrypto.sm2_private_key_decrypt(pri, cph);
    }

    /**
     * Signing comes in a whole-data form and a _digest form that takes a ready-made digest; both
     * put the private key first.
     */
    @Implementation
    protected static byte[] sm2_private_key_sm3_sign(byte[] pri, byte[] src) {
        return MssaCrypto.sm2_private_key_sm3_sign(pri, src);
    }

    @Implementation
    protected static byte[] sm2_private_key_sm3_sign_digest(byte[] pri, byte[] dig) {
        return MssaCrypto.sm2_private_key_sm3_sign_digest(pri, dig);
    }

    /**
     * Verification takes the public key, then the signature, then the data, and returns
     * MssaCrypto's boolean unchanged.
     */
    @Implementation
    protected static boolean sm2_public_key_sm3_verify(byte[] pub, byte[] sign, byte[] src) {
        return MssaCrypto.sm2_public_key_sm3_verify(pub, sign, src);
    }

    /**
     * Digest form of the check: the third argument is a digest rather than the data.
     */
    @Implementation
    protected static boolean sm2_public_key_sm3_verify_digest(byte[] pub, byte[] sign, byte[] dig) {
        return MssaCrypto.sm2_public_key_sm3_verify_digest(pub, sign, dig);
    }

    /**
     * The RSA group mirrors the SM2 group, with SHA-256 in place of SM3 in the sign and verify
     * names and the same argument orders.
     */
    @Implementation
    protected static byte[] rsa_gen_private_key(int bits) {
        return MssaCrypto.rsa_gen_private_key(bits);
    }

    @Implementation
    protected static byte[] rsa_get_pub_key_by_pri_key(byte[] pri) {
        return MssaCrypto.rsa_get_pub_key_by_pri_key(pri);
    }

    /**
     * RSA has a single encryption route, unlike SM2's two: public key encrypt paired with private
     * key decrypt.
     */
    @Implementation
    protected static byte[] rsa_public_key_encrypt(byte[] pub, byte[] src) {
        return MssaCrypto.rsa_public_key_encrypt(pub, src);
    }

    @Implementation
    protected static byte[] rsa_private_key_decrypt(byte[] pri, byte[] cph) {
        return MssaCrypto.rsa_private_key_decrypt(pri, cph);
    }

    @Implementation
    protected static byte[] rsa_private_key_sha256_sign(byte[] pri, byte[] src) {
        return MssaCrypto.rsa_private_key_sha256_sign(pri, src);
    }

    @Implementation
    protected static byte[] rsa_private_key_sha256_sign_digest(byte[] pri, byte[] dig) {
        return MssaCrypto.rsa_private_key_sha256_sign_digest(pri, dig);
    }

    /**
     * As with SM2, the verify order is public key, signature, data.
     */
    @Implementation
    protected static boolean rsa_public_key_sha256_verify(byte[] pub, byte[] sign, byte[] src) {
        return MssaCrypto.rsa_public_key_sha256_verify(pub, sign, src);
    }

    /**
     * Digest form of the RSA check, taking a digest in place of the data.
     */
    @Implementation
    protected static boolean rsa_public_key_sha256_verify_digest(byte[] pub, byte[] sign, byte[] dig) {
        return MssaCrypto.rsa_public_key_sha256_verify_digest(pub, sign, dig);
    }

    @Implementation
    protected static byte[] bn_to_asn1(byte[] bn) {
        return MssaCrypto.bn_to_asn1(bn);
    }

    /**
     * Certificate requests go to MssaPkcs; they take the DN string and private key bytes and
     * return a String, not bytes.
     */
    @Implementation
    protected static String gen_req_sm2_with_sm3(String dn, byte[] pri) {
        return MssaPkcs.gen_req_sm2_with_sm3(dn, pri);
    }

    @Implementation
    protected static String gen_req_rsa_with_sha256(String dn, byte[] pri) {
        return MssaPkcs.gen_req_rsa_with_sha256(dn, pri);
    }

    /**
     * Time-stamp handling goes to MssaLts: this call reads a token from a response, and the two
     * query builders below differ only in naming SHA-256 or SM3 for the hash the caller supplies.
     */
    @Implementation
    protected static byte[] get_token_from_resp(byte[] ts_resp) {
        return MssaLts.get_token_from_resp(ts_resp);
    }

    @Implementation
    protected static byte[] get_sha256_ts_query_by_buff(byte[] hash) {
        return MssaLts.get_sha256_ts_query_by_buff(hash);
    }

    @Implementation
    protected static byte[] get_sm3_ts_query_by_buff(byte[] hash) {
        return MssaLts.get_sm3_ts_query_by_buff(hash);
    }

    /**
     * Plain PKCS#7 signing goes to MssaPkcs with certificate, private key and data in that order;
     * attached and detached signing reach separate methods.
     */
    @Implementation
    protected static byte[] pkcs7_sm2_sm3_attach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src) {
        return MssaPkcs.pkcs7_sm2_sm3_attach_sign(sign_cert, sign_pri_key, src);
    }

    @Implementation
    protected static byte[] pkcs7_sm2_sm3_detach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src) {
        return MssaPkcs.pkcs7_sm2_sm3_detach_sign(sign_cert, sign_pri_key, src);
    }

    @Implementation
    protected static byte[] pkcs7_rsa_sha256_attach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src) {
        return MssaPkcs.pkcs7_rsa_sha256_attach_sign(sign_cert, sign_pri_key, src);
    }

    @Implementation
    protected static byte[] pkcs7_rsa_sha256_detach_sign(byte[] sign_cert, byte[] sign_pri_key, byte[] src) {
        return MssaPkcs.pkcs7_rsa_sha256_detach_sign(sign_cert, sign_pri_key, src);
    }

    /**
     * The one PKCS#7 check in this class; it takes the PKCS#7 bytes before the data.
     */
    @Implementation
    protected static boolean pkcs7_verify(byte[] pkcs7, byte[] src) {
        return MssaPkcs.pkcs7_verify(pkcs7, src);
    }

    /**
     * The _lts signing entries go to MssaLts rather than MssaPkcs and add a gen_time flag; the
     * attached ones keep the plain signing arguments.
     */
    @Implementation
    protected static byte[] pkcs7_sm2_sm3_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        return MssaLts.pkcs7_sm2_sm3_attach_sign_lts(sign_cert, sign_pri_key, src, gen_time);
    }

    /**
     * The detached _lts entries take a different set of arguments, enc_cert, enc_pub_key, hash,
     * enc_key, r and gen_time, forwarded in that order.
     */
    @Implementation
    protected static byte[] pkcs7_sm2_sm3_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        return MssaLts.pkcs7_sm2_sm3_detach_sign_lts(enc_cert, enc_pub_key, hash, enc_key, r, gen_time);
    }

    @Implementation
    protected static byte[] pkcs7_rsa_sha256_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        return MssaLts.pkcs7_rsa_sha256_attach_sign_lts(sign_cert, sign_pri_key, src, gen_time);
    }

    @Implementation
    protected static byte[] pkcs7_rsa_sha256_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        return MssaLts.pkcs7_rsa_sha256_detach_sign_lts(enc_cert, enc_pub_key, hash, enc_key, r, gen_time);
    }

    /**
     * Both helpers take a PKCS#7 array and an int num; add_ts also takes time-stamp bytes and
     * returns a byte array rather than an int status.
     */
    @Implementation
    protected static byte[] pkcs7_sign_get_signature(byte[] pkcs7, int num) {
        return MssaLts.pkcs7_sign_get_signature(pkcs7, num);
    }

    @Implementation
    protected static byte[] pkcs7_sign_add_ts(byte[] pkcs7, int num, byte[] ts) {
        return MssaLts.pkcs7_sign_add_ts(pkcs7, num, ts);
    }

    /**
     * Random bytes of the requested length come from MssaCrypto; the three tests below each take a
     * buffer and return MssaCrypto's boolean.
     */
    @Implementation
    protected static byte[] rand(int len) {
        return MssaCrypto.rand(len);
    }

    @Implementation
    protected static boolean rand_power_up_test(byte[] buff) {
        return MssaCrypto.rand_power_up_test(buff);
    }

    @Implementation
    protected static boolean rand_one_time_test(byte[] buff) {
        return MssaCrypto.rand_one_time_test(buff);
    }

    @Implementation
    protected static boolean rand_period_test(byte[] buff) {
        return MssaCrypto.rand_period_test(buff);
    }

    /**
     * Every synergy_ method forwards to the MssaSynergy method of the same name, with the same
     * arguments in the same order; this one takes none.
     */
    @Implementation
    protected static byte[] synergy_gen_ka() {
        return MssaSynergy.synergy_gen_ka();
    }

    @Implementation
    protected static byte[] synergy_gen_pub_key_check_sum(byte[] pub_key) {
        return MssaSynergy.synergy_gen_pub_key_check_sum(pub_key);
    }

    /**
     * The parameters keep their spelling as given, K and KA here and Ka elsewhere, and are passed
     * on by position.
     */
    @Implementation
    protected static byte[] synergy_gen_public_key(byte[] K, byte[] KA) {
        return MssaSynergy.synergy_gen_public_key(K, KA);
    }

    /**
     * Mixes byte arrays with a String, pri_key_enc_pin, which is passed last.
     */
    @Implementation
    protected static byte[] synergy_gen_r(byte[] id, byte[] pub_key, byte[] pub_key_check_sum, String pri_key_enc_pin) {
        return MssaSynergy.synergy_gen_r(id, pub_key, pub_key_check_sum, pri_key_enc_pin);
    }

    @Implementation
    protected static byte[] synergy_gen_s_pi(byte[] Ka, byte[] R, byte[] ra) {
        return MssaSynergy.synergy_gen_s_pi(Ka, R, ra);
    }

    @Implementation
    protected static byte[] synergy_gen_r_pi(byte[] Ka, byte[] rrb, byte[] rb) {
        return MssaSynergy.synergy_gen_r_pi(Ka, rrb, rb);
    }

    /**
     * Takes five arrays, pri_key_enc, cph, r_pi, s_pi and ra, in that order, and returns bytes;
     * synergy_pack_decrypt below needs only the first two and returns a String.
     */
    @Implementation
    protected static byte[] synergy_decrypt(byte[] pri_key_enc, byte[] cph, byte[] r_pi, byte[] s_pi, byte[] ra) {
        return MssaSynergy.synergy_decrypt(pri_key_enc, cph, r_pi, s_pi, ra);
    }

    @Implementation
    protected static String synergy_pack_decrypt(byte[] pri_key_enc, byte[] cph) {
        return MssaSynergy.synergy_pack_decrypt(pri_key_enc, cph);
    }

    /**
     * Takes only K, while synergy_gen_sign_rra also takes rra and synergy_gen_sign_r takes five
     * arrays.
     */
    @Implementation
    protected static byte[] synergy_gen_sign_ra(byte[] K) {
        return MssaSynergy.synergy_gen_sign_ra(K);
    }

    @Implementation
    protected static byte[] synergy_gen_sign_rra(byte[] K, byte[] rra) {
        return MssaSynergy.synergy_gen_sign_rra(K, rra);
    }

    @Implementation
    protected static byte[] synergy_gen_cert_request(byte[] pub, byte[] date) {
        return MssaSynergy.synergy_gen_cert_request(pub, date);
    }

    /**
     * The merged-signature request takes public key bytes, date bytes, the PIN string and the DN,
     * in that order.
     */
    @Implementation
    protected static byte[] synergy_gen_cert_req_with_merge_sign(byte[] pub_key, byte[] date, String pri_key_enc_pin, String dn) {
        return MssaSynergy.synergy_gen_cert_req_with_merge_sign(pub_key, date, pri_key_enc_pin, dn);
    }

    @Implementation
    protected static byte[] synergy_merge_sign(byte[] cert_ver, String dn) {
        return MssaSynergy.synergy_merge_sign(cert_ver, dn);
    }

    @Implementation
    protected static byte[] synergy_gen_sign_r(byte[] K, byte[] rrb, byte[] rb, byte[] r, byte[] ra) {
        return MssaSynergy.synergy_gen_sign_r(K, rrb, rb, r, ra);
    }

    /**
     * Takes public key bytes before the DN string, the reverse of the gen_req_ calls, which put
     * the DN first.
     */
    @Implementation
    protected static byte[] synergy_make_cert_req_info(byte[] public_key, String dn) {
        return MssaSynergy.synergy_make_cert_req_info(public_key, dn);
    }

    /**
     * The only synergy_ call that returns a boolean, passed back from MssaSynergy for rb, rrb and
     * Ka.
     */
    @Implementation
    protected static boolean synergy_check_r_and_rr(byte[] rb, byte[] rrb, byte[] Ka) {
        return MssaSynergy.synergy_check_r_and_rr(rb, rrb, Ka);
    }

    /**
     * Every cert and key store entry receives password before account but passes account before
     * password to MssaStore; the first argument is the item kind, and each save, read and delete
     * for one item uses the same kind string.
     */
    @Implementation
    protected static int save_rsa_sign_cert(String basePath, String password, String account, String deviceId, String name, byte[] cert_data) {
        return MssaStore.save("rsa_sign_cert", basePath, account, password, deviceId, name, cert_data);
    }

    /**
     * Reads return MssaStore's byte array for that kind and the same basePath, account, password,
     * deviceId and name.
     */
    @Implementation
    protected static byte[] read_rsa_sign_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_sign_cert", basePath, account, password, deviceId, name);
    }

    /**
     * Saves and deletes return MssaStore's int unchanged; only save passes a data array, as its
     * last argument.
     */
    @Implementation
    protected static int delete_rsa_sign_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_sign_cert", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_rsa_enc_cert(String basePath, String password, String account, String deviceId, String name, byte[] cert_data) {
        return MssaStore.save("rsa_enc_cert", basePath, account, password, deviceId, name, cert_data);
    }

    @Implementation
    protected static byte[] read_rsa_enc_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_enc_cert", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_rsa_enc_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_enc_cert", basePath, account, password, deviceId, name);
    }

    /**
     * SM2 certificates follow the same swap, using the kind strings sm2_sign_cert and
     * sm2_enc_cert.
     */
    @Implementation
    protected static int save_sm2_sign_cert(String basePath, String password, String account, String deviceId, String name, byte[] cert_data) {
        return MssaStore.save("sm2_sign_cert", basePath, account, password, deviceId, name, cert_data);
    }

    @Implementation
    protected static byte[] read_sm2_sign_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_sign_cert", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_sign_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_sign_cert", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_sm2_enc_cert(String basePath, String password, String account, String deviceId, String name, byte[] cert_data) {
        return MssaStore.save("sm2_enc_cert", basePath, account, password, deviceId, name, cert_data);
    }

    @Implementation
    protected static byte[] read_sm2_enc_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_enc_cert", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_enc_cert(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_enc_cert", basePath, account, password, deviceId, name);
    }

    /**
     * Public keys use kinds ending in _pub_key and store pub_key_data as the bytes.
     */
    @Implementation
    protected static int save_rsa_sign_pub_key(String basePath, String password, String account, String deviceId, String name, byte[] pub_key_data) {
        return MssaStore.save("rsa_sign_pub_key", basePath, account, password, deviceId, name, pub_key_data);
    }

    @Implementation
    protected static byte[] read_rsa_sign_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_sign_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_rsa_sign_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_sign_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_rsa_enc_pub_key(String basePath, String password, String account, String deviceId, String name, byte[] pub_key_data) {
        return MssaStore.save("rsa_enc_pub_key", basePath, account, password, deviceId, name, pub_key_data);
    }

    @Implementation
    protected static byte[] read_rsa_enc_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_enc_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_rsa_enc_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_enc_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_sm2_sign_pub_key(String basePath, String password, String account, String deviceId, String name, byte[] pub_key_data) {
        return MssaStore.save("sm2_sign_pub_key", basePath, account, password, deviceId, name, pub_key_data);
    }

    @Implementation
    protected static byte[] read_sm2_sign_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_sign_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_sign_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_sign_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_sm2_enc_pub_key(String basePath, String password, String account, String deviceId, String name, byte[] pub_key_data) {
        return MssaStore.save("sm2_enc_pub_key", basePath, account, password, deviceId, name, pub_key_data);
    }

    @Implementation
    protected static byte[] read_sm2_enc_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_enc_pub_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_enc_pub_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_enc_pub_key", basePath, account, password, deviceId, name);
    }

    /**
     * Private keys use kinds ending in _pri_key; twelve kinds in all cover rsa and sm2, sign and
     * enc, and cert, pub_key and pri_key.
     */
    @Implementation
    protected static int save_rsa_sign_pri_key(String basePath, String password, String account, String deviceId, String name, byte[] pri_key_data) {
        return MssaStore.save("rsa_sign_pri_key", basePath, account, password, deviceId, name, pri_key_data);
    }

    @Implementation
    protected static byte[] read_rsa_sign_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_sign_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_rsa_sign_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_sign_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_rsa_enc_pri_key(String basePath, String password, String account, String deviceId, String name, byte[] pri_key_data) {
        return MssaStore.save("rsa_enc_pri_key", basePath, account, password, deviceId, name, pri_key_data);
    }

    @Implementation
    protected static byte[] read_rsa_enc_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("rsa_enc_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_rsa_enc_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("rsa_enc_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_sm2_sign_pri_key(String basePath, String password, String account, String deviceId, String name, byte[] pri_key_data) {
        return MssaStore.save("sm2_sign_pri_key", basePath, account, password, deviceId, name, pri_key_data);
    }

    @Implementation
    protected static byte[] read_sm2_sign_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_sign_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_sign_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_sign_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int save_sm2_enc_pri_key(String basePath, String password, String account, String deviceId, String name, byte[] pri_key_data) {
        return MssaStore.save("sm2_enc_pri_key", basePath, account, password, deviceId, name, pri_key_data);
    }

    @Implementation
    protected static byte[] read_sm2_enc_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.read("sm2_enc_pri_key", basePath, account, password, deviceId, name);
    }

    @Implementation
    protected static int delete_sm2_enc_pri_key(String basePath, String password, String account, String deviceId, String name) {
        return MssaStore.delete("sm2_enc_pri_key", basePath, account, password, deviceId, name);
    }

    /**
     * The P7B extractor also takes a des_path string, while get_last_cert_from_p7b below needs
     * only the bytes.
     */
    @Implementation
    protected static byte[] get_cert_from_p7b(byte[] p7b, String des_path) {
        return MssaPkcs.get_cert_from_p7b(p7b, des_path);
    }

    @Implementation
    protected static byte[] get_last_cert_from_p7b(byte[] p7b) {
        return MssaPkcs.get_last_cert_from_p7b(p7b);
    }

    /**
     * The serial number comes back as a String, and the public key below as bytes.
     */
    @Implementation
    protected static String get_sn_from_cert(byte[] cert) {
        return MssaPkcs.get_sn_from_cert(cert);
    }

    @Implementation
    protected static byte[] get_pub_key_from_cert(byte[] cert) {
        return MssaPkcs.get_pub_key_from_cert(cert);
    }

    /**
     * OCSP request building goes to MssaLts with algor, use_nonce, resp_cert, iss_cert, serial and
     * nonce, in that order.
     */
    @Implementation
    protected static byte[] ocsp_gen_req(String algor, boolean use_nonce, byte[] resp_cert, byte[] iss_cert, byte[] serial, byte[] nonce) {
        return MssaLts.ocsp_gen_req(algor, use_nonce, resp_cert, iss_cert, serial, nonce);
    }

    /**
     * Each P12 reader takes the container bytes and its secret string; there are separate RSA and
     * SM2 private key readers, plus one reader each for the certificate and the certificate public
     * key.
     */
    @Implementation
    protected static byte[] get_cert_from_p12(byte[] p12, String secret) {
        return MssaPkcs.get_cert_from_p12(p12, secret);
    }

    @Implementation
    protected static byte[] get_rsa_private_key_from_p12(byte[] p12, String secret) {
        return MssaPkcs.get_rsa_private_key_from_p12(p12, secret);
    }

    @Implementation
    protected static byte[] get_sm2_private_key_from_p12(byte[] p12, String secret) {
        return MssaPkcs.get_sm2_private_key_from_p12(p12, secret);
    }

    @Implementation
    protected static byte[] get_cert_public_key_from_p12(byte[] p12, String secret) {
        return MssaPkcs.get_cert_public_key_from_p12(p12, secret);
    }

    /**
     * Unlike the cert and key entries, the server public key methods already receive account
     * before password, so they forward without a swap, under the kind server_public_key.
     */
    @Implementation
    protected static int save_server_public_key(String basePath, String account, String password, String deviceId, String name, byte[] server_public_key) {
        return MssaStore.save("server_public_key", basePath, account, password, deviceId, name, server_public_key);
    }

    /**
     * Loading uses MssaStore.read, the same call the read_ entries use, with the server_public_key
     * kind.
     */
    @Implementation
    protected static byte[] load_server_public_key(String basePath, String account, String password, String deviceId, String name) {
        return MssaStore.read("server_public_key", basePath, account, password, deviceId, name);
    }

    /**
     * Account PIN calls take only basePath, account and password, in the order MssaStore takes
     * them, and return its int.
     */
    @Implementation
    protected static int check_account_pin(String basePath, String account, String password) {
        return MssaStore.check_account_pin(basePath, account, password);
    }

    /**
     * Creating an account forwards the same three strings unchanged.
     */
    @Implementation
    protected static int create_account_and_save_pin(String basePath, String account, String password) {
        return MssaStore.create_account_and_save_pin(basePath, account, password);
    }
}
