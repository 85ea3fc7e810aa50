package com.telrolia.jsyIM.login;

/**
 * Answer of the login server (LoginBiz.userLogin).
 */
public interface LoginCallback {
    void onSuccess(String username, String phoneNumber, String accessToken, String userId);

    void onError(int errCode, String errMsg);
}
