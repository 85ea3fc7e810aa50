package com.telrolia.jsyIM.permission;

import com.avos.avoscloud.AVObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the permission data of the logged-in user in memory; a login or logout cleans it.
 */
public class PermissionContrlUtil {
    private static final PermissionContrlUtil INSTANCE = new PermissionContrlUtil();
    private final List<AVObject> permissionCache = new ArrayList<>();

    public static PermissionContrlUtil getInstance() {
        return INSTANCE;
    }

    public List<AVObject> getPermissionCache() {
        return permissionCache;
    }

    public void cleanPermissionCache() {
        permissionCache.clear();
    }
}
