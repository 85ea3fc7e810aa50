/*
 * Result of a certificate search: subject, key size and certificate type, the same three names as
 * fields of CertMakeParams.
 */
package com.telmelin.mobile.ss.model;

/**
 * BSS证书查询结果
 */
public class BssSearchResp {

    private String subject;
    /**
     * 0 when not set.
     */
    private int keySize;
    private String certType;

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

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }
}
