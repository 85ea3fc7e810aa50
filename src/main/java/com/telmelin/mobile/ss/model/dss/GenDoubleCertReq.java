/*
 * Extends GenCertReq with two PKCS#10 request strings, one for the signing certificate and one for
 * the encryption certificate. Each is set and read on its own and kept as a plain String, with no
 * decoding here.
 */
package com.telmelin.mobile.ss.model.dss;

public class GenDoubleCertReq extends GenCertReq {

    /**
     * 签名证书P10请求，Base64编码
     */
    private String signP10Request;

    /**
     * 加密证书P10请求，Base64编码
     */
    private String encP10Request;

    /**
     * base64编码
     */
    public String getSignP10Request() {
        return signP10Request;
    }

    public void setSignP10Request(String signP10Request) {
        this.signP10Request = signP10Request;
    }

    /**
     * base64编码
     */
    public String getEncP10Request() {
        return encP10Request;
    }

    public void setEncP10Request(String encP10Request) {
        this.encP10Request = encP10Request;
    }

}
