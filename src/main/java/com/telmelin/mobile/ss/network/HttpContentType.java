/*
 * Content types for HTTP request bodies, each giving the exact MIME string that getType returns.
 */
package com.telmelin.mobile.ss.network;

/**
 * Http正文类型
 */
public enum HttpContentType {

    FORM("application/x-www-form-urlencoded"),

    JSON("application/json"),

    MULTIPART("multipart/form-data");

    private String type;

    HttpContentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
