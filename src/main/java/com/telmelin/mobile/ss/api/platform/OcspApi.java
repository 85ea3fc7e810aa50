/*
 * Checks certificate status in two ways. queryCertStatus asks a client library about a single
 * serial number and turns the first entry of the reply into a CertStatus. requestOcsp posts
 * caller-built request bytes with the OCSP media types and returns the raw reply. The first maps
 * failures to SzcaSdkException; the second lets IOException through.
 */
package com.telmelin.mobile.ss.api.platform;

import cn.telmelin.cert.core.ex.WsApiException;

import com.telmelin.cert.ocsp.api.QueryCertStatus;
import com.telmelin.cert.ocsp.bean.OcspCerStatus;
import com.telmelin.cert.ocsp.bean.QueryCertStatusParams;
import com.telmelin.cert.ocsp.response.OcspCertStatusResp;
import com.telmelin.mobile.ss.model.CertStatus;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.network.HttpHeaderField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcspApi extends PlatformApi {

    public CertStatus queryCertStatus(String certSn, String url) throws SzcaSdkException {
        List<String> userCertList = new ArrayList<>();
        userCertList.add(certSn);

        QueryCertStatusParams queryCertStatusParams = new QueryCertStatusParams.Builder()
                .setCertSnList(userCertList)
                .setUrl(url)
                .create();

        QueryCertStatus ocspClient = new QueryCertStatus(queryCertStatusParams);
        try {
            OcspCertStatusResp ocspCertStatusResp = ocspClient.execute();
            // A non-zero result code is raised as 40001, distinct from the 10004 used when the
            // library throws.
            if (ocspCertStatusResp.getResultCode() != 0){
                throw new SzcaSdkException(40001,"证书查询失败： " + ocspCertStatusResp.getResultDesc());
            }

            // Only one serial was sent, so only the first list entry is read. The cast expects the
            // list to hold OcspCerStatus elements.
            OcspCerStatus ocspCerStatus = (OcspCerStatus) ocspCertStatusResp.getList().get(0);
            // Expiry takes precedence: "Y" in any case returns EXPIRED without consulting
            // getStatus().
            if (ocspCerStatus.getExpired().equalsIgnoreCase("Y")){
                return CertStatus.EXPIRED;
            } else {
                return CertStatus.getCertStatus(ocspCerStatus.getStatus());
            }
        } catch (WsApiException e) {
            throw new SzcaSdkException(10004,"证书查询失败： " + e.getErrorMessage());
        }

    }

    public byte[] requestOcsp(String url, byte[] ocspRequest) throws IOException  {
        Map<String, String> map = new HashMap<>();
        // The request bytes are posted unchanged, labelled with the OCSP request type and asking
        // for the OCSP response type.
        map.put(HttpHeaderField.CONTENT_TYPE.getField(), "application/ocsp-request");
        map.put(HttpHeaderField.ACCEPT.getField(), "application/ocsp-response");

        return httpClient.doPost(url, ocspRequest, map);
    }

}
