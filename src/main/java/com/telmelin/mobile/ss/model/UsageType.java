/*
 * Marks what a key is used for, signing or encryption. getType returns "sign" or "enc".
 */
package com.telmelin.mobile.ss.model;

/**
 * 密钥用途类型
 */
public enum UsageType {

    SIGN("sign"),

    ENC("enc");

    private String type;

    UsageType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
