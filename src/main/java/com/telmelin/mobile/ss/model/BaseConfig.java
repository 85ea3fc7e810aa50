/*
 * Shared SDK configuration values: license, account and password credentials, a base storage path,
 * the device id and a server name. Each is a plain string with accessors and no validation.
 */
package com.telmelin.mobile.ss.model;

/**
 * SDK配置的公共部分：许可证、账号、密码、存储目录、设备号与服务名
 */
public class BaseConfig {

    private String license;
    private String account;
    /**
     * Held as a plain String for as long as the object lives; nothing here clears it.
     */
    private String password;
    /**
     * Kept exactly as given; no directory is created or checked here.
     */
    private String basePath;
    private String deviceId;
    private String serverName;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
