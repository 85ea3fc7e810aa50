/*
 * Presenter contract: lifecycle hooks onCreate and onDestroy, plus attachView and attachModel to
 * bind a BaseView and a BaseModel.
 */
package com.telrolia.module_signin.base.mvp.presenter;

import android.support.annotation.NonNull;

import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.base.mvp.view.BaseView;

public interface BasePresenter{
    void onCreate();

    void onDestroy();

    void attachView(@NonNull BaseView view);

    void attachModel(@NonNull BaseModel model);
}
