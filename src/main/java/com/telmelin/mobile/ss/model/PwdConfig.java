/*
 * Configuration for the password SDK, adding a server URL to the shared base settings.
 */
package com.telmelin.mobile.ss.model;

/**
 * PwdSdk配置
 */
public class PwdConfig extends BaseConfig {

    /**
     * 服务器地址
     */
    private String url;

    /**
     * Fixes the server name to "SzcaPwdSdk". The URL stays null until setUrl is called.
     */
    public PwdConfig() {
        this.setServerName("SzcaPwdSdk");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
