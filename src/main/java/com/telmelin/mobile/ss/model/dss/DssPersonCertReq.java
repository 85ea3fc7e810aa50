/*
 * Immutable request for a personal certificate, holding the name, validity, ID type, ID number and
 * address. All five are fixed by the constructor, with no setters and no checks.
 */
package com.telmelin.mobile.ss.model.dss;

public class DssPersonCertReq {

    private String name;
    private int validityYear;
    /**
     * One of the DssCertType values, read together with idNo.
     */
    private DssCertType idType;
    private String idNo;
    private String address;

    public DssPersonCertReq(String name, int validityYear, DssCertType idType, String idNo, String address) {
        this.name = name;
        this.validityYear = validityYear;
        this.idType = idType;
        this.idNo = idNo;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public int getValidityYear() {
        return validityYear;
    }

    public DssCertType getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getAddress() {
        return address;
    }
}
