/*
 * Returns the app's external cache directory when external storage is mounted and that directory
 * is available, otherwise the internal cache directory.
 */
package com.telrolia.module_signin.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录：外部存储可用时用应用的外部缓存目录，否则用内部缓存目录。
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while mounted, and this fallback covers that
        // case too.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
