/*
 * Image formats for card photos, each giving its lower-case extension text.
 */
package com.telmelin.mobile.ss.model;

/**
 * 身份证图像文件类型
 */
public enum PhotoType {

    JPG("jpg"),

    PNG("png");

    private String type;

    PhotoType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
