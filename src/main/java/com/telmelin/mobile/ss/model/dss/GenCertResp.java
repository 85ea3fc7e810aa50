/*
 * Carries one issued certificate on top of DssResp, set through setCertData and read back through
 * getCertData.
 */
package com.telmelin.mobile.ss.model.dss;

public class GenCertResp extends DssResp {

    private String certData;

    /**
     * base64编码 p7b 证书链形式
     */
    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

}
