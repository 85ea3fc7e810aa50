/*
 * Liveness-check result reply that adds userId and sig to the errorCode and msg inherited from
 * PwdResp, where errorCode 0 marks success.
 */
package com.telmelin.mobile.ss.model.pwd;

/**
 * 活体检测结果应答
 */
public class CheckLiveDetectionResultResp extends PwdResp {

    private String userId;
    private String sig;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
