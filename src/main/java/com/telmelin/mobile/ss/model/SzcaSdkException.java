/*
 * Checked exception holding an int code and a message; the superclass message is "code: msg", so 5
 * and "fail" give "5: fail".
 */
package com.telmelin.mobile.ss.model;

/**
 * SDK异常，code取自{@link SzcaErrorCode}
 */
public class SzcaSdkException extends Exception {

    private int code;
    private String msg;

    public SzcaSdkException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
