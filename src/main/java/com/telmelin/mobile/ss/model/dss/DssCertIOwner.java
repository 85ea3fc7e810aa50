/*
 * Enum of the two certificate owner kinds, person and organ, each carrying the lowercase string
 * that getType returns.
 */
package com.telmelin.mobile.ss.model.dss;

public enum DssCertIOwner {

    /**
     * 个人
     */
    PERSON("person"),

    /**
     * 单位
     */
    ORGAN("organ"),
    ;

    private String type;

    private DssCertIOwner(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
