/*
 * Enum of identity document kinds, each paired with a two-letter code that getType returns, from
 * "SF" for ID_CARD through "QT" for OTHER.
 */
package com.telmelin.mobile.ss.model.dss;

public enum DssCertType {

    /**
     * 身份证
     */
    ID_CARD("SF"),

    /**
     * 机构代码证
     */
    ORGAN_NO("JJ"),

    /**
     * 工商注册号
     */
    BUS_REG_NO("GS"),

    /**
     * 税务登记证
     */
    TAX_REG_NO("SW"),

    /**
     * 营业执照
     */
    BUS_LICENSE_NO("YY"),

    /**
     * 其他
     */
    OTHER("QT"),
    ;

    private String type;

    private DssCertType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
