/*
 * Reads version strings of the app and of the device's Android system.
 */
package com.telrolia.jsyIM.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AndroidUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package can't be found.
            return "";
        }
    }

    public static String getSdkVersionName() {
        // The user-visible release string, such as "8.1.0", not the API level.
        return Build.VERSION.RELEASE;
    }
}
