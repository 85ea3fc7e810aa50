/*
 * Extends PwdResp with a certificate chain and the server timestamp. The timestamp is kept as a
 * String, so any parsing or comparison is left to the caller.
 */
package com.telmelin.mobile.ss.model.pwd;

public class SyncServerCertResp extends PwdResp {

    /**
     * 证书链，采用Base64编码
     */
    private String certData;

    /**
     * 服务器时间戳
     */
    private String serverTimestamp;

    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }
}
