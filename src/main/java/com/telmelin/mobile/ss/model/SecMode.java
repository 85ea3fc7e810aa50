/*
 * Chooses the security mode. getMode returns the lower-case name, "general" or "synergy".
 */
package com.telmelin.mobile.ss.model;

/**
 * 安全模式
 */
public enum SecMode {

    GENERAL("general"),

    SYNERGY("synergy");

    private String mode;

    SecMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
