/*
 * Adds an id and a single synergyT value to DssResp. Where SynergySignResp holds the pair synergyR
 * and synergyRR, this holds one T value.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergySign2Resp extends DssResp {

    private String synergyId;
    private String synergyT;

    public String getSynergyId() {
        return synergyId;
    }

    public void setSynergyId(String synergyId) {
        this.synergyId = synergyId;
    }

    public String getSynergyT() {
        return synergyT;
    }

    public void setSynergyT(String synergyT) {
        this.synergyT = synergyT;
    }


}
