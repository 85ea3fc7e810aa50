/*
 * Wraps UserDao with an upsert-style save and lookups that never return null, fetching the DAO
 * from AppDatabase on every call. saveUser first looks for the user by appId, orgId and accountId.
 * It then updates that row or inserts a new one.
 */
package com.telrolia.module_signin.db.helper;

import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.User;

public class UserHelper {

    public static void saveUser(String appId, String orgId, String accountName, String accountId, String accountFullName, String riverChiefCode, String areaCode, String areaName) {
        // When a row exists, only the name, area and code fields are overwritten. The update then
        // matches by the stored id, so id and lastSelectedReach keep their saved values.
        User user = AppDatabase.getAppDatabase().getUserDao().query(appId, orgId, accountId);
        if (user != null) {
            user.userName = accountName;
            user.fullName = accountFullName;
            user.areaCode = areaCode;
            user.riverChiefCode = riverChiefCode;
            user.areaName = areaName;
            AppDatabase.getAppDatabase().getUserDao().update(user);
        } else {
            // A new User takes its id and lastSelectedReach from User's defaults; with an id of 0
            // the insert lets the database assign the key.
            user = new User();
            user.userId = accountId;
            user.userName = accountName;
            user.fullName = accountFullName;
            user.areaCode = areaCode;
            user.areaName = areaName;
            user.riverChiefCode = riverChiefCode;
            user.orgId = orgId;
            user.appId = appId;
            AppDatabase.getAppDatabase().getUserDao().insert(user);
        }
    }

    public static User getUser(String appId, String orgId, String userId) {
        User user = AppDatabase.getAppDatabase().getUserDao().query(appId, orgId, userId);
        // Returns an empty User instead of null, so callers cannot use a null check to tell a
        // missing user from a stored one.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static User getUserByUserName(String appId, String orgId, String userName) {
        User user = AppDatabase.getAppDatabase().getUserDao().queryByUserName(appId, orgId, userName);
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * The update matches by model.id alone, so a User never stored, such as getUser's fallback,
     * changes no row unless some row has that id.
     */
    public static void updateUser(User model) {
        AppDatabase.getAppDatabase().getUserDao().update(model);
    }
}
