/*
 * Writes one string into the default SharedPreferences of Config.mAppContext, which must already
 * be set; apply() updates memory at once and persists asynchronously.
 */
package com.telrolia.module_signin.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrolia.module_signin.common.Config;

/**
 * 宿主 App 的默认 SharedPreferences（包名_preferences），宿主页面从中读取模块写入的值。
 */
public class HostSPUtil {

    public static void setHostValue(String key, String value) {
        Context context = Config.mAppContext;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
