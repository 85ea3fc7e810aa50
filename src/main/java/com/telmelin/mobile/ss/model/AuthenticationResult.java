/*
 * Holder for a liveness-check outcome: the account and its sig, both plain strings that stay null
 * until set.
 */
package com.telmelin.mobile.ss.model;

/**
 * 活体检测认证结果
 */
public class AuthenticationResult {

    private String account;
    private String sig;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
