package com.telrolia.jsyIM.login;

import com.telrolia.jsyIM.application.BaseApplication;
import com.telrolia.jsyIM.util.SharePreferenceUtil;

import java.util.UUID;

/**
 * A stable id of this device: made once and kept in the app's preferences.
 */
public class UniqueIDUtil {
    private static final String KEY = "unique_device_id";

    public static synchronized String getUniqueID() {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(BaseApplication.getContext());
        String id = sp.getString(KEY, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.setValue(KEY, id);
        }
        return id;
    }
}
