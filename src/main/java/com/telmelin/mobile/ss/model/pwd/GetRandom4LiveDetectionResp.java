/*
 * Reply that supplies a random number and a business number for a liveness check, added to
 * PwdResp's errorCode and msg; both are strings and null when absent.
 */
package com.telmelin.mobile.ss.model.pwd;

/**
 * 活体检测随机数应答
 */
public class GetRandom4LiveDetectionResp extends PwdResp {

    private String randomNumber;
    private String bizNumber;

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getBizNumber() {
        return bizNumber;
    }

    public void setBizNumber(String bizNumber) {
        this.bizNumber = bizNumber;
    }
}
