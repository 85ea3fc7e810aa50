// Stand-in for the native library "mssa" (libmssa.so, not available): the two-party SM2 (synergy_*) functions.
// Compile-level skeleton written by sdk-local (issue 10); sdk-servers (issue 11) completes it.
package mssa;

public final class MssaSynergy {

    private MssaSynergy() {
    }

    public static byte[] synergy_gen_ka() {
        throw new UnsupportedOperationException("synergy_gen_ka");
    }

    public static byte[] synergy_gen_pub_key_check_sum(byte[] pub_key) {
        throw new UnsupportedOperationException("synergy_gen_pub_key_check_sum");
    }

    public static byte[] synergy_gen_public_key(byte[] K, byte[] KA) {
        throw new UnsupportedOperationException("synergy_gen_public_key");
    }

    public static byte[] synergy_gen_r(byte[] id, byte[] pub_key, byte[] pub_key_check_sum, String pri_key_enc_pin) {
        throw new UnsupportedOperationException("synergy_gen_r");
    }

    public static byte[] synergy_gen_s_pi(byte[] Ka, byte[] R, byte[] ra) {
        throw new UnsupportedOperationException("synergy_gen_s_pi");
    }

    public static byte[] synergy_gen_r_pi(byte[] Ka, byte[] rrb, byte[] rb) {
        throw new UnsupportedOperationException("synergy_gen_r_pi");
    }

    public static byte[] synergy_decrypt(byte[] pri_key_enc, byte[] cph, byte[] r_pi, byte[] s_pi, byte[] ra) {
        throw new UnsupportedOperationException("synergy_decrypt");
    }

    public static String synergy_pack_decrypt(byte[] pri_key_enc, byte[] cph) {
        throw new UnsupportedOperationException("synergy_pack_decrypt");
    }

    public static byte[] synergy_gen_sign_ra(byte[] K) {
        throw new UnsupportedOperationException("synergy_gen_sign_ra");
    }

    public static byte[] synergy_gen_sign_rra(byte[] K, byte[] rra) {
        throw new UnsupportedOperationException("synergy_gen_sign_rra");
    }

    public static byte[] synergy_gen_cert_request(byte[] pub, byte[] date) {
        throw new UnsupportedOperationException("synergy_gen_cert_request");
    }

    public static byte[] synergy_gen_cert_req_with_merge_sign(byte[] pub_key, byte[] date, String pri_key_enc_pin, String dn) {
        throw new UnsupportedOperationException("synergy_gen_cert_req_with_merge_sign");
    }

    public static byte[] synergy_merge_sign(byte[] cert_ver, String dn) {
        throw new UnsupportedOperationException("synergy_merge_sign");
    }

    public static byte[] synergy_gen_sign_r(byte[] K, byte[] rrb, byte[] rb, byte[] r, byte[] ra) {
        throw new UnsupportedOperationException("synergy_gen_sign_r");
    }

    public static byte[] synergy_make_cert_req_info(byte[] public_key, String dn) {
        throw new UnsupportedOperationException("synergy_make_cert_req_info");
    }

    public static boolean synergy_check_r_and_rr(byte[] rb, byte[] rrb, byte[] Ka) {
        throw new UnsupportedOperationException("synergy_check_r_and_rr");
    }
}
