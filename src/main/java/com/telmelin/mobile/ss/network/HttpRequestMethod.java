/*
 * The two supported HTTP methods, each giving its upper-case method name string.
 */
package com.telmelin.mobile.ss.network;

/**
 * Http请求方法
 */
public enum HttpRequestMethod {

    GET("GET"),

    POST("POST");

    private String method;

    HttpRequestMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
