/*
 * Base reply from the DSS service: an int errorCode, where 0 means success and is also the
 * default, plus a message.
 */
package com.telmelin.mobile.ss.model.dss;

/**
 * DSS服务应答，errorCode为0表示成功
 */
public class DssResp {

    private int errorCode;
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
