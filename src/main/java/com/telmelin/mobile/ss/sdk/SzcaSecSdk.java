/*
 * Provides one entry point to a certificate and signing service: a Builder fills a SecConfig,
 * checks that its mode, algorithm and certificate source fit together, and builds the SDK. The
 * constructor then creates either a general or a synergy service, chosen by the mode. Calls that
 * both modes support go through a shared base reference. Mode-specific calls first check the
 * configured mode and throw code 10006 if it does not match. Each public SOF_ method wraps the
 * service's return value in a SzcaFuture, and the file-based methods read the whole file into
 * memory before handing it on.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import com.telmelin.mobile.ss.model.CertAlgo;
import com.telmelin.mobile.ss.model.CertInfo;
import com.telmelin.mobile.ss.model.CertSource;
import com.telmelin.mobile.ss.model.CertStatus;
import com.telmelin.mobile.ss.model.HashAlgo;
import com.telmelin.mobile.ss.model.OcspRequest;
import com.telmelin.mobile.ss.model.SecConfig;
import com.telmelin.mobile.ss.model.SecMode;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.model.dss.DssOrganCertReq;
import com.telmelin.mobile.ss.model.dss.DssPersonCertReq;
import com.telmelin.mobile.ss.service.BaseSecService;
import com.telmelin.mobile.ss.service.GeneralSecService;
import com.telmelin.mobile.ss.service.SynergySecService;
import com.telmelin.mobile.ss.util.CodecUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SzcaSecSdk {

    /**
     * Error codes given to SzcaSdkException: 10005 when a file path cannot be opened, 10006 when a
     * call does not fit the configured mode, 10007 when reading fails.
     */
    private static final int ERROR_CODE_FILE_PATH = 10005;
    private static final int ERROR_CODE_NOT_SUPPORT = 10006;
    private static final int ERROR_CODE_IO = 10007;

    /**
     * The constructor sets only one of these two fields, chosen by the mode; the other stays null.
     */
    private GeneralSecService mGeneralService;
    private SynergySecService mSynergyService;

    /**
     * Refers to whichever of the two services was created, so methods that both modes share can
     * delegate without checking the mode.
     */
    private BaseSecService mBaseSecService;

    /**
     * Kept so that useGeneralMode can read the mode on every mode-specific call.
     */
    private SecConfig mSecConfig;

    /**
     * Same as calling the Builder constructor directly; defaults come from a new SecConfig.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Private, so it is reached only through Builder.build after the configuration checks. Any
     * mode other than GENERAL takes the synergy branch.
     */
    private SzcaSecSdk(Context context, SecConfig secConfig) {
        // The services get the application context, not the context the caller passed in.
        Context appContext = context.getApplicationContext();
        mSecConfig = secConfig;

        if (secConfig.getSecMode() == SecMode.GENERAL) {
            mGeneralService = new GeneralSecService(appContext, secConfig);
            mBaseSecService = mGeneralService;
        } else {
            mSynergyService = new SynergySecService(appContext, secConfig);
            mBaseSecService = mSynergyService;
        }
    }

    /**
     * The context given here goes to the service's init, separate from the one given to the
     * constructor.
     */
    public SzcaFuture<Boolean> SOF_Init(Context context) {
        return new SzcaFuture<>(mBaseSecService.init(context));
    }

    /**
     * Each field is set to null after its shutdown, so a second call finds both null and does
     * nothing. The base reference is not cleared.
     */
    public void SOF_Shutdown() {
        if (mGeneralService != null) {
            mGeneralService.shutdown();
            mGeneralService = null;
        }
        if (mSynergyService != null) {
            mSynergyService.shutdown();
            mSynergyService = null;
        }
    }

    public SzcaFuture<String> SOF_GetPublicKey(UsageType usageType) {
        return new SzcaFuture<>(mBaseSecService.getPubKey(usageType));
    }

    public SzcaFuture<String> SOF_GetCert(UsageType usageType) {
        return new SzcaFuture<>(mBaseSecService.getCert(usageType));
    }

    public SzcaFuture<String> SOF_GetCertSn(UsageType usageType) {
        return new SzcaFuture<>(mBaseSecService.getCertSn(usageType));
    }

    public SzcaFuture<CertInfo> SOF_GetCertInfo(UsageType usageType) {
        return new SzcaFuture<>(mBaseSecService.getCertInfo(usageType));
    }

    public SzcaFuture<String> SOF_GenerateRandom(int bytesLength) {
        return new SzcaFuture<>(mBaseSecService.generateRandomB64(bytesLength));
    }

    /**
     * Open and read failures are thrown right away as SzcaSdkException (10005 or 10007), not
     * reported through the future. The whole file is held in memory, so memory use grows with file
     * size.
     */
    public SzcaFuture<byte[]> SOF_GenerateFileHash(String filePath, HashAlgo hashAlgo) throws SzcaSdkException {
        // The file is read here, before this try block closes it; the background task hashes the
        // bytes read.
        try (FileInputStream fis = new FileInputStream(filePath);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int readLen;
            byte[] byteArr = new byte[8 * 1024];
            // The loop ends when read returns -1 at end of file. With a non-empty buffer read
            // never returns 0, so the > 0 test only ends the loop at end of file.
            while ((readLen = fis.read(byteArr)) > 0) {
                bos.write(byteArr, 0, readLen);
            }
            return new SzcaFuture<>(mBaseSecService.generateHash(new ByteArrayInputStream(bos.toByteArray()), hashAlgo));
        } catch (FileNotFoundException e) {
            throw new SzcaSdkException(ERROR_CODE_FILE_PATH, "文件路径有误");
        } catch (IOException e) {
            throw new SzcaSdkException(ERROR_CODE_IO, "读写出错");
        }
    }

    /**
     * The caller's stream goes to the service unchanged; this method neither reads nor closes it.
     */
    public SzcaFuture<byte[]> SOF_GenerateHash(InputStream inputStream, HashAlgo hashAlgo) {
        return new SzcaFuture<>(mBaseSecService.generateHash(inputStream, hashAlgo));
    }

    public SzcaFuture<String> SOF_GetLastCertFromP7b(byte[] derP7b) {
        return new SzcaFuture<>(mBaseSecService.getLastCertFromP7b(derP7b));
    }

    public SzcaFuture<Boolean> SOF_ChangePassword(String oldPassword, String newPassword) {
        return new SzcaFuture<>(mBaseSecService.changePassword(oldPassword, newPassword));
    }

    /**
     * No second argument is given to generateP10; null is passed in its place.
     */
    public SzcaFuture<String> SOF_GenerateP10(String commonName) {
        return new SzcaFuture<>(mBaseSecService.generateP10(commonName, null));
    }

    public SzcaFuture<String> SOF_SignByP1(byte[] inData) {
        return new SzcaFuture<>(mBaseSecService.signByP1(inData));
    }

    /**
     * optCert may be null; SOF_SynergyVerify passes null for it.
     */
    public SzcaFuture<Boolean> SOF_VerifyByP1(byte[] indata, String signature, byte[] optCert) {
        return new SzcaFuture<>(mBaseSecService.verifyByP1(indata, signature, optCert));
    }

    public SzcaFuture<String> SOF_SignByP7a(byte[] inData) {
        return new SzcaFuture<>(mBaseSecService.signByP7a(inData));
    }

    public SzcaFuture<String> SOF_SignByP7d(byte[] inData) {
        return new SzcaFuture<>(mBaseSecService.signByP7d(inData));
    }

    public SzcaFuture<Boolean> SOF_VerifyByP7a(String signedData) {
        return new SzcaFuture<>(mBaseSecService.verifyByP7a(signedData));
    }

    public SzcaFuture<Boolean> SOF_VerifyByP7d(byte[] indata, String signedData) {
        return new SzcaFuture<>(mBaseSecService.verifyByP7d(indata, signedData));
    }

    /**
     * Once the mode check passes, the constructor has created mGeneralService, so the call below
     * can use it directly.
     */
    public SzcaFuture<String> SOF_SignByP7aWithLts(byte[] inData, String tsaUrl, boolean isDetached) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mGeneralService.signByP7aWithLts(inData, tsaUrl, isDetached));
    }

    public SzcaFuture<String> SOF_SignByP7dWithLts(byte[] inData, String tsaUrl, String signUrl, OcspRequest ocspReq, boolean isDetached) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mGeneralService.signByP7dWithLts(inData, tsaUrl, signUrl, ocspReq, isDetached));
    }

    public SzcaFuture<Boolean> SOF_RequestCert(String storeMechanism, String p12Passwd) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mGeneralService.requestCert(storeMechanism, p12Passwd));
    }

    /**
     * Always passes true as the second argument to saveSignCertAndPubKey.
     */
    public SzcaFuture<Boolean> SOF_SaveSignCert(String label) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mGeneralService.saveSignCertAndPubKey(label, true));
    }

    public SzcaFuture<Boolean> SOF_ImportExternalCert(String p12Path, String p12Password) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }

        try (FileInputStream fis = new FileInputStream(p12Path);
             // 缓存读取到的证书字节
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // 每次读取的长度
            int readLen;
            // 1024字节的读缓冲区
            byte[] byteArr = new byte[1024];
            // 读取整个证书文件
            while ((readLen = fis.read(byteArr)) > 0) {
                bos.write(byteArr, 0, readLen);
            }
            // 证书文件的完整内容
            byte[] p12Bytes = bos.toByteArray();

            // The mode check above passed, so mBaseSecService is the general service here. The
            // PKCS#12 bytes are always imported for UsageType.SIGN.
            return new SzcaFuture<>(mBaseSecService.importP12(p12Bytes, p12Password, UsageType.SIGN));
        } catch (FileNotFoundException e) {
            throw new SzcaSdkException(ERROR_CODE_FILE_PATH, "证书路径有误");
        } catch (IOException e) {
            throw new SzcaSdkException(ERROR_CODE_IO, "读写出错");
        }
    }

    /**
     * Only the general service offers status queries. It takes the URL first, so the two arguments
     * are passed in the reverse of this method's order.
     */
    public SzcaFuture<CertStatus> SOF_QueryCertStatus(String sn, String statusUrl) throws SzcaSdkException {
        if (!useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mGeneralService.queryCertStatus(statusUrl, sn));
    }

    /**
     * Person-certificate overload; the organ overload below differs only in the request type it
     * passes to the synergy service.
     */
    public SzcaFuture<Boolean> SOF_RequestSynergyCert(String userSn, DssPersonCertReq certReq, boolean isSign) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.requestCert(userSn, certReq, isSign));
    }

    public SzcaFuture<Boolean> SOF_RequestSynergyCert(String userSn, DssOrganCertReq certReq, boolean isSign) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.requestCert(userSn, certReq, isSign));
    }


    /**
     * Synergy mode only; the serial number goes straight to the synergy service.
     */
    public SzcaFuture<Boolean> SOF_RevokeSynergyCert(String certSn) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.revokeCert(certSn));
    }

    public SzcaFuture<String> SOF_SynergySign(String id, byte[] inData) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.synergySign(id, inData));
    }

    /**
     * Only synergy mode may call this, but it uses the base service's P1 verification with no
     * certificate passed in.
     */
    public SzcaFuture<Boolean> SOF_SynergyVerify(byte[] indata, String signedDataB64) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mBaseSecService.verifyByP1(indata, signedDataB64, null));
    }

    /**
     * Synergy mode only; the renewal request carries just the user serial number.
     */
    public SzcaFuture<Boolean> SOF_SynergyRenewCert(String userSn) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.renewCert(userSn));
    }

    /**
     * Passes null as the second argument. The false flag is what sets this method apart from
     * SOF_AsynmmEncryptAndEncodeDer, which passes true.
     */
    public SzcaFuture<String> SOF_AsynmmEncrypt(byte[] inData) {
        return new SzcaFuture<>(mBaseSecService.asynmmEncrypt(inData, null, false));
    }


    /**
     * The Base64 input is decoded on the calling thread, before the service call. The false flag
     * matches SOF_AsynmmEncrypt.
     */
    public SzcaFuture<byte[]> SOF_AsynmmDecrypt(String indata) {
        return new SzcaFuture<>(mBaseSecService.asynmmDecrypt(CodecUtil.base64Decode(indata), null, false));
    }

    public SzcaFuture<String> SOF_AsynmmEncryptAndEncodeDer(byte[] inData) {
        return new SzcaFuture<>(mBaseSecService.asynmmEncrypt(inData, null, true));
    }


    /**
     * Counterpart of SOF_AsynmmEncryptAndEncodeDer: it decodes the Base64 string and passes true
     * as the DER flag.
     */
    public SzcaFuture<byte[]> SOF_DecodeDerAndAsynmmDecrypt(String indata) {
        return new SzcaFuture<>(mBaseSecService.asynmmDecrypt(CodecUtil.base64Decode(indata), null, true));
    }

    /**
     * Synergy mode only; the string input goes to the synergy service as given, with no decoding
     * here.
     */
    public SzcaFuture<byte[]> SOF_SynergyDecrypt(String id, String indata) throws SzcaSdkException {
        if (useGeneralMode()) {
            throw new SzcaSdkException(ERROR_CODE_NOT_SUPPORT, "不支持");
        }
        return new SzcaFuture<>(mSynergyService.decrypt(id, indata));
    }

    /**
     * Any mode other than GENERAL counts as synergy, the same split the constructor makes.
     */
    private boolean useGeneralMode() {
        return mSecConfig.getSecMode() == SecMode.GENERAL;
    }

    /**
     * Every setter writes into one SecConfig and returns the builder for chaining. build passes
     * that same object to the SDK, so setters called after build, or a second build, change the
     * config the SDK already holds.
     */
    public static class Builder {
        private Context mContext;
        private SecConfig mSecConfig;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
            mSecConfig = new SecConfig();
        }

        /**
         * GENERAL needs CertSource SUP or BSS. SYNERGY needs CertAlgo SM and CertSource DSS,
         * checked in that order. For example, SYNERGY with SM and SUP passes the algorithm check,
         * fails the source check and throws 20001. A mode that is neither value skips every check.
         */
        public SzcaSecSdk build() throws SzcaSdkException {
            if (mSecConfig.getSecMode() == SecMode.GENERAL) {
                if (mSecConfig.getCertSource() != CertSource.SUP && mSecConfig.getCertSource() != CertSource.BSS) {
                    throw new SzcaSdkException(20001, "SDK配置有误，SecMode.GENERAL必须要与CertSource.SUP或CertSource.BSS共同运作");
                }
            } else if (mSecConfig.getSecMode() == SecMode.SYNERGY) {
                if (mSecConfig.getCertAlgo() != CertAlgo.SM) {
                    throw new SzcaSdkException(20001, "SDK配置有误，SecMode.SYNERGY必须要与CertAlgo.SM共同运作");
                }
                if (mSecConfig.getCertSource() != CertSource.DSS) {
                    throw new SzcaSdkException(20001, "SDK配置有误，SecMode.SYNERGY必须要与CertSource.DSS共同运作");
                }
            }

            return new SzcaSecSdk(mContext, mSecConfig);
        }

        /**
         * The setters run no validation; only build checks the combination of mode, algorithm and
         * source.
         */
        public Builder setLicense(String license) {
            mSecConfig.setLicense(license);
            return this;
        }

        public Builder setAccount(String account) {
            mSecConfig.setAccount(account);
            return this;
        }

        public Builder setPassword(String password) {
            mSecConfig.setPassword(password);
            return this;
        }

        public Builder setBasePath(String basePath) {
            mSecConfig.setBasePath(basePath);
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            mSecConfig.setDeviceId(deviceId);
            return this;
        }

        public Builder setServerName(String serverName) {
            mSecConfig.setServerName(serverName);
            return this;
        }

        public Builder setSecMode(SecMode secMode) {
            mSecConfig.setSecMode(secMode);
            return this;
        }

        public Builder setCertAlgo(CertAlgo certAlgo) {
            mSecConfig.setCertAlgo(certAlgo);
            return this;
        }

        public Builder setCertSource(CertSource certSource) {
            mSecConfig.setCertSource(certSource);
            return this;
        }
        /**
         * Stored without checks; build does not look at this value.
         */
        public Builder setSupAesKey(String supAesKey) {
            mSecConfig.setSupAesKey(supAesKey);
            return this;
        }
    }
}
