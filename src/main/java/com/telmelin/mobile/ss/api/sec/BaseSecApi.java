/*
 * Wraps the SecNativeApi calls that do not depend on the key algorithm, running each one as a task
 * on a single private worker thread and returning a Future. With one thread, the native calls of
 * an instance run one at a time in submission order, and subclasses add their algorithm-specific
 * work through the same submitTask. Because tasks run in order, a task queued after initSecLibrary
 * starts only once init_sdk has returned. shutdown stops the queue for good.
 */
package com.telmelin.mobile.ss.api.sec;

import android.content.Context;

import com.telmelin.mobile.ss.api.SecNativeApi;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseSecApi {

    /**
     * Each instance has its own thread, so the calls of one object are serialized while tasks of
     * separate instances may run in parallel.
     */
    private ExecutorService executor4Jni = Executors.newSingleThreadExecutor();

    /**
     * Already queued tasks still run, but new ones are refused: any later method that submits a
     * task gets RejectedExecutionException from the executor.
     */
    public void shutdown() {
        executor4Jni.shutdown();
    }

    /**
     * Exceptions thrown inside the callable do not propagate here; they surface as
     * ExecutionException from Future.get().
     */
    protected <T> Future<T> submitTask(Callable<T> t) {
        return executor4Jni.submit(t);
    }

    protected void executeTask(Runnable r) {
        executor4Jni.execute(r);
    }

    public Future<Boolean> initSecLibrary(Context context, String configFile) {
        return submitTask(() -> SecNativeApi.init_sdk(context, configFile));
    }

    /**
     * True for every native return code except -10200003, so any other code, failure codes
     * included, counts as existing. The fixed string "SzcaSecSdk" is passed as encKStr.
     */
    public Future<Boolean> accountExist(String account, String pin) {
        return submitTask(() -> SecNativeApi.check_account_pin(account, pin, "SzcaSecSdk") != -10200003);
    }

    /**
     * Unlike accountExist, only an exact 0 from the native check counts as success.
     */
    public Future<Boolean> checkAccount(String account, String pin, String encKStr) {
        return submitTask(() -> SecNativeApi.check_account_pin(account, pin, encKStr) == 0);
    }

    public Future<Boolean> createAccount(String account, String pin, String encKStr) {
        return submitTask(() -> SecNativeApi.create_account_and_save_pin(account, pin, encKStr) == 0);
    }

    /**
     * The four P7b and P12 extractors share one shape: native bytes are Base64-encoded into a
     * String, and a null native result resolves the Future to null instead of throwing.
     */
    public Future<String> getLastCertFromP7b(byte[] p7b) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.get_last_cert_from_p7b(p7b);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    public Future<String> getSpecialCertFromP7b(byte[] p7b, String behint) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.get_cert_from_p7b(p7b, behint);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    public Future<String> getPubKeyFromP12(byte[] p12, String p12Pin) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.get_cert_public_key_from_p12(p12, p12Pin);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    public Future<String> getCertFromP12(byte[] p12, String p12Pin) {
        return submitTask(() -> {
            byte[] result = SecNativeApi.get_cert_from_p12(p12, p12Pin);
            return (result != null) ? SecNativeApi.base64_encode(result) : null;
        });
    }

    /**
     * Returns raw bytes, not Base64, unlike the extractors above.
     */
    public Future<byte[]> getPubKeyFromCert(byte[] cert) {
        return submitTask(() -> SecNativeApi.get_pub_key_from_cert(cert));
    }

    /**
     * The stream is read on the worker thread after this method returns, so the caller must keep
     * it open until the Future completes. Reading in 8192-byte chunks feeds the native hash
     * incrementally, so input need not fit in memory. The loop ends when read returns 0 or -1.
     */
    public Future<byte[]> generateHash(InputStream in, HashAlgo algo) throws SzcaSdkException {
        return submitTask(() -> {
            long hashHandle = SecNativeApi.createHash(algo.getAlgo());
            int readBytesCount = 0;

            byte[] data = new byte[8 * 1024];
            while ((readBytesCount = in.read(data)) > 0) {
                SecNativeApi.updateHash(hashHandle, data, readBytesCount);
            }

            return SecNativeApi.digestHash(hashHandle);
        });
    }

    public Future<byte[]> generateRandom(int len) {
        return submitTask(() -> SecNativeApi.rand(len));
    }

    /**
     * The three rand tests pass the caller's buffer straight to the native checks; they generate
     * nothing themselves, so the buffer typically comes from generateRandom.
     */
    public Future<Boolean> randOneTimeTest(byte[] randBuff) {
        return submitTask(() -> SecNativeApi.rand_one_time_test(randBuff));
    }

    public Future<Boolean> randPowerUpTest(byte[] randBuff) {
        return submitTask(() -> SecNativeApi.rand_power_up_test(randBuff));
    }

    public Future<Boolean> randPeriodTest(byte[] randBuff) {
        return submitTask(() -> SecNativeApi.rand_period_test(randBuff));
    }

    /**
     * The Java and native parameter orders differ: hasNonce moves to second place in ocsp_gen_req.
     */
    public Future<byte[]> generateOcspRequest(String url, byte[] issuer, byte[] cert, byte[] certPriKey, byte[] signCert, boolean hasNonce) {
        return submitTask(() ->
                SecNativeApi.ocsp_gen_req(url, hasNonce, issuer, cert, certPriKey, signCert)
        );
    }

    /**
     * Attached form: the signed string is Base64-decoded and verified with null content because
     * the data travels inside it, whereas verifyByP7d supplies the detached content.
     */
    public Future<Boolean> verifyByP7a(String signedStr) {
        return submitTask(() ->
                SecNativeApi.pkcs7_verify(SecNativeApi.base64_decode(signedStr), null)
        );
    }

    public Future<Boolean> verifyByP7d(byte[] data, String signed) {
        return submitTask(() ->
                SecNativeApi.pkcs7_verify(SecNativeApi.base64_decode(signed), data)
        );
    }

    public Future<byte[]> getSignatureFromP7(byte[] p7, int alg) {
        return submitTask(() -> SecNativeApi.pkcs7_sign_get_signature(p7, alg));
    }

    public Future<byte[]> getTokenFromTsaResp(byte[] tsaResp) {
        return submitTask(() -> SecNativeApi.get_token_from_resp(tsaResp));
    }

    public Future<byte[]> addTsIntoP7(byte[] p7, int alg, byte[] ts) {
        return submitTask(() -> SecNativeApi.pkcs7_sign_add_ts(p7, alg, ts));
    }

    /**
     * Success here is any positive native return, while the account calls above require exactly 0.
     */
    public Future<Boolean> saveServerPubKey(String account, String pin, String encKStr, String name, String range, byte[] serverPubKey) {
        return submitTask(() ->
                SecNativeApi.save_server_public_key(account, pin, encKStr, name, range, serverPubKey) > 0
        );
    }

    public Future<byte[]> getServerPubKey(String account, String pin, String encKStr, String name, String range) {
        return submitTask(() -> SecNativeApi.load_server_public_key(account, pin, encKStr, name, range));
    }

    public Future<String> getSnFromCert(byte[] cert) {
        return submitTask(() -> SecNativeApi.get_sn_from_cert(cert));
    }

    public Future<byte[]> bnToAsn1(byte[] cert) {
        return submitTask(() -> SecNativeApi.bn_to_asn1(cert));
    }

    /**
     * Algorithm-specific operations follow; RsaSecApi implements each one through submitTask, so
     * they share this object's single thread.
     */
    public abstract Future<String> generatePriKey(int keyLen);

    public abstract Future<String> signByP1(byte[] data, byte[] priKey);

    public abstract Future<String> signDigestByP1(byte[] hash, byte[] priKey);

    public abstract Future<Boolean> verifyByP1(byte[] data, String publicKey, byte[] signedValue);

    public abstract Future<Boolean> verifyDigestByP1(byte[] hash, String publicKey, byte[] signedValue);

    public abstract Future<String> signByP7a(byte[] data, byte[] cert, byte[] priKey);

    public abstract Future<String> signByP7d(byte[] data, byte[] cert, byte[] priKey);

    public abstract Future<String> generateP10(String dn, byte[] priKey);

    /**
     * The storage methods are addressed by account, pin, encKStr, userName, certRange and
     * usageType together, and usageType picks between the variants the subclass keeps.
     */
    public abstract Future<String> getCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<Boolean> saveCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] cert);

    public abstract Future<Boolean> deleteCert(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<String> getPubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<Boolean> savePubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] pubKeyBytes);

    public abstract Future<Boolean> deletePubKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<String> getPriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<Boolean> savePriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType, byte[] priKey);

    public abstract Future<Boolean> deletePriKey(String account, String pin, String encKStr, String userName, String certRange, UsageType usageType);

    public abstract Future<String> getPubKeyFromPriKey(byte[] priKey);

    public abstract Future<String> getPriKeyFromP12(byte[] p12, String p12Pin);

    public abstract Future<byte[]> generateTsQuery(byte[] signature);

    public abstract Future<byte[]> encryptByPubKey(byte[] data, byte[] pubKey);

    public abstract Future<byte[]> decryptByPriKey(byte[] encData, byte[] priKey);

}
