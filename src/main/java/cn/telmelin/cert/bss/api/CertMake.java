/*
 * Builds a certificate-making request and posts it. The constructor stores the caller's parameters
 * and creates both request generators. execute() reuses a caller-supplied PKCS#10 string when one
 * is given, and otherwise generates one from the subject and key pair. It does the same for the
 * encryption key only for double certificates, then posts the JSON request and parses the reply
 * into CertMakeRes.
 */
package cn.telmelin.cert.bss.api;

import cn.telmelin.cert.bss.bean.CertMakeParams;
import cn.telmelin.cert.bss.bean.CertMakeReq;
import cn.telmelin.cert.bss.bean.CertMakeRes;
import cn.telmelin.cert.bss.constant.CertConstant;
import cn.telmelin.cert.bss.exception.BssException;
import cn.telmelin.cert.bss.exception.ExceptionConstant;
import cn.telmelin.cert.bss.http.HttpConstant;
import cn.telmelin.cert.bss.http.HttpRequest;
import cn.telmelin.cert.bss.util.P10RSA2048;

import com.edao.ss.seccore.sc.pkcs.PKCS10;
import com.google.gson.Gson;

/**
 * 证书制作接口实现类
 */
public class CertMake {
    //请求参数
    private CertMakeParams params;
    //PKCS10请求
    private PKCS10 pkcs10;
    private P10RSA2048 p10RSA2048;

    public CertMake(CertMakeParams params) {
        this.params = params;
        pkcs10 = new PKCS10();
        p10RSA2048 = new P10RSA2048();
    }

    public CertMakeRes execute() throws BssException {
        try {
            // keySize picks the generator for both requests: exactly 2048 uses P10RSA2048, and any
            // other value, including 0 or 1024, uses PKCS10.
            int keyLength = params.getKeySize();
            //签名证书P10
            String p10ForSign = params.getP10ForSign();
            if (p10ForSign == null) {
                if (keyLength == 2048) {
                    p10ForSign = p10RSA2048.genRequest(params.getSubject(), params.getKeyPairForSign());
                } else {
                    p10ForSign = pkcs10.genRequest(params.getSubject(), params.getKeyPairForSign());
                }
            }
            //加密证书P10
            String p10ForEnc = params.getP10ForEnc();
            // The type check ignores case, so "double" also counts. For any other type, including
            // null, the encryption request is cleared even if the caller supplied one, so only the
            // signing request is sent.
            if (CertConstant.CertType.DOUBLE.equalsIgnoreCase(params.getCertType())) {
                if (p10ForEnc == null) {
                    if (keyLength == 2048) {
                        p10ForEnc = p10RSA2048.genRequest(params.getSubject(), params.getKeyPairForEnc());
                    } else {
                        p10ForEnc = pkcs10.genRequest(params.getSubject(), params.getKeyPairForEnc());
                    }
                }
            } else {
                p10ForEnc = null;
            }
            //构造请求
            CertMakeReq req = new CertMakeReq();
            req.setAction(CertConstant.Action.MAKE);
            req.setAuthCode(params.getAuthCode());
            req.setDeviceid(params.getDeviceId());
            req.setPlatform(params.getPlatform());
            req.setPkcs10(p10ForSign);
            req.setDoublep10(p10ForEnc);
            String respStr = HttpRequest.postJson(params.getUrl(), req.toString(), HttpConstant.DEFAULT_ENCODING);
            return new Gson().fromJson(respStr, CertMakeRes.class);
        } catch (Exception e) {
            throw new BssException(ExceptionConstant.ErrorCode.CERT_MAKE_ERROR, ExceptionConstant.ErrorMsg.CERT_MAKE_ERROR);
        }
    }
}
