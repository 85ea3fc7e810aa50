/*
 * Serves permission data from memory only: the callback gets what PermissionContrlUtil holds, with
 * no network load.
 */
package com.telrolia.jsyIM.permission;

import com.avos.avoscloud.AVObject;

import java.util.ArrayList;

/**
 * Hands the cached permission data of PermissionContrlUtil to the caller.
 */
public class PersimmsionBiz {
    private static final PersimmsionBiz INSTANCE = new PersimmsionBiz();

    public static PersimmsionBiz getInstance() {
        return INSTANCE;
    }

    public void loadPermissionCacheData(LoadDataCallback<AVObject> callback) {
        if (callback != null) {
            // The callback runs at once on the calling thread and gets a copy, so changes to the
            // list never reach the cache.
            callback.onSuccess(new ArrayList<>(PermissionContrlUtil.getInstance().getPermissionCache()));
        }
    }
}
