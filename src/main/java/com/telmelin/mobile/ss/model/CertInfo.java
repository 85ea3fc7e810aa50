/*
 * Flat description of one certificate: serial number, subject, issuer, validity start and end,
 * version and signature algorithm.
 */
package com.telmelin.mobile.ss.model;

/**
 * 证书信息
 */
public class CertInfo {

    /**
     * Kept as text, so the serial is stored exactly in the form the caller supplies.
     */
    private String serialNum;
    private String subject;
    private String issuer;
    /**
     * Start and end times are strings in whatever format the filler writes, and no ordering
     * between them is checked.
     */
    private String startTime;
    private String endTime;
    /**
     * An int that stays 0 until set.
     */
    private int version;
    private String signAlgo;

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSignAlgo() {
        return signAlgo;
    }

    public void setSignAlgo(String signAlgo) {
        this.signAlgo = signAlgo;
    }
}
