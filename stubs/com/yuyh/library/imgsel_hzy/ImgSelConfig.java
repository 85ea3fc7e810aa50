// Stand-in for the image selector com.yuyh.library.imgsel_hzy (not served): the picker's settings, made by the Builder chain.
package com.yuyh.library.imgsel_hzy;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {
    public final ImageLoader loader;
    public final boolean multiSelect, rememberSelected, needCamera;
    public final int maxNum, btnBgColor, btnTextColor, statusBarColor, backTextColor, titleColor, titleBgColor;
    public final String backText, title;

    private ImgSelConfig(Builder b) {
        loader = b.loader;
        multiSelect = b.multiSelect;
        rememberSelected = b.rememberSelected;
        needCamera = b.needCamera;
        maxNum = b.maxNum;
        btnBgColor = b.btnBgColor;
        btnTextColor = b.btnTextColor;
        statusBarColor = b.statusBarColor;
        backTextColor = b.backTextColor;
        titleColor = b.titleColor;
        titleBgColor = b.titleBgColor;
        backText = b.backText;
        title = b.title;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean multiSelect = true, rememberSelected = true, needCamera = true;
        private int maxNum = 9, btnBgColor = Color.TRANSPARENT, btnTextColor = Color.WHITE, statusBarColor = Color.DKGRAY;
        private int backTextColor = Color.WHITE, titleColor = Color.WHITE, titleBgColor = Color.DKGRAY;
        private String backText = "", title = "图片";

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int color) {
            btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder backText(String text) {
            backText = text;
            return this;
        }

        public Builder backTextColor(int color) {
            backTextColor = color;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
