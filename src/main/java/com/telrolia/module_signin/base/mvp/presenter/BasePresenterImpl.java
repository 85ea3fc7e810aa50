/*
 * Generic presenter base that binds a view T and a model P. The constructor fills mModel from
 * getModel(), and attachView stores the view and derives mContext from it. onDestroy disposes the
 * model's and its own disposables, then drops the view. The SP helpers delegate to mModel.
 */
package com.telrolia.module_signin.base.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.telrolia.module_signin.base.mvp.model.BaseModel;
import com.telrolia.module_signin.base.mvp.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter的基类
 */

public abstract class BasePresenterImpl<T extends BaseView, P extends BaseModel> implements BasePresenter {

    public static int SCALE = 14;

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected T mView;

    protected P mModel;

    protected Context mContext;

    public BasePresenterImpl() {
        // getModel runs inside this constructor, before subclass field initializers, so an
        // implementation must not rely on subclass instance fields.
        mModel = getModel();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        // A disposed CompositeDisposable at once disposes anything added later, so the presenter
        // is not reusable after this.
        mCompositeDisposable.dispose();
        this.mView = null;
    }

    @Override
    public void attachView(@NonNull BaseView view) {
        this.mView = (T) view;
        // mContext is set only for an Activity or a support Fragment; any other view leaves the
        // previous value, and a detached Fragment may give null.
        if (view instanceof Activity) {
            this.mContext = (Context) mView;
        } else if (view instanceof Fragment) {
            this.mContext = ((Fragment) mView).getContext();
        }
    }

    @Override
    public void attachModel(@NonNull BaseModel model) {
        this.mModel = (P) model;
    }

    protected abstract P getModel();

    public Object getSPValue(Context context, String key, Object value) {
        return mModel.getSPValue(context, key, value);
    }

    public void putSPValue(Context context, String key, Object value) {
        mModel.putSPValue(context, key, value);
    }

    public void clearSPValue(Context context) {
        mModel.clearSPVlaue(context);
    }


}
