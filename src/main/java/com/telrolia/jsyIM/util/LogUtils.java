/*
 * Forwards debug messages with their tag to Android's Log.d.
 */
package com.telrolia.jsyIM.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
