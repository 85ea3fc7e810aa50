/*
 * Builds a TLS SSLContext for SimpleHttpClient's HTTPS connections, returning null if creation or
 * init throws.
 */
package com.telmelin.mobile.ss.network;

import javax.net.ssl.SSLContext;

/**
 * https帮助类
 */
class HttpsHelper {

    /**
     * 获取默认的SSL上下文
     */
    static SSLContext getDefaultSSLContext() {

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Passing null for all three arguments selects the default key managers, trust
            // managers and SecureRandom.
            sslContext.init(null, null, null);
        } catch (Exception ignored) {
            return null;
        }
        return sslContext;
    }
}
