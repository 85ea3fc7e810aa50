/*
 * Holds the numeric pwd result code 30101, returned when the user already exists.
 */
package com.telmelin.mobile.ss.model.pwd;

public class PwdErrorCode {

    /**
     * 用户已存在
     */
    public static int USER_ALREADY_EXIST = 30101;
}
