/*
 * Formats and parses dates, creating a new SimpleDateFormat in the default locale on each call, so
 * no formatter instance is shared between threads.
 */
package com.telrolia.module_signin.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；空格式即 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date getCurDate() {
        return new Date();
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按默认格式解析，失败时返回 defaultDate
     */
    public static Date stringToDate(String dateStr, Date defaultDate) {
        return stringToDate(dateStr, DEFAULT_PATTERN, defaultDate);
    }

    public static Date stringToDate(String dateStr, String pattern, Date defaultDate) {
        // Null or empty input, and text that fails to parse, both return defaultDate unchanged.
        if (TextUtils.isEmpty(dateStr)) {
            return defaultDate;
        }
        try {
            return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            return defaultDate;
        }
    }
}
