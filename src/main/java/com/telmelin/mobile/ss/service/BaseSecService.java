/*
 * Wraps a BaseSecApi with operations on one stored account: opening the account, reading keys and
 * certificates, importing a P12, changing the password, P1 and P7 signing and verification, and
 * asymmetric encryption and decryption. The API is RsaSecApi when the configured algorithm is RSA
 * and SmSecApi otherwise. Each public operation is submitted as a task on the inherited executor
 * and returns a Future. Inside a task, the code blocks with get() on other tasks and on the API's
 * own Futures. Errors are thrown as SzcaSdkException with a numeric code, so callers see them
 * wrapped by Future.get().
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telmelin.mobile.ss.api.sec.RsaSecApi;
import com.telmelin.mobile.ss.api.sec.SmSecApi;
import com.telmelin.mobile.ss.model.CertAlgo;
import com.telmelin.mobile.ss.model.CertInfo;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.SecConfig;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.util.CertUtil;
import com.telmelin.mobile.ss.util.CodecUtil;
import cn.telmelin.cert.bss.util.StringUtil;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Future;

public abstract class BaseSecService extends BaseService {

    /**
     * Read when each task runs, not captured at submit time, so the basePath, account, password,
     * deviceId and serverName values locate and unlock the account's stored items on every call.
     */
    protected SecConfig secConfig;
    protected Gson gson;

    public BaseSecService(Context context, SecConfig secConfig){
        // The API is chosen once. Any algorithm other than RSA, including null, selects SmSecApi,
        // and a null secConfig throws here before the superclass runs.
        super(context,
                CertAlgo.RSA==secConfig.getCertAlgo() ? new RsaSecApi() : new SmSecApi());
        this.secConfig = secConfig;
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public Future<Boolean> init(Context context) {
        // Only the application context is captured by the task, so the queued lambda holds no
        // reference to the caller's context.
        Context appContext = context.getApplicationContext();

        return submitTask(() -> {
            // The license is checked first; a false result aborts with 20004 before any account
            // storage is touched.
            if(!baseSecApi.initSecLibrary(appContext, secConfig.getLicense()).get()) {
                throw new SzcaSdkException(20004, "SDK许可证无效");
            }

            // An existing account must accept the configured password (20002 otherwise), while a
            // missing one is created with that password (20003 on failure), so the first init for
            // an account sets its password.
            if(baseSecApi.accountExist(
                    secConfig.getBasePath(),
                    secConfig.getAccount()).get()) {
                if (!baseSecApi.checkAccount(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        secConfig.getPassword()).get()) {
                    throw new SzcaSdkException(20002, "密码错误");
                }
            }
            else if(!baseSecApi.createAccount(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    secConfig.getPassword()).get()) {
                throw new SzcaSdkException(20003, "创建账号失败");
            }

            return true;
        });
    }

    /**
     * Package-private. Callers treat the result as Base64 and treat null as "no private key stored
     * for this usage".
     */
    Future<String> getPriKey(UsageType usageType) {
        return submitTask(() ->
            baseSecApi.getPriKey(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType).get());
    }

    public Future<String> getPubKey(UsageType usageType) {
        return submitTask(() ->
            baseSecApi.getPubKey(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType).get());
    }

    public Future<String> getCert(UsageType usageType) {
        return submitTask(() ->
            baseSecApi.getCert(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType).get());
    }

    /**
     * getCert runs as a separate task that this task waits on, which ties up a second pool thread.
     * The serial is returned as lowercase hex with no leading zeros, so a serial of 255 becomes
     * "ff".
     */
    public Future<String> getCertSn(UsageType usageType) {
        return submitTask(() -> {
            String certB64 = getCert(usageType).get();
            if (certB64==null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }

            byte[] certBytes = CodecUtil.base64Decode(certB64);
            X509Certificate x509Cert;
            try {
                x509Cert = CertUtil.generateX509Cert(certBytes);
            } catch (CertificateException e) {
                throw new SzcaSdkException(30030, "生成x509证书失败");
            }

            return x509Cert.getSerialNumber().toString(16);
        });
    }

    public Future<CertInfo> getCertInfo(UsageType usageType) {
        return submitTask(() -> {
            String certB64 = getCert(usageType).get();
            if (certB64==null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }

            byte[] certBytes;
            X509Certificate x509Cert;
            try {
                certBytes = CodecUtil.base64Decode(certB64);
                x509Cert = CertUtil.generateX509Cert(certBytes);
            } catch (CertificateException e) {
                throw new SzcaSdkException(30030, "生成x509证书失败");
            }

            CertInfo certInfo = new CertInfo();
            certInfo.setSerialNum(x509Cert.getSerialNumber().toString(16));
            // CANONICAL gives the RFC 2253 form with attribute values lowercased and spacing
            // normalized, so two equal names produce equal strings.
            certInfo.setSubject(x509Cert.getSubjectX500Principal().getName("CANONICAL"));
            certInfo.setIssuer(x509Cert.getIssuerX500Principal().getName("CANONICAL"));
            // A new formatter is created in each task because SimpleDateFormat is not thread-safe
            // and these tasks can run concurrently; the dates use the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            certInfo.setStartTime(format.format(x509Cert.getNotBefore()));
            certInfo.setEndTime(format.format(x509Cert.getNotAfter()));
            certInfo.setVersion(x509Cert.getVersion());
            // For SM certificates the algorithm name is a fixed string rather than one read from
            // the certificate.
            if (secConfig.getCertAlgo()== CertAlgo.RSA) {
                certInfo.setSignAlgo(x509Cert.getSigAlgName());
            }
            else {
                certInfo.setSignAlgo("SM3WithSM2");
            }

            return certInfo;
        });
    }

    public Future<String> generateRandomB64(int length) {
        // length counts raw random bytes; the Base64 text is longer, about 4 characters for every
        // 3 bytes.
        return submitTask(() -> CodecUtil.base64Encode(super.generateRandom(length).get()));
    }

    public Future<byte[]> generateHash(InputStream input, HashAlgo hashAlgo) {
        // The stream is read on a worker thread, so the caller should leave it open and unread
        // until the Future completes.
        return submitTask(() -> baseSecApi.generateHash(input, hashAlgo).get());
    }

    /**
     * Order: validate the inputs, check the old password, back up the six stored items, re-create
     * the account under newPwd, delete the old items, then save the backups under newPwd. Reads
     * and deletes use secConfig's password, and secConfig itself is not updated by this method.
     */
    public Future<Boolean> changePassword(String pwd, String newPwd) {
        return submitTask(() -> {
            // Both input checks report code 10005, so the message text is the only thing that
            // tells them apart.
            if (StringUtil.isEmpty(pwd) || StringUtil.isEmpty(newPwd)) {
                throw new SzcaSdkException(10005, "密码不可为空");
            }
            if (pwd.equals(newPwd)) {
                throw new SzcaSdkException(10005, "新密码不可与旧密码相同");
            }
            // The supplied old password is checked against the stored account before anything is
            // read or changed.
            if (!baseSecApi.checkAccount(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    pwd).get()) {
                throw new SzcaSdkException(20002, "密码错误");
            }

            // 备份
            String signCertB64 = getCert(UsageType.SIGN).get();
            // A null result means the item was absent; it stays null so the restore step skips it.
            String encCertB64 = getCert(UsageType.ENC).get();
            String signPubKeyB64 = getPubKey(UsageType.SIGN).get();
            String encPubKeyB64 = getPubKey(UsageType.ENC).get();
            String signPriKeyB64 = getPriKey(UsageType.SIGN).get();
            String encPriKeyB64 = getPriKey(UsageType.ENC).get();

            // The account is re-created under newPwd while the old items still exist; they are
            // deleted only afterwards.
            if (!baseSecApi.createAccount(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    newPwd).get()) {
                throw new SzcaSdkException(20003, "创建账号失败");
            }

            // 还原
            deleteCertAndKeyPair(UsageType.SIGN).get();
            // The Boolean results of both deletes are discarded, so a failed delete does not stop
            // the restore.
            deleteCertAndKeyPair(UsageType.ENC).get();

            // Items that did not exist before are skipped rather than saved as empty. A failed
            // save throws.
            if (signCertB64!=null) {
                // Backups are kept as Base64 strings and decoded back to bytes here because the
                // save methods take raw bytes.
                if (!baseSecApi.saveCert(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.SIGN,
                        CodecUtil.base64Decode(signCertB64)).get()) {
                    throw new SzcaSdkException(30010, "保存证书失败");
                }
            }
            if (encCertB64!=null) {
                if (!baseSecApi.saveCert(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.ENC,
                        CodecUtil.base64Decode(encCertB64)).get()) {
                    throw new SzcaSdkException(30010, "保存证书失败");
                }
            }
            // Restore runs in a fixed order: certificates, then public keys, then private keys. A
            // throw partway through leaves every later item unsaved.
            if (signPubKeyB64!=null) {
                if (!baseSecApi.savePubKey(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.SIGN,
                        CodecUtil.base64Decode(signPubKeyB64)).get()) {
                    throw new SzcaSdkException(30011, "保存公钥失败");
                }
            }
            if (encPubKeyB64!=null) {
                if (!baseSecApi.savePubKey(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.ENC,
                        CodecUtil.base64Decode(encPubKeyB64)).get()) {
                    throw new SzcaSdkException(30011, "保存公钥失败");
                }
            }
            if (signPriKeyB64!=null) {
                if (!baseSecApi.savePriKey(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.SIGN,
                        CodecUtil.base64Decode(signPriKeyB64)).get()) {
                    throw new SzcaSdkException(30012, "保存私钥失败");
                }
            }
            if (encPriKeyB64!=null) {
                if (!baseSecApi.savePriKey(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        newPwd,
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        UsageType.ENC,
                        CodecUtil.base64Decode(encPriKeyB64)).get()) {
                    throw new SzcaSdkException(30012, "保存私钥失败");
                }
            }

            return true;
        });
    }

    public Future<String> generateP10(String subjectDn, String priKeyB64) {
        return submitTask(() -> {
            String tprikeyB64 = priKeyB64;
            // A null argument falls back to the stored SIGN private key. If that is also absent,
            // the method fails with 30001.
            if (tprikeyB64==null) {
                tprikeyB64 = getPriKey(UsageType.SIGN).get();
            }
            if (tprikeyB64 == null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            return baseSecApi.generateP10(subjectDn,
                    CodecUtil.base64Decode(tprikeyB64)).get();
        });
    }

    public Future<Boolean> importP12(byte[] p12Bytes, String pwd, UsageType usageType) {
        return submitTask(() -> {
            // The existing items for this usage are deleted before the P12 is parsed. An
            // extraction failure below therefore leaves this usage with nothing stored.
            deleteCertAndKeyPair(usageType).get();

            // Each extraction uses the same pwd. They run in the order certificate, public key,
            // private key, and the first null aborts with 30005, 30006 or 30007.
            String certB64 = baseSecApi.getCertFromP12(p12Bytes, pwd).get();
            if (certB64 == null) {
                throw new SzcaSdkException(30005, "从PKCS12中提取出证书失败");
            }

            String pubKeyB64 = baseSecApi.getPubKeyFromP12(p12Bytes, pwd).get();
            if (pubKeyB64 == null) {
                throw new SzcaSdkException(30006, "从PKCS12中提取出公钥失败");
            }

            String priKeyB64 = baseSecApi.getPriKeyFromP12(p12Bytes, pwd).get();
            if (priKeyB64 == null) {
                throw new SzcaSdkException(30007, "从PKCS12中提取出私钥失败");
            }

            // Unlike changePassword, the saves here use secConfig's password.
            if (!baseSecApi.saveCert(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    secConfig.getPassword(),
                    secConfig.getDeviceId(),
                    secConfig.getServerName(),
                    usageType,
                    CodecUtil.base64Decode(certB64)).get()) {
                throw new SzcaSdkException(30010, "保存证书失败");
            }

            if (!baseSecApi.savePubKey(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    secConfig.getPassword(),
                    secConfig.getDeviceId(),
                    secConfig.getServerName(),
                    usageType,
                    CodecUtil.base64Decode(pubKeyB64)).get()) {
                throw new SzcaSdkException(30011, "保存公钥失败");
            }

            if (!baseSecApi.savePriKey(
                    secConfig.getBasePath(),
                    secConfig.getAccount(),
                    secConfig.getPassword(),
                    secConfig.getDeviceId(),
                    secConfig.getServerName(),
                    usageType,
                    CodecUtil.base64Decode(priKeyB64)).get()) {
                throw new SzcaSdkException(30012, "保存私钥失败");
            }

            return true;
        });
    }

    public Future<String> getLastCertFromP7b(byte[] p7bBytes) {
        return submitTask(() -> baseSecApi.getLastCertFromP7b(p7bBytes).get());
    }

    public Future<String> signByP1(byte[] plain) {
        return submitTask(() -> {
            // Only the SIGN private key is used; plain is passed to the API unchanged.
            String priKeyB64 = getPriKey(UsageType.SIGN).get();
            if (priKeyB64==null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            return baseSecApi.signByP1(CodecUtil.base64Decode(priKeyB64), plain).get();
        });
    }

    public Future<Boolean> verifyByP1(byte[] plain, String p1, byte[] certBytes) {
        return submitTask(() -> {
            byte[] pubKeyBytes;
            // A supplied certificate takes priority, with its public key extracted (30004 if none
            // is found). Without one, the stored SIGN public key is used (30002 if absent).
            if (certBytes!=null) {
                pubKeyBytes = baseSecApi.getPubKeyFromCert(certBytes).get();
                if (pubKeyBytes==null) {
                    throw new SzcaSdkException(30004, "从证书中提取出公钥失败");
                }
            }
            else {
                String pubKeyB64 = getPubKey(UsageType.SIGN).get();
                if (pubKeyB64==null) {
                    throw new SzcaSdkException(30002, "公钥不存在");
                }
                pubKeyBytes = CodecUtil.base64Decode(pubKeyB64);
            }

            return baseSecApi.verifyByP1(plain, p1, pubKeyBytes).get();
        });
    }

    /**
     * p7a签名
     */
    public Future<String> signByP7a(byte[] plain) {
        // isAttached=true routes to baseSecApi.signByP7a in signByP7.
        return signByP7(plain, true);
    }

    /**
     * p7d签名
     */
    public Future<String> signByP7d(byte[] plain) {
        // isAttached=false routes to baseSecApi.signByP7d.
        return signByP7(plain, false);
    }

    public Future<Boolean> verifyByP7a(String p7a) {
        return submitTask(() -> baseSecApi.verifyByP7a(p7a).get());
    }

    public Future<Boolean> verifyByP7d(byte[] plain, String p7d) {
        // Unlike the attached form, the d variant needs the original plain data passed alongside
        // the signature.
        return submitTask(() -> baseSecApi.verifyByP7d(plain, p7d).get());
    }

    /**
     * Needs both the SIGN private key and the SIGN certificate. The key is checked first, so 30001
     * is reported even when both are missing.
     */
    private Future<String> signByP7(byte[] plain, boolean isAttached) {
        return submitTask(() -> {
            String priKeyB64 = getPriKey(UsageType.SIGN).get();
            if (priKeyB64==null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            String certB64 = getCert(UsageType.SIGN).get();
            if (certB64==null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }

            return isAttached
                    ? baseSecApi.signByP7a(CodecUtil.base64Decode(certB64),
                    CodecUtil.base64Decode(priKeyB64), plain).get()
                    : baseSecApi.signByP7d(CodecUtil.base64Decode(certB64),
                            CodecUtil.base64Decode(priKeyB64), plain).get();
        });
    }

    protected Future<Boolean> deleteCertAndKeyPair(UsageType usageType) {
        // The && chain short-circuits. If deleting the certificate returns false, the public and
        // private key deletes are not attempted and false is returned; true means all three
        // deletes reported success.
        return submitTask(() ->
                baseSecApi.deleteCert(
                        secConfig.getBasePath(),
                        secConfig.getAccount(),
                        secConfig.getPassword(),
                        secConfig.getDeviceId(),
                        secConfig.getServerName(),
                        usageType).get()
                    && baseSecApi.deletePubKey(
                            secConfig.getBasePath(),
                            secConfig.getAccount(),
                            secConfig.getPassword(),
                            secConfig.getDeviceId(),
                            secConfig.getServerName(),
                            usageType).get()
                    && baseSecApi.deletePriKey(
                            secConfig.getBasePath(),
                            secConfig.getAccount(),
                            secConfig.getPassword(),
                            secConfig.getDeviceId(),
                            secConfig.getServerName(),
                            usageType).get());
    }

    /**
     * 公钥非对称加密，结果为Base64
     * 采用{@link BaseSecService#asynmmDecrypt}解密
     * @param pubKeyBytes   非对称密钥公钥bytes，为空则取公钥，优先取加密公钥，取不到取签名公钥
     * @param toDer true-密文为der，仅支持SM2
     */
    public Future<String> asynmmEncrypt(byte[] plain, byte[] pubKeyBytes, boolean toDer) {
        return submitTask(() -> {
            byte[] pubKey = pubKeyBytes;
            // The toDer check comes before the key lookup, so an RSA-backed service rejects toDer
            // with 10009 even when a key is supplied.
            if (toDer && !(baseSecApi instanceof SmSecApi)) {
                throw new SzcaSdkException(10009, "证书算法类型有误");
            }
            if (pubKey==null) {
                // 取加密公钥，取不到取签名公钥
                String pubKeyB64 = getPubKey(UsageType.ENC).get();
                if (pubKeyB64 == null) {
                    pubKeyB64 = getPubKey(UsageType.SIGN).get();
                }

                // The key is decoded only if either lookup found one; otherwise pubKey stays null
                // and the next check throws 30002.
                if (pubKeyB64!=null) {
                    pubKey = CodecUtil.base64Decode(pubKeyB64);
                }
            }

            if (pubKey==null) {
                throw new SzcaSdkException(30002, "公钥不存在");
            }

            Log.e(getClass().getName(), "pubKeyB64: " + CodecUtil.base64Encode(pubKey));

            // The cast relies on the instanceof check at the start of the task. The ciphertext is
            // Base64-encoded in both branches.
            return CodecUtil.base64Encode(toDer
                    ? ((SmSecApi) baseSecApi).encryptByPubKeyAndEncodeDer(pubKey, plain).get()
                    : baseSecApi.encryptByPubKey(pubKey, plain).get());
        });
    }

    /**
     * der is raw ciphertext bytes, so a string from asynmmEncrypt has to be Base64-decoded first.
     * The ENC-then-SIGN key fallback matches the one in asynmmEncrypt.
     */
    public Future<byte[]> asynmmDecrypt(byte[] der, byte[] priKeyBytes, boolean fromDer) {
        return submitTask(() -> {
            byte[] priKey = priKeyBytes;
            // As in encryption, fromDer is rejected with 10009 before any key lookup unless the
            // API is SmSecApi.
            if (fromDer && !(baseSecApi instanceof SmSecApi)) {
                throw new SzcaSdkException(10009, "证书算法类型有误");
            }
            if (priKey==null) {
                // 取加密私钥，取不到取签名私钥
                String priKeyB64 = getPriKey(UsageType.ENC).get();

                if (priKeyB64==null){
                    priKeyB64 = getPriKey(UsageType.SIGN).get();
                }

                if (priKeyB64!=null) {
                    priKey = CodecUtil.base64Decode(priKeyB64);
                }
            }

            if (priKey==null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            // Returns the plaintext as raw bytes, with no Base64 step.
            return fromDer
                    ? ((SmSecApi) baseSecApi).decodeDerAndDecryptByPriKey(priKey, der).get()
                    : baseSecApi.decryptByPriKey(priKey, der).get();
        });
    }

    // 缓存键按账号区分
    @Override
    protected void putCache(String key, String value) {
        // For account "a1" and key "token", the stored key is "a1-token".
        super.putCache(secConfig.getAccount()+"-"+key, value);
    }

    @Override
    protected String getCache(String key) {
        return super.getCache(secConfig.getAccount()+"-"+key);
    }

    protected Future<Boolean> saveData(byte[] data, SaveDataFunc saveDataFunc) {
        // Not submitted to the executor. The function runs on the caller's thread with the five
        // secConfig values filled in, and its own Future is returned; the four helpers below work
        // the same way.
        return saveDataFunc.save(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                data);
    }

    /**
     * Same as saveData, with the usage type passed before the data.
     */
    protected Future<Boolean> saveDataByUsage(UsageType usageType, byte[] data, SaveDataByUsageFunc saveDataFunc) {
        return saveDataFunc.save(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType,
                data);
    }

    protected Future<byte[]> getData(GetDataFunc getDataFunc) {
        // Fills in the secConfig location and credentials and returns the function's Future
        // directly.
        return getDataFunc.get(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName());
    }

    protected Future<byte[]> getDataByUsage(UsageType usageType, GetDataByUsageFunc getDataFunc) {
        return getDataFunc.get(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType);
    }

    protected Future<Boolean> delDataByUsage(UsageType usageType, DelDataByUsageFunc delDataFunc) {
        return delDataFunc.delete(
                secConfig.getBasePath(),
                secConfig.getAccount(),
                secConfig.getPassword(),
                secConfig.getDeviceId(),
                secConfig.getServerName(),
                usageType);
    }
}
