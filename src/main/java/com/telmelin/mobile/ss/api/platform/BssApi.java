/*
 * Talks to a certificate-making service through its client library, with two calls. searchCert
 * looks up a certificate by auth code and maps its DN, key length and type into a BssSearchResp.
 * requestCert posts a MAKE request that carries a signing and an encryption certificate request,
 * and maps the returned serials and P7B data into a BssCertResp. A failed lookup becomes
 * SzcaSdkException 40003 and a failed request becomes 40004, whether the failure comes from a
 * library exception or from a reply that reports failure.
 */
package com.telmelin.mobile.ss.api.platform;

import cn.telmelin.cert.bss.api.CertMakeSearch;
import cn.telmelin.cert.bss.bean.CertMakeReq;
import cn.telmelin.cert.bss.bean.CertMakeRes;
import cn.telmelin.cert.bss.bean.CertMakeSearchReq;
import cn.telmelin.cert.bss.bean.CertMakeSearchRes;
import cn.telmelin.cert.bss.exception.BssException;
import cn.telmelin.cert.bss.http.HttpRequest;

import com.google.gson.Gson;
import com.telmelin.mobile.ss.model.BssCertResp;
import com.telmelin.mobile.ss.model.BssSearchResp;
import com.telmelin.mobile.ss.model.SzcaSdkException;

public class BssApi extends PlatformApi {

    public BssSearchResp searchCert(String ctmlServerUrl, String authCode) throws SzcaSdkException {
        CertMakeSearchReq certMakeSearchReq = new CertMakeSearchReq();
        certMakeSearchReq.setAuthCode(authCode);
        CertMakeSearch certMakeSearch = new CertMakeSearch(ctmlServerUrl, certMakeSearchReq);

        try {
            // execute() runs the query. A BssException thrown from it is caught below and
            // rewrapped with the same 40003 code.
            CertMakeSearchRes certMakeSearchRes = certMakeSearch.execute();
            // A reply that arrives but reports failure is raised here with the server's result
            // description appended.
            if (!certMakeSearchRes.isSucessful()) {
                throw new SzcaSdkException(40003, "BSS证书查询失败：" + certMakeSearchRes.getResultDesc());
            }

            BssSearchResp searchResp = new BssSearchResp();
            searchResp.setSubject(certMakeSearchRes.getCertDN());
            // The key length arrives as a string. A non-numeric value throws
            // NumberFormatException, which the BssException handler below does not catch.
            searchResp.setKeySize(Integer.parseInt(certMakeSearchRes.getKeyLength()));
            searchResp.setCertType(certMakeSearchRes.getCtmlCertType());

            return searchResp;
        } catch (BssException e) {
            throw new SzcaSdkException(40003, "BSS证书查询失败：" + e.getErrorMessage());
        }
    }

    public BssCertResp requestCert(String ctmlServerUrl, String authCode, String deviceId, String switchValue,
                                      String signP10Request, String encP10Request) throws SzcaSdkException {
        CertMakeReq certMakeReq = new CertMakeReq();
        // The action is fixed to MAKE and the platform to android. The encryption request travels
        // in the doublep10 field.
        certMakeReq.setAction("MAKE");
        certMakeReq.setAuthCode(authCode);
        certMakeReq.setDeviceid(deviceId);
        certMakeReq.setPlatform("android");
        certMakeReq.setPkcs10(signP10Request);
        certMakeReq.setDoublep10(encP10Request);

        String ctmlJson;
        try {
            // The request object's toString() form is posted as the body, with the charset name
            // UTF8.
            ctmlJson = HttpRequest.postJson(ctmlServerUrl, certMakeReq.toString(), "UTF8");
            // A fresh Gson parses the reply text. If the result flag is not successful, the
            // request fails with 40004 and the server's description.
            CertMakeRes certMakeRes = new Gson().fromJson(ctmlJson, CertMakeRes.class);
            if (!certMakeRes.isSucessful()) {
                throw new SzcaSdkException(40004, "BSS证书请求失败：" + certMakeRes.getResultDesc());
            }
            BssCertResp makeRes = new BssCertResp();
            // The signing certificate's serial and P7B come from certSn and signP7b. The
            // encryption certificate's values come from the double fields.
            makeRes.setSignCertSn(certMakeRes.getCertSn());
            makeRes.setEncCertSn(certMakeRes.getDoubleSn());
            makeRes.setSignP7b(certMakeRes.getSignP7b());
            makeRes.setEncP7b(certMakeRes.getDoubleP7b());
            return makeRes;
        } catch (BssException e) {
            throw new SzcaSdkException(40004, "BSS证书请求失败：" + e.getErrorMessage());
        }
    }

}
