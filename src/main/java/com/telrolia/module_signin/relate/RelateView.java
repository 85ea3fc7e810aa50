/*
 * View contract the presenter calls after reach data has been stored.
 */
package com.telrolia.module_signin.relate;

import com.telrolia.module_signin.base.mvp.view.BaseView;

/**
 * 关联View
 */

public interface RelateView extends BaseView {

    void notifyFragments();
}
