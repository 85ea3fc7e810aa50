/*
 * Name and number recognised from an identity card, as plain strings; IdCardRecogResp.toIdCardInfo
 * builds one.
 */
package com.telmelin.mobile.ss.model;

/**
 * 身份证识别信息
 */
public class IdCardInfo {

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
}
