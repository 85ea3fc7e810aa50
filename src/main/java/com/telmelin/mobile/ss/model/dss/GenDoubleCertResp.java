/*
 * Carries the result of a dual-certificate issue on top of DssResp: the signing and encryption
 * certificates, plus the key material that comes with the encryption key pair. Every field is a
 * String with a plain getter and setter, so nothing is decoded or checked in this class. Each
 * field stays null until its setter runs.
 */
package com.telmelin.mobile.ss.model.dss;

public class GenDoubleCertResp extends DssResp {

    /**
     * 签名证书base64编码
     */
    private String signCertData;

    /**
     * 加密证书base64编码
     */
    private String encCertData;

    /**
     * 签名证书base64编码
     */
    public String getSignCertData() {
        return signCertData;
    }

    public void setSignCertData(String signCertData) {
        this.signCertData = signCertData;
    }

    /**
     * 加密证书base64编码
     */
    public String getEncCertData() {
        return encCertData;
    }

    public void setEncCertData(String encCertData) {
        this.encCertData = encCertData;
    }

    //服务器公钥生成私钥时采用的算法要素（必有）base64编码
    private String symmAlgo;
    //加密私钥的会话密钥密文（必有）,base64编码
    private String encryptedSessionKeyData;
    //签名密钥对公钥,base64编码
    private String signPublicKeyData;
    //加密密钥对公钥,base64编码
    private String encPublicKeyData;
    //加密密钥对私钥密文,base64编码
    private String encEncryptedPrivateKeyData;

    public String getSymmAlgo() {
        return symmAlgo;
    }

    public void setSymmAlgo(String symmAlgo) {
        this.symmAlgo = symmAlgo;
    }

    /**
     * Per its field note, this session-key ciphertext is what the private key in
     * encEncryptedPrivateKeyData was encrypted with. The two values, along with symmAlgo, belong
     * together and should be read as a set.
     */
    public String getEncryptedSessionKeyData() {
        return encryptedSessionKeyData;
    }

    public void setEncryptedSessionKeyData(String encryptedSessionKeyData) {
        this.encryptedSessionKeyData = encryptedSessionKeyData;
    }

    public String getSignPublicKeyData() {
        return signPublicKeyData;
    }

    public void setSignPublicKeyData(String signPublicKeyData) {
        this.signPublicKeyData = signPublicKeyData;
    }

    public String getEncPublicKeyData() {
        return encPublicKeyData;
    }

    public void setEncPublicKeyData(String encPublicKeyData) {
        this.encPublicKeyData = encPublicKeyData;
    }

    public String getEncEncryptedPrivateKeyData() {
        return encEncryptedPrivateKeyData;
    }

    public void setEncEncryptedPrivateKeyData(String encEncryptedPrivateKeyData) {
        this.encEncryptedPrivateKeyData = encEncryptedPrivateKeyData;
    }
}
