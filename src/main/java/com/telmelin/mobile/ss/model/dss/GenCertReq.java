/*
 * Request to the DSS service for a certificate. It holds the request type, validity in years, the
 * holder's name, id type, id number and address, an agent's name, id type and id number, a
 * certificate name and the p10 request text. Every field is a plain property with no checks and no
 * defaults beyond Java's own.
 */
package com.telmelin.mobile.ss.model.dss;

/**
 * 协同证书申请
 */
public class GenCertReq {

    private String requestType;
    /**
     * Whole years as an int; it is 0 until set, and no range is enforced here.
     */
    private int certValidityYear;
    private String name;
    private String idType;
    private String idNo;
    private String address;
    /**
     * The three agent fields describe a second person and are independent of the holder fields;
     * nothing here requires them to be set together.
     */
    private String agentName;
    private String agentIdType;
    private String agentIdNo;
    private String certName;
    /**
     * Carried as text exactly as set.
     */
    private String p10Request;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getCertValidityYear() {
        return certValidityYear;
    }

    public void setCertValidityYear(int certValidityYear) {
        this.certValidityYear = certValidityYear;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentIdType() {
        return agentIdType;
    }

    public void setAgentIdType(String agentIdType) {
        this.agentIdType = agentIdType;
    }

    public String getAgentIdNo() {
        return agentIdNo;
    }

    public void setAgentIdNo(String agentIdNo) {
        this.agentIdNo = agentIdNo;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getP10Request() {
        return p10Request;
    }

    public void setP10Request(String p10Request) {
        this.p10Request = p10Request;
    }
}
