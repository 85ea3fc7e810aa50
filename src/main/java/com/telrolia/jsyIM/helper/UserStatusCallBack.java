package com.telrolia.jsyIM.helper;

/**
 * Answer of the device / user status check (ImHelper.checkUserStatus).
 */
public interface UserStatusCallBack {
    /** No status row for the user yet: one was added for this device. */
    void onInsertSuccess();

    /** The row belongs to this device (or its device is logged out): its status was updated. */
    void onUpdateStatus();

    void onError(int errCode);

    /** The user is logged in on another device: this one must log in again. */
    void onRelogin();
}
