/*
 * Hash algorithms offered, each mapping to the exact upper-case name string that getAlgo returns.
 */
package com.telmelin.mobile.ss.model;

/**
 * 杂凑算法，名称传给本地库的createHash
 */
public enum HashAlgo {

    SHA1("SHA1"),

    SHA256("SHA256"),

    SM3("SM3");

    private String algo;

    HashAlgo(String algo) {
        this.algo = algo;
    }

    public String getAlgo() {
        return algo;
    }
}
