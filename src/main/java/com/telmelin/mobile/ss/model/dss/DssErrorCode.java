/*
 * Holds the integer result code that marks success, which is 0.
 */
package com.telmelin.mobile.ss.model.dss;

public class DssErrorCode {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;
}
