/*
 * Drives certificate enrolment, certificate and key storage, and signing with optional timestamps,
 * building on the base service's storage and signing helpers. Each public method wraps its work in
 * submitTask and returns the Future. Inside the task it blocks on GeneralSecApi and base-class
 * Futures with get(), so the steps run strictly in order. Network calls go through the five
 * platform API objects made in the constructor. Stored material is addressed by the base path,
 * account, password, device id and server name from secConfig, and failures surface as
 * SzcaSdkException with a numeric code.
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;

import com.telmelin.mobile.ss.api.platform.BssApi;
import com.telmelin.mobile.ss.api.platform.CrlApi;
import com.telmelin.mobile.ss.api.platform.OcspApi;
import com.telmelin.mobile.ss.api.platform.SupApi;
import com.telmelin.mobile.ss.api.platform.TsaApi;
import com.telmelin.mobile.ss.api.sec.GeneralSecApi;
import com.telmelin.mobile.ss.model.BssCertResp;
import com.telmelin.mobile.ss.model.BssSearchResp;
import com.telmelin.mobile.ss.model.CertSource;
import com.telmelin.mobile.ss.model.CertStatus;
import com.telmelin.mobile.ss.model.OcspRequest;
import com.telmelin.mobile.ss.model.SecConfig;
import com.telmelin.mobile.ss.model.SupCertResp;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.util.CodecUtil;
import cn.telmelin.cert.bss.util.StringUtil;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class GeneralSecService extends BaseSecService {
    private GeneralSecApi secApi;
    private SupApi supApi;
    private BssApi bssApi;
    private OcspApi ocspApi;
    private TsaApi tsaApi;
    private CrlApi crlApi;

    public GeneralSecService(Context context, SecConfig secConfig) {
        super(context, secConfig);
        // The cast relies on super having set baseSecApi; if that object is not a GeneralSecApi,
        // the constructor throws ClassCastException.
        this.secApi = (GeneralSecApi) baseSecApi;
        this.supApi = new SupApi();
        this.bssApi = new BssApi();
        this.ocspApi = new OcspApi();
        this.tsaApi = new TsaApi();
        this.crlApi = new CrlApi();
    }

    public Future<Boolean> requestCert(final String pwd, final String regCode) {
        // Only CertSource.SUP takes the SUP flow; every other source value falls through to the
        // BSS flow.
        return submitTask(() -> {
            if(secConfig.getCertSource() == CertSource.SUP) {
                return requestCertFromSup(pwd, regCode);
            }
            return requestCertFromBss(pwd, regCode);
        });
    }

    private boolean requestCertFromSup(String pwd, String regCode) throws SzcaSdkException, ExecutionException, InterruptedException {
        // Only the signing P12 is imported; it is base64-decoded and opened with the password the
        // server returned, not with pwd.
        SupCertResp signResp = supApi.requestCert(pwd, secConfig.getAccount(), regCode, secConfig.getSupAesKey());
        return importP12(CodecUtil.base64Decode(signResp.getSignP12()), signResp.getPwd4SignP12(), UsageType.SIGN).get();
    }

    private boolean requestCertFromBss(String pwd, String regCode) throws ExecutionException, InterruptedException, SzcaSdkException {
        // Two key pairs are generated locally at the size the search reports, and one P10 is built
        // per pair with the same subject; both go to BSS. Certificates are stored before keys, so
        // a failed certificate save throws 30010 and no keys are written.
        BssSearchResp searchResp = bssApi.searchCert(pwd, regCode);

        int keySize = searchResp.getKeySize();
        String signPriKey = secApi.generatePriKey(keySize).get();
        String encPriKey = secApi.generatePriKey(keySize).get();


        String signPubKey = secApi.getPubKeyFromPriKey(CodecUtil.base64Decode(signPriKey)).get();
        String encPubKey = secApi.getPubKeyFromPriKey(CodecUtil.base64Decode(encPriKey)).get();

        // The comma-separated subject becomes slash form, e.g. "CN=A,O=B" gives "/CN=A/O=B";
        // spaces after commas are kept, so "CN=A, O=B" gives "/CN=A/ O=B".
        String subjectDn = "/" + searchResp.getSubject().trim().replaceAll(",", "/");
        String signP10 = generateP10(subjectDn, signPriKey).get();
        String encP10 = generateP10(subjectDn, encPriKey).get();

        BssCertResp certResp = bssApi.requestCert(pwd, regCode, secConfig.getDeviceId(), searchResp.getCertType(), signP10, encP10);

        //save cert
        if(!StringUtil.isEmpty(certResp.getSignCertSn()) && !StringUtil.isEmpty(certResp.getSignP7b())) {
            if(!saveCertFromP7b(CodecUtil.base64Decode(certResp.getSignP7b()), certResp.getSignCertSn(), UsageType.SIGN).get()) {
                throw new SzcaSdkException(30010, "保存证书失败");
            }
        }
        if(!StringUtil.isEmpty(certResp.getEncCertSn()) && !StringUtil.isEmpty(certResp.getEncP7b())) {
            if(!saveCertFromP7b(CodecUtil.base64Decode(certResp.getEncP7b()), certResp.getEncCertSn(), UsageType.ENC).get()) {
                throw new SzcaSdkException(30010, "保存证书失败");
            }
        }

        //save key
        boolean success = secApi.savePubKey(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.SIGN, CodecUtil.base64Decode(signPubKey)).get();
        // The && chain stops at the first failed save and returns false; keys already written stay
        // in place.
        success = success && secApi.savePubKey(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.ENC, CodecUtil.base64Decode(encPubKey)).get();

        success = success && secApi.savePriKey(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.SIGN, CodecUtil.base64Decode(signPriKey)).get();
        success = success && secApi.savePriKey(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.ENC, CodecUtil.base64Decode(encPriKey)).get();

        return success;
    }

    public Future<Boolean> saveSignCertAndPubKey(String signCert, boolean needVerify) {
        return submitTask(() -> {
            byte[] cert = CodecUtil.base64Decode(signCert);
            if(needVerify) {
                // When verification is asked for, a fixed byte string is signed with signByP1 and
                // checked against the supplied certificate with verifyByP1; a mismatch throws
                // 30020 before anything is stored.
                byte[] oriData = "SzcaSecSdk".getBytes();
                String pkcs1 = signByP1(oriData).get();

                if (!verifyByP1(oriData, pkcs1, cert).get()) {
                    throw new SzcaSdkException(30020, "PKCS1验签失败");
                }
            }

            byte[] pubKey = secApi.getPubKeyFromCert(cert).get();
            if(pubKey == null) {
                throw new SzcaSdkException(30004, "从证书中提取出公钥失败");
            }

            // The public key is stored before the certificate, so if saveCert then returns false
            // the new public key stays saved.
            boolean success = secApi.savePubKey(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.SIGN, pubKey).get();
            if(!success) {
                throw new SzcaSdkException(30011, "保存公钥失败");
            }
            return secApi.saveCert(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), UsageType.SIGN, cert).get();
        });
    }

    public Future<Boolean> saveCertFromP7b(byte[] p7bRsp, String certSn, UsageType usage) {
        return submitTask(() -> {
            // Picks the certificate matching certSn out of the P7B; a null result throws 30008.
            String cert = secApi.getSpecialCertFromP7b(p7bRsp, certSn).get();
            if(cert == null) {
                throw new SzcaSdkException(30008, "从P7B中提取出证书失败");
            }
            return secApi.saveCert(secConfig.getBasePath(), secConfig.getAccount(), secConfig.getPassword(), secConfig.getDeviceId(), secConfig.getServerName(), usage, CodecUtil.base64Decode(cert)).get();
        });
    }

    public Future<CertStatus> queryCertStatus(String ocspUrl, String mobile) {
        // OcspApi receives mobile first, then the URL.
        return submitTask(() -> ocspApi.queryCertStatus(mobile, ocspUrl));
    }

    public Future<String> signByP7aWithLts(byte[] oriData, String tsaUrl, boolean needOri) {
        return submitTask(() -> {
            // The stored signing certificate and private key must both exist, or 30003 or 30001 is
            // thrown before any signing.
            String cert = getCert(UsageType.SIGN).get();
            if(cert == null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            String priKey = getPriKey(UsageType.SIGN).get();
            if(priKey == null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            byte[] p7 = secApi.signByP7aWithLts(CodecUtil.base64Decode(cert), CodecUtil.base64Decode(priKey), oriData, needOri).get();

            // A null or empty tsaUrl returns the signed data without contacting a timestamp
            // server.
            if(StringUtil.isEmpty(tsaUrl)) {
                return CodecUtil.base64Encode(p7);
            }
            p7 = addTsaIntoP7(p7, tsaUrl);
            return CodecUtil.base64Encode(p7);
        });
    }

    public Future<String> signByP7dWithLts(byte[] oriData, String tsaUrl, byte[] crl, byte[] ocspRsp, boolean needOri) {
        return submitTask(() -> {
            String cert = getCert(UsageType.SIGN).get();
            if(cert == null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            String priKey = getPriKey(UsageType.SIGN).get();
            if(priKey == null) {
                throw new SzcaSdkException(30001, "私钥不存在");
            }

            byte[] p7 = secApi.signByP7dWithLts(CodecUtil.base64Decode(cert), CodecUtil.base64Decode(priKey), oriData, crl, ocspRsp, needOri).get();

            if(StringUtil.isEmpty(tsaUrl)) {
                return CodecUtil.base64Encode(p7);
            }
            p7 = addTsaIntoP7(p7, tsaUrl);
            return CodecUtil.base64Encode(p7);
        });
    }

    public Future<String> signByP7dWithLts(byte[] oriData, String tsaUrl, String crlUrl, OcspRequest ocspRequest, boolean needOri) {
        return submitTask(() -> {
            // The certificate is read here because its decoded bytes go into the OCSP request; the
            // delegate call re-reads the certificate and key itself.
            String cert = getCert(UsageType.SIGN).get();
            if(cert == null) {
                throw new SzcaSdkException(30003, "证书不存在");
            }

            byte[] crl;
            try {
                // The CRL fetch runs first, so a CRL IOException (code 10004) stops the method
                // before any OCSP request is sent.
                crl = requestCrl(crlUrl);
            }catch (IOException ex) {
                throw new SzcaSdkException(10004, "CRL请求失败：" + ex.getMessage());
            }

            byte[] ocspRsp;
            try {
                ocspRsp = requestOcsp(ocspRequest.getUrl(), ocspRequest.getHashAglo(), CodecUtil.base64Decode(cert), ocspRequest.getIssuerCert(), ocspRequest.getSignerCert(), ocspRequest.getSignerKey(), ocspRequest.isNonce());
            } catch (IOException ex) {
                throw new SzcaSdkException(10004, "OCSP请求失败：" + ex.getMessage());
            }

            // Runs the byte-array overload as a second submitted task and blocks on it inside this
            // one.
            return signByP7dWithLts(oriData, tsaUrl, crl, ocspRsp, needOri).get();
        });
    }

    /**
     * Takes the signature at index 0 of the P7 and builds a timestamp query over it, then sends
     * that to tsaUrl. The token from the reply is embedded back at index 0. Interruption, task
     * failure and network errors become 10001, 10003 and 10004.
     */
    private byte[] addTsaIntoP7(byte[] p7, String tsaUrl) throws SzcaSdkException {
        try {
            byte[] signature = secApi.getSignatureFromP7(p7, 0).get();
            byte[] tsaQuery = secApi.generateTsQuery(signature).get();
            byte[] tsaRsp = tsaApi.requestTsa(tsaUrl, tsaQuery);
            byte[] tsaToken = secApi.getTokenFromTsaResp(tsaRsp).get();
            return secApi.addTsIntoP7(p7, 0, tsaToken).get();
        }catch (ExecutionException ex) {
            throw new SzcaSdkException(10003, "任务执行出错");
        }catch (InterruptedException ex) {
            throw new SzcaSdkException(10001, "执行线程被中断");
        } catch (IOException ex) {
            throw new SzcaSdkException(10004, "TSA请求失败：" + ex.getMessage());
        }
    }

    /**
     * Builds the OCSP request locally from the certificate, issuer and signer material, then posts
     * it; an IOException from the post goes to the caller, which maps it to 10004.
     */
    private byte[] requestOcsp(String ocspUrl, String hashAglo, byte[] cert, byte[] issuerCert, byte[] signerCert, byte[] signerKey, boolean nonce) throws IOException, SzcaSdkException {
        try {
            byte[] req = secApi.generateOcspRequest(hashAglo, cert, issuerCert, signerCert, signerKey, nonce).get();
            return ocspApi.requestOcsp(ocspUrl, req);
        }catch (InterruptedException ex) {
            throw new SzcaSdkException(10001, "执行线程被中断");
        }  catch (ExecutionException ex) {
            throw new SzcaSdkException(10003, "任务执行出错");
        }
    }

    private byte[] requestCrl(String crlUrl) throws IOException {
        return crlApi.requestCrl(crlUrl);
    }
}
