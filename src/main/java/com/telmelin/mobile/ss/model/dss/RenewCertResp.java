/*
 * Carries one renewed certificate string on top of DssResp, through a plain getter and setter.
 */
package com.telmelin.mobile.ss.model.dss;

public class RenewCertResp extends DssResp {

    private String certData;

    //证书数据（p7b证书链）
    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

}
