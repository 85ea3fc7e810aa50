/*
 * Stores and reads typed values in SharedPreferences, by default in the private file share_data.
 * put picks the typed setter from the runtime class of the value. getByFileName picks the typed
 * getter from the runtime class of the default, so a caller must pass a default of the same type
 * that was stored. clear empties share_data only.
 */
package com.telrolia.module_signin.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * 模块自己的 SharedPreferences 读写（文件 share_data）；值的类型由默认值/写入值决定。
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object == null) {
            // 写入 null 即删除该键
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored through toString, so it reads back as a String, not as the
            // original object.
            editor.putString(key, object.toString());
        }
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return getByFileName(context, FILE_NAME, key, defaultObject);
    }

    public static Object getByFileName(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A stored value of a different type than the default makes SharedPreferences throw
        // ClassCastException; for example, a value written with put(ctx, k, 5) and read with the
        // default "0".
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // For a null default or one of another type, such as Double, the raw stored value is
        // returned as it is, and the default only when the key is absent.
        Object value = sp.getAll().get(key);
        return value instanceof Set ? value : value == null ? defaultObject : value;
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
