/*
 * Start-up hooks that BaseActivity.onCreate calls in the order onBeforeInit, initComponent,
 * initData, onAfterInit, with the toolbar set up after initComponent.
 */
package com.telrolia.module_signin.base;

import android.os.Bundle;

public interface BaseInitial {

    void onBeforeInit(Bundle savedInstanceState);

    /**
     * 获取控件
     */
    void initComponent();

    /**
     * 初始化数据
     */
    void initData();
    /**
     * 执行初始化后的其余操作
     * @param savedInstanceState
     */
    void onAfterInit(Bundle savedInstanceState);
}
