/*
 * Card-recognition reply that adds a name and a number to PwdResp's status fields.
 */
package com.telmelin.mobile.ss.model.pwd;

import com.telmelin.mobile.ss.model.IdCardInfo;

/**
 * 身份证识别应答
 */
public class IdCardRecogResp extends PwdResp {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Copies only name and number into a fresh IdCardInfo; errorCode and msg are not carried over,
     * so status has to be read from this reply before converting.
     */
    public IdCardInfo toIdCardInfo() {
        IdCardInfo info = new IdCardInfo();
        info.setName(name);
        info.setNumber(number);
        return info;
    }
}
