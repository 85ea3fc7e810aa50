/*
 * Base model for the sign-in MVP layer: onDestroy disposes mCompositeDisposable, and the other
 * methods pass straight through to SPUtils.
 */
package com.telrolia.module_signin.base.mvp.model;

import android.content.Context;

import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Modle的基类
 */

public class BaseModel {

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void onDestroy() {
        mCompositeDisposable.dispose();
    }

    public Object getSPValue(Context context, String key, Object value){
        return SPUtils.get(context,key,value);
    }

    public Object getSPValueByFileName(Context context, String key, String fileName, Object value){
        // This method takes key before fileName, but passes fileName before key to
        // SPUtils.getByFileName.
        return SPUtils.getByFileName(context,fileName,key,value);
    }

    public void putSPValue(Context context, String key, Object value){
        SPUtils.put(context,key,value);
    }

    public void clearSPVlaue(Context context){
        SPUtils.clear(context);
    }


}
