// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): a row of _User, and the
// device's current user, kept in the app's files across restarts as the SDK keeps it.
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVUser extends AVObject {
    private static AVUser currentUser;
    private static boolean loaded;

    public AVUser() {
        super("_User");
    }

    public static synchronized AVUser getCurrentUser() {
        if (!loaded) {
            JSONObject saved = LocalBackend.loadCurrentUser();
            currentUser = saved == null ? null : (AVUser) AVObject.fromRow("_User", saved);
            loaded = true;
        }
        return currentUser;
    }

    public static synchronized void changeCurrentUser(AVUser user, boolean save) {
        currentUser = user;
        loaded = true;
        if (save) LocalBackend.saveCurrentUser(user == null ? null : user.toJSONObject());
    }

    public static synchronized void logOut() {
        changeCurrentUser(null, true);
    }
}
