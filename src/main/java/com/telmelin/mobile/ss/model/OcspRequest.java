/*
 * Collects the parameters for one OCSP status query: service URL, hash algorithm name, issuer
 * certificate, optional signer certificate and key, and whether to include a nonce. The three
 * required values come through the constructor. The rest start as null, with nonce true, and are
 * set through chained setters.
 */
package com.telmelin.mobile.ss.model;

/**
 * OCSP请求参数
 */
public class OcspRequest {

    /**
     * 服务地址
     */
    private String url;

    /**
     * 哈希算法
     */
    private String hashAglo;

    /**
     * 颁发者证书
     */
    private byte[] issuerCert;

    /**
     * 签名证书
     */
    private byte[] signerCert;

    /**
     * 签名密钥
     */
    private byte[] signerKey;

    /**
     * 包含Nonce
     */
    private boolean nonce = true;

    /**
     * Signer certificate and key stay null here, so the request is unsigned until both are set.
     * Nonce stays at its default of true.
     */
    public OcspRequest(String url, String hashAglo, byte[] issuerCert) {
        this.url = url;
        this.hashAglo = hashAglo;
        this.issuerCert = issuerCert;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each setter returns this, so a call such as new OcspRequest(u, h,
     * c).setSignerCert(sc).setSignerKey(sk) builds the request in one expression.
     */
    public OcspRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getHashAglo() {
        return hashAglo;
    }

    public OcspRequest setHashAglo(String hashAglo) {
        this.hashAglo = hashAglo;
        return this;
    }

    public byte[] getIssuerCert() {
        return issuerCert;
    }

    /**
     * The array reference is stored as given, not copied, so later changes to the caller's array
     * show up in the request.
     */
    public OcspRequest setIssuerCert(byte[] issuerCert) {
        this.issuerCert = issuerCert;
        return this;
    }

    public byte[] getSignerCert() {
        return signerCert;
    }

    public OcspRequest setSignerCert(byte[] signerCert) {
        this.signerCert = signerCert;
        return this;
    }

    public byte[] getSignerKey() {
        return signerKey;
    }

    public OcspRequest setSignerKey(byte[] signerKey) {
        this.signerKey = signerKey;
        return this;
    }

    public boolean isNonce() {
        return nonce;
    }

    /**
     * Passing false leaves the nonce out of the request.
     */
    public OcspRequest setNonce(boolean nonce) {
        this.nonce = nonce;
        return this;
    }
}
