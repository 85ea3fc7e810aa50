/*
 * Lists the block-cipher modes of operation. getMode returns each constant's name in lower case,
 * such as "cbc" for CBC.
 */
package com.telmelin.mobile.ss.model;

/**
 * 算法的工作模式
 */
public enum CipherMode {

    ECB("ecb"),

    CBC("cbc"),

    CFB("cfb"),

    OFB("ofb"),

    CTR("ctr");

    private String mode;

    CipherMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

}
