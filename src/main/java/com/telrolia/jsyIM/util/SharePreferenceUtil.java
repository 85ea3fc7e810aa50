/*
 * A thin wrapper over the app's default preferences with typed getters and setters.
 */
package com.telrolia.jsyIM.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrolia.jsyIM.application.BaseApplication;

/**
 * The app's default shared preferences (<package>_preferences). The river sign-in module reads
 * the organisation config that the host writes here.
 */
public class SharePreferenceUtil {
    private final SharedPreferences sp;

    private SharePreferenceUtil(Context context) {
        // Takes the application context, so the wrapper never holds on to an activity.
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharePreferenceUtil getInstance() {
        // Needs BaseApplication.onCreate() to have run first; before that its context is null.
        return getInstance(BaseApplication.getContext());
    }

    public static SharePreferenceUtil getInstance(Context context) {
        // Each call makes a new wrapper, but all of them use the same default preferences file, so
        // they see the same values.
        return new SharePreferenceUtil(context);
    }

    public void setValue(String key, boolean value) {
        // apply() makes the value readable at once and writes it to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * Reading a key with a getter of another type than it was stored with throws
     * ClassCastException, so the launch-image key written as a boolean must be read here.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
