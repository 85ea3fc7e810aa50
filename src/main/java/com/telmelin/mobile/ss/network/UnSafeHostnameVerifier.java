/*
 * HostnameVerifier whose verify returns true for any host and session, so no name check is made.
 */
package com.telmelin.mobile.ss.network;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 不安全的主机验证器
 */
class UnSafeHostnameVerifier implements HostnameVerifier {

    @Override
    @SuppressLint("BadHostnameVerifier")
    public boolean verify(String host, SSLSession sslSession) {
        return true;
    }
}
