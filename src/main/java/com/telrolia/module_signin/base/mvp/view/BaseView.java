/*
 * Calls a presenter uses to show progress, toasts and message dialogs.
 */
package com.telrolia.module_signin.base.mvp.view;

public interface BaseView {

    void showProgress();

    void hideProgress();

    void showToast(String msg);

    void showMsgDialog(String msg);
}
