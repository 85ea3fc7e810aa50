/*
 * Extends the SM API with synergy operations. Each one forwards its arguments unchanged to a
 * single SecNativeApi synergy function inside submitTask and returns the native result through a
 * Future. The byte arrays going in and out are opaque on the Java side: nothing is decoded,
 * encoded or null-checked here. Any order between calls is therefore set only by which outputs a
 * caller feeds into later inputs.
 */
package com.telmelin.mobile.ss.api.sec;

import com.telmelin.mobile.ss.api.SecNativeApi;

import java.util.concurrent.Future;

import static com.telmelin.mobile.ss.api.SecNativeApi.*;

public class SynergySecApi extends SmSecApi {

    public Future<byte[]> genPublicKey(byte[] synergyParams,byte[] random) {
        return submitTask(() -> synergy_gen_public_key(synergyParams,random));
    }

    public Future<byte[]> makeCertReqInfo(byte[] synergyParams,String subjectBC) {
        return submitTask(() -> synergy_make_cert_req_info(synergyParams,subjectBC));
    }

    public Future<byte[]> genCertRequest(byte[] synergyParams,byte[] certReqInfo) {
        return submitTask(() -> synergy_gen_cert_request(synergyParams,certReqInfo));
    }

    /**
     * genKa takes no input, so the native function is passed as a method reference instead of a
     * lambda.
     */
    public Future<byte[]> genKa() {
        return submitTask(SecNativeApi::synergy_gen_ka);
    }

    public Future<byte[]> genR(byte[] synergyParams,byte[] ka,byte[] kPai,String password) {
        return submitTask(() -> synergy_gen_r(synergyParams,ka,kPai,password));
    }

    public Future<byte[]> genRPi(byte[] synergyParams,byte[] r,byte[] ea) {
        return submitTask(() -> synergy_gen_r_pi(synergyParams,r,ea));
    }

    public Future<byte[]> genCertReqWithMergeSign(byte[] certReqInfo,byte[] signR,String p10Version,String signVersion) {
        return submitTask(() -> synergy_gen_cert_req_with_merge_sign(certReqInfo,signR,p10Version,signVersion));
    }
    public Future<byte[]> genPubKeyCheckSum(byte[] synergyParams) {
        return submitTask(() -> synergy_gen_pub_key_check_sum(synergyParams));
    }

    public Future<byte[]> genSignRa(byte[] r) {
        return submitTask(() -> synergy_gen_sign_ra(r));
    }

    public Future<byte[]> genSignRra(byte[] ra,byte[] kPai) {
        return submitTask(() -> synergy_gen_sign_rra(ra,kPai));
    }

    /**
     * Returns the native Boolean as is; it is the only call in this class with a Boolean result.
     */
    public Future<Boolean> checkRAndRr(byte[] ra,byte[] rr,byte[] r) {
        return submitTask(() -> synergy_check_r_and_rr(ra,rr,r));
    }
    public Future<byte[]> genSignR(byte[] r,byte[] kPai,byte[] rr,byte[] ra,byte[] hash) {
        return submitTask(() -> synergy_gen_sign_r(r,kPai,rr,ra,hash));
    }

    public Future<byte[]> genSPi(byte[] signR,byte[] ra,byte[] ea) {
        return submitTask(() -> synergy_gen_s_pi(signR,ra,ea));
    }
    public Future<byte[]> mergeSign(byte[] signR,String signAlg) {
        return submitTask(() -> synergy_merge_sign(signR,signAlg));
    }

    /**
     * Returns a String from the native packer, unlike the byte-array results of the other synergy
     * calls.
     */
    public Future<String> packSynergyDecrypt(byte[] synergyCipher,byte[] synergyRaRrRpi) {
        return submitTask(() -> synergy_pack_decrypt(synergyCipher,synergyRaRrRpi));
    }

    /**
     * All five arrays reach the native decrypt in the order received, with no checks made here.
     */
    public Future<byte[]> decrypt(byte[] synergyCipher,byte[] synergyPriKey,byte[] synergyParams,byte[] ra,byte[] rrp) {
        return submitTask(() -> synergy_decrypt(synergyCipher,synergyPriKey,synergyParams,ra,rrp));
    }
}
