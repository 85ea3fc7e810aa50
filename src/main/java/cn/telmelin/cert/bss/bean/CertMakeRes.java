/*
 * Holds the certificate-making reply. Gson fills the fields by matching JSON keys to field names,
 * so renaming a field stops it from being read. The two helpers turn the Base64 PKCS#7 strings for
 * the signing and encryption certificates into X509Certificate objects.
 */
package cn.telmelin.cert.bss.bean;

import cn.telmelin.cert.bss.util.CertUtil;

import com.edao.ss.seccore.common.code.Base64;
import com.edao.ss.seccore.common.exception.SecException;

import java.security.cert.X509Certificate;

/**
 * 证书制作返回结果类
 */
public class CertMakeRes extends Response {

    private String certSn;
    private String doubleSn;
    private String signP7b;
    private String doubleP7b;
    private String doubleEncryptedSessionKey;
    private String doubleEncryptedPrivateKey;
    private String sessionKeyType;
    /**
     * The server's key length is kept as text, unlike the int keySize read from the request
     * parameters.
     */
    private String keyLength;
    private String oldCertSn;
    private String oldDoubleSn;

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getDoubleSn() {
        return doubleSn;
    }

    public void setDoubleSn(String doubleSn) {
        this.doubleSn = doubleSn;
    }

    public String getSignP7b() {
        return signP7b;
    }

    public void setSignP7b(String signP7b) {
        this.signP7b = signP7b;
    }

    public String getDoubleP7b() {
        return doubleP7b;
    }

    public void setDoubleP7b(String doubleP7b) {
        this.doubleP7b = doubleP7b;
    }

    public String getDoubleEncryptedSessionKey() {
        return doubleEncryptedSessionKey;
    }

    public void setDoubleEncryptedSessionKey(String doubleEncryptedSessionKey) {
        this.doubleEncryptedSessionKey = doubleEncryptedSessionKey;
    }

    public String getDoubleEncryptedPrivateKey() {
        return doubleEncryptedPrivateKey;
    }

    public void setDoubleEncryptedPrivateKey(String doubleEncryptedPrivateKey) {
        this.doubleEncryptedPrivateKey = doubleEncryptedPrivateKey;
    }

    public String getSessionKeyType() {
        return sessionKeyType;
    }

    public void setSessionKeyType(String sessionKeyType) {
        this.sessionKeyType = sessionKeyType;
    }

    public String getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(String keyLength) {
        this.keyLength = keyLength;
    }

    public String getOldCertSn() {
        return oldCertSn;
    }

    public void setOldCertSn(String oldCertSn) {
        this.oldCertSn = oldCertSn;
    }

    public String getOldDoubleSn() {
        return oldDoubleSn;
    }

    public void setOldDoubleSn(String oldDoubleSn) {
        this.oldDoubleSn = oldDoubleSn;
    }

    /**
     * 从p7中获取签名证书
     */
    public X509Certificate getSignCert() throws SecException {
        // A missing, empty or literal "null" string means no signing certificate came back, so the
        // method returns null instead of decoding. Any other value is Base64-decoded and the
        // certificate is taken from the PKCS#7 bytes by CertUtil.getCertFromP7, which declares
        // SecException.
        if (signP7b == null || signP7b.equals("") || signP7b.equals("null")) {
            return null;
        }
        byte[] p7b = Base64.decode(signP7b);
        return CertUtil.getCertFromP7(p7b);
    }

    /**
     * 从p7中获取加密证书
     */
    public X509Certificate getEncCert() throws SecException {
        // Applies the same checks as getSignCert to the encryption certificate: a null, empty or
        // "null" doubleP7b yields null without any decoding.
        if (doubleP7b == null || doubleP7b.equals("") || doubleP7b.equals("null")) {
            return null;
        }
        byte[] p7b = Base64.decode(doubleP7b);
        return CertUtil.getCertFromP7(p7b);
    }
}
