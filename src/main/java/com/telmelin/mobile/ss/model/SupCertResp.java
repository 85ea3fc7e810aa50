/*
 * Holds the signing certificate that SUP issues from its server, as a PKCS#12 string, with the
 * password that opens it. Both fields are plain, with no checks.
 */
package com.telmelin.mobile.ss.model;

/**
 * Sup从服务器签发密钥的证书
 */
public class SupCertResp {

    /**
     * P12证书
     */
    private String signP12;

    /**
     * P12证书的密码
     */
    private String pwd4SignP12;

    public String getSignP12() {
        return signP12;
    }

    public void setSignP12(String signP12) {
        this.signP12 = signP12;
    }

    /**
     * The password belongs to signP12 and must be kept with it, since it alone unlocks that
     * container.
     */
    public String getPwd4SignP12() {
        return pwd4SignP12;
    }

    public void setPwd4SignP12(String pwd4SignP12) {
        this.pwd4SignP12 = pwd4SignP12;
    }
}
