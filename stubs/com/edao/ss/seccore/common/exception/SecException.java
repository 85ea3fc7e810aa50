// Stand-in for the edao "seccore" library's exception (not published): a code and a message.
package com.edao.ss.seccore.common.exception;

public class SecException extends Exception {

    private final int errorCode;

    public SecException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
