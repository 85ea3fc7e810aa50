/*
 * Immutable request for an organization certificate. The constructor sets all five fields once and
 * only getters follow, so changing any value means building a new instance.
 */
package com.telmelin.mobile.ss.model.dss;

public class DssOrganCertReq {

    private String name;
    /**
     * Kept exactly as passed in; no range check is made here, so zero or a negative count is
     * stored unchanged.
     */
    private int validityYear;
    private String agentName;
    /**
     * A DssCertType value, read together with agentIdNo.
     */
    private DssCertType agentIdType;
    private String agentIdNo;

    public DssOrganCertReq(String name, int validityYear, String agentName, DssCertType agentIdType, String agentIdNo) {
        this.name = name;
        this.validityYear = validityYear;
        this.agentName = agentName;
        this.agentIdType = agentIdType;
        this.agentIdNo = agentIdNo;
    }

    public String getName() {
        return name;
    }

    public int getValidityYear() {
        return validityYear;
    }

    public String getAgentName() {
        return agentName;
    }

    public DssCertType getAgentIdType() {
        return agentIdType;
    }

    public String getAgentIdNo() {
        return agentIdNo;
    }
}
