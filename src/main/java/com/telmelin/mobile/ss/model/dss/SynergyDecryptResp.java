/*
 * Adds a certificate name and two strings, synergyT3 and synergyT4, to DssResp. Each is a plain
 * field with a getter and setter, so values pass through unchanged and start as null.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergyDecryptResp extends DssResp {

    private String certName;
    private String synergyT3;
    private String synergyT4;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getSynergyT3() {
        return synergyT3;
    }

    public void setSynergyT3(String synergyT3) {
        this.synergyT3 = synergyT3;
    }

    public String getSynergyT4() {
        return synergyT4;
    }

    public void setSynergyT4(String synergyT4) {
        this.synergyT4 = synergyT4;
    }
}
