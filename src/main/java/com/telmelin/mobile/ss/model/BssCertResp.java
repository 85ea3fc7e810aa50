/*
 * Carries the certificates that a WBU BSS call issues for a key pair. A serial number and a P7B
 * string are kept for the signing certificate and again for the encryption certificate. The
 * accessors are plain, with no checks, so any field stays null until its setter is called.
 */
package com.telmelin.mobile.ss.model;

/**
 * WBU BSS 签发密钥的证书
 */
public class BssCertResp {

    /**
     * 证书序列号(签名证书)
     */
    private String signCertSn;

    /**
     * 证书序列号(加密证书)
     */
    private String encCertSn;

    /**
     * P7B(签名证书)
     */
    private String signP7b;

    /**
     * P7B(加密证书)
     */
    private String encP7b;

    public String getSignCertSn() {
        return signCertSn;
    }

    public void setSignCertSn(String signCertSn) {
        this.signCertSn = signCertSn;
    }

    public String getEncCertSn() {
        return encCertSn;
    }

    public void setEncCertSn(String encCertSn) {
        this.encCertSn = encCertSn;
    }

    public String getSignP7b() {
        return signP7b;
    }

    public void setSignP7b(String signP7b) {
        this.signP7b = signP7b;
    }

    public String getEncP7b() {
        return encP7b;
    }

    public void setEncP7b(String encP7b) {
        this.encP7b = encP7b;
    }
}
