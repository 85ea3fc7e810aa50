package com.telmelin.mobile.ss.model;

/**
 * SecSdk配置
 */
public class SecConfig extends BaseConfig {

    /**
     * 安全模式
     */
    private SecMode secMode;

    /**
     * 证书算法类型
     */
    private CertAlgo certAlgo;

    /**
     * 证书分发系统
     */
    private CertSource certSource;

    /**
     * supAesKey
     */
    private String supAesKey;
    /**
     * 签名、加密密钥协同的算法密钥长度
     */
    private int synergyKeySize;

    /**
     * Defaults are GENERAL mode, RSA certificates, SUP as source and a synergy key size of 256.
     * Callers override them through the setters. The SUP AES key has no default: the caller sets
     * the key it shares with its SUP server.
     */
    public SecConfig() {
        this.setServerName("SzcaSecSdk");
        this.secMode = SecMode.GENERAL;
        this.certAlgo = CertAlgo.RSA;
        this.certSource = CertSource.SUP;
        this.synergyKeySize = 256;
    }


    public SecMode getSecMode() {
        return secMode;
    }

    public void setSecMode(SecMode secMode) {
        this.secMode = secMode;
    }

    public CertAlgo getCertAlgo() {
        return certAlgo;
    }

    public void setCertAlgo(CertAlgo certAlgo) {
        this.certAlgo = certAlgo;
    }

    public CertSource getCertSource() {
        return certSource;
    }

    public void setCertSource(CertSource certSource) {
        this.certSource = certSource;
    }

    public String getSupAesKey() {
        return supAesKey;
    }

    public void setSupAesKey(String supAesKey) {
        this.supAesKey = supAesKey;
    }

    public int getSynergyKeySize() {
        return synergyKeySize;
    }

    /**
     * The size is stored as given, with no range check, so zero or negative values pass through.
     */
    public void setSynergyKeySize(int synergyKeySize) {
        this.synergyKeySize = synergyKeySize;
    }
}
