/*
 * Mutable holder for the inputs of a certificate-making job. It carries the service url, authCode,
 * device id and platform, the certificate type, subject and key size, and a separate key pair and
 * p10 string for signing and for encryption. Every field is read and written only through its
 * plain accessor, and nothing is checked, so each field stays null, or 0 for keySize, until it is
 * set.
 */
package cn.telmelin.cert.bss.bean;

import java.security.KeyPair;

/**
 * 证书制作参数
 */
public class CertMakeParams {

    private String url;
    private String authCode;
    private String deviceId;
    private String platform;
    private String certType;
    private String subject;
    /**
     * Stays 0 until setKeySize is called, and no range is enforced here.
     */
    private int keySize;
    /**
     * The sign and enc pairs are held independently, so setting one leaves the other untouched.
     */
    private KeyPair keyPairForSign;
    private KeyPair keyPairForEnc;
    /**
     * Stored as text exactly as given; this class neither builds it nor checks it against the
     * matching key pair.
     */
    private String p10ForSign;
    private String p10ForEnc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public KeyPair getKeyPairForSign() {
        return keyPairForSign;
    }

    public void setKeyPairForSign(KeyPair keyPairForSign) {
        this.keyPairForSign = keyPairForSign;
    }

    public KeyPair getKeyPairForEnc() {
        return keyPairForEnc;
    }

    public void setKeyPairForEnc(KeyPair keyPairForEnc) {
        this.keyPairForEnc = keyPairForEnc;
    }

    public String getP10ForSign() {
        return p10ForSign;
    }

    public void setP10ForSign(String p10ForSign) {
        this.p10ForSign = p10ForSign;
    }

    public String getP10ForEnc() {
        return p10ForEnc;
    }

    public void setP10ForEnc(String p10ForEnc) {
        this.p10ForEnc = p10ForEnc;
    }
}
