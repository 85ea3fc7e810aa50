/*
 * Enum of HTTP header names, where getField returns the exact header text. SimpleHttpClient uses
 * CONTENT_TYPE's text as a case-sensitive map key, so callers must supply this exact spelling for
 * it to be recognised.
 */
package com.telmelin.mobile.ss.network;

/**
 * Http协议头字段
 */
public enum HttpHeaderField {

    /**
     * CONTENT_TYPE("Content-Type")
     */
    CONTENT_TYPE("Content-Type"),
    /**
     * ACCEPT("ACCEPT")
     */
    ACCEPT("ACCEPT"),
    /**
     * CONTENT_ENCODING("Content-Encoding")
     */
    CONTENT_ENCODING("Content-Encoding"),
    /**
     * CONTENT_TRANSFER_ENCODING("Content-Transfer-Encoding")
     */
    CONTENT_TRANSFER_ENCODING("Content-Transfer-Encoding"),
    ;

    private String field;

    HttpHeaderField(String f) {
        field = f;
    }

    public String getField() {
        return field;
    }
}
