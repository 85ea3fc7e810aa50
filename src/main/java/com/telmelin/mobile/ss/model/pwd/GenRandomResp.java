/*
 * Reply carrying one random string on top of PwdResp's errorCode and msg.
 */
package com.telmelin.mobile.ss.model.pwd;

/**
 * 随机数应答
 */
public class GenRandomResp extends PwdResp {

    private String random;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
