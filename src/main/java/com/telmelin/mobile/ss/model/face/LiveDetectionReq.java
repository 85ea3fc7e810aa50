/*
 * Input for a liveness check, holding a random string and a bizNo string; both stay null until set
 * and are not checked.
 */
package com.telmelin.mobile.ss.model.face;

/**
 * 活体检测请求
 */
public class LiveDetectionReq {

    private String random;
    private String bizNo;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }
}
