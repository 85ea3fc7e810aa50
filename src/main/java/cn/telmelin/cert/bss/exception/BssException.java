/*
 * Checked exception carrying a numeric error code and its message.
 */
package cn.telmelin.cert.bss.exception;

/**
 * BSS客户端异常，错误码见{@link ExceptionConstant}
 */
public class BssException extends Exception {

    private int errorCode;
    private String errorMessage;

    public BssException(int errorCode, String errorMessage) {
        // The superclass message joins both: code 3 with message "timeout" gives "3: timeout",
        // while getErrorMessage returns only the text.
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
