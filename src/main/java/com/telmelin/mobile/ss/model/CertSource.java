/*
 * Names where a certificate comes from. NONE means no source, and each constant's getSource
 * returns its lower-case name.
 */
package com.telmelin.mobile.ss.model;

/**
 * 证书来源
 */
public enum CertSource {

    NONE("none"),

    SUP("sup"),

    BSS("bss"),

    DSS("dss");

    private String source;

    CertSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
