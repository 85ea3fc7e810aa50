/*
 * Request for making a certificate, holding action, authCode, deviceid, platform, pkcs10 and
 * doublep10 as string properties on top of whatever Request supplies. None of them is checked, and
 * each stays null until set.
 */
package cn.telmelin.cert.bss.bean;

/**
 * 证书制作请求，toString()为JSON
 */
public class CertMakeReq extends Request {

    private String action;
    private String authCode;
    private String deviceid;
    private String platform;
    private String pkcs10;
    /**
     * Held apart from pkcs10, so a request can carry a second p10 value; both default to null.
     */
    private String doublep10;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPkcs10() {
        return pkcs10;
    }

    public void setPkcs10(String pkcs10) {
        this.pkcs10 = pkcs10;
    }

    public String getDoublep10() {
        return doublep10;
    }

    public void setDoublep10(String doublep10) {
        this.doublep10 = doublep10;
    }
}
