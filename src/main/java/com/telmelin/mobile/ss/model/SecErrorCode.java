/*
 * Result codes from the WBU service, with 0 meaning success and the failures as negative values.
 */
package com.telmelin.mobile.ss.model;

/**
 * WBU错误码
 */
public class SecErrorCode {
    public static final int SUCCESS = 0;
    public static final int PASSWORD_WRONG = -10200002;
    public static final int ACCOUNT_NOT_EXIST = -10200003;
    public static final int LICENSE_NOT_VALID = -98;

}
