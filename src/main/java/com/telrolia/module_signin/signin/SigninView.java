/*
 * Screen callbacks the presenter uses to raise the GPS and unreported-records dialogs.
 */
package com.telrolia.module_signin.signin;

import com.telrolia.module_signin.base.mvp.view.BaseView;

public interface SigninView extends BaseView {

    void showOpenGpsSettingDialog();

    void showGoCacheDialog();

}
