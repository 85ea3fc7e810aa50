// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): the error of a backend call.
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int OTHER_CAUSE = -1;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AVException(Throwable cause) {
        super(cause);
        this.code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
