// Stand-in for the native library "mssa" (libmssa.so, not available): the long-term-signature functions (OCSP request, time-stamp query and token, PKCS#7 with time-stamp).
// Compile-level skeleton written by sdk-local (issue 10); sdk-servers (issue 11) completes it.
package mssa;

public final class MssaLts {

    private MssaLts() {
    }

    public static byte[] get_token_from_resp(byte[] ts_resp) {
        throw new UnsupportedOperationException("get_token_from_resp");
    }

    public static byte[] get_sha256_ts_query_by_buff(byte[] hash) {
        throw new UnsupportedOperationException("get_sha256_ts_query_by_buff");
    }

    public static byte[] get_sm3_ts_query_by_buff(byte[] hash) {
        throw new UnsupportedOperationException("get_sm3_ts_query_by_buff");
    }

    public static byte[] pkcs7_sm2_sm3_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        throw new UnsupportedOperationException("pkcs7_sm2_sm3_attach_sign_lts");
    }

    public static byte[] pkcs7_sm2_sm3_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        throw new UnsupportedOperationException("pkcs7_sm2_sm3_detach_sign_lts");
    }

    public static byte[] pkcs7_rsa_sha256_attach_sign_lts(byte[] sign_cert, byte[] sign_pri_key, byte[] src, boolean gen_time) {
        throw new UnsupportedOperationException("pkcs7_rsa_sha256_attach_sign_lts");
    }

    public static byte[] pkcs7_rsa_sha256_detach_sign_lts(byte[] enc_cert, byte[] enc_pub_key, byte[] hash, byte[] enc_key, byte[] r, boolean gen_time) {
        throw new UnsupportedOperationException("pkcs7_rsa_sha256_detach_sign_lts");
    }

    public static byte[] pkcs7_sign_get_signature(byte[] pkcs7, int num) {
        throw new UnsupportedOperationException("pkcs7_sign_get_signature");
    }

    public static byte[] pkcs7_sign_add_ts(byte[] pkcs7, int num, byte[] ts) {
        throw new UnsupportedOperationException("pkcs7_sign_add_ts");
    }

    public static byte[] ocsp_gen_req(String algor, boolean use_nonce, byte[] resp_cert, byte[] iss_cert, byte[] serial, byte[] nonce) {
        throw new UnsupportedOperationException("ocsp_gen_req");
    }
}
