package com.telmelin.mobile.ss.model;

/**
 * 缓存键
 */

public class CacheKey {

    /**
     * 证书名称
     */
    public static final String CERT_NAME = "cert_name";

    /**
     * sm4密钥
     */
    public static final String SM4_KEY = "sm4_key";

    /**
     * 会话密钥
     */
    public static final String SESSION_KEY = "session_key";
}
