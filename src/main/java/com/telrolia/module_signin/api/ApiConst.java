/*
 * Holds the server base address and the date-time endpoint built from it.
 */
package com.telrolia.module_signin.api;

public class ApiConst {
    public static final String base = "https://api.signin.example/";
    public static final String API_time = base + "api/v1/datetime";
}
