/*
 * Picks the certificate algorithm family. getAlgo returns the name's own text, "RSA" or "SM".
 */
package com.telmelin.mobile.ss.model;

/**
 * 证书算法类型
 */
public enum CertAlgo {

    RSA("RSA"),

    SM("SM");

    private String algo;

    CertAlgo(String algo) {
        this.algo = algo;
    }

    public String getAlgo() {
        return algo;
    }
}
