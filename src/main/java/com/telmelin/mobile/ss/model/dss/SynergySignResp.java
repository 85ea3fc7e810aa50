/*
 * Holds a synergy id and two values, synergyR and synergyRR, on top of DssResp. All three are
 * plain strings with getters and setters, so none is validated or decoded here.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergySignResp extends DssResp {

    private String synergyId;
    private String synergyR;
    private String synergyRR;

    public String getSynergyId() {
        return synergyId;
    }

    public void setSynergyId(String synergyId) {
        this.synergyId = synergyId;
    }

    public String getSynergyR() {
        return synergyR;
    }

    public void setSynergyR(String synergyR) {
        this.synergyR = synergyR;
    }

    public String getSynergyRR() {
        return synergyRR;
    }

    public void setSynergyRR(String synergyRR) {
        this.synergyRR = synergyRR;
    }
}
