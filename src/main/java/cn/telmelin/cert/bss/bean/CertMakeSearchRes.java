/*
 * Holds the reply to a certificate-making query. Gson fills each field from the JSON key of the
 * same name, and every value, including the isSavePriKey flag and the key length, stays a string.
 * Callers must parse or compare the text themselves, because no conversion happens here.
 */
package cn.telmelin.cert.bss.bean;

/**
 * 证书制作查询返回结果类
 */
public class CertMakeSearchRes extends Response {

    private String certDN;
    private String keyLength;
    private String isSavePriKey;
    private String ctmlCertType;
    private String oldCertSn;

    public String getCertDN() {
        return certDN;
    }

    public void setCertDN(String certDN) {
        this.certDN = certDN;
    }

    public String getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(String keyLength) {
        this.keyLength = keyLength;
    }

    public String getIsSavePriKey() {
        return isSavePriKey;
    }

    public void setIsSavePriKey(String isSavePriKey) {
        this.isSavePriKey = isSavePriKey;
    }

    public String getCtmlCertType() {
        return ctmlCertType;
    }

    public void setCtmlCertType(String ctmlCertType) {
        this.ctmlCertType = ctmlCertType;
    }

    public String getOldCertSn() {
        return oldCertSn;
    }

    public void setOldCertSn(String oldCertSn) {
        this.oldCertSn = oldCertSn;
    }
}
