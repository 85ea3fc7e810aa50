/*
 * Extends the flyco ActionSheetDialog so that a caller can replace the cancel button's click
 * handler.
 */
package com.telrolia.module_signin.widget.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.ActionSheetDialog;

/**
 * ActionSheetDialog，取消按钮可以另设监听（默认仍是关闭对话框）。
 */
public class JActionSheetDialog extends ActionSheetDialog {

    private View.OnClickListener mOnCancelClickListener;

    public JActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items, animateView);
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // The listener is applied after super.setUiBeforShow, so it replaces whatever handler that
        // call put on mTvCancel. One set after showing waits for the next setUiBeforShow call.
        if (mOnCancelClickListener != null) {
            mTvCancel.setOnClickListener(mOnCancelClickListener);
        }
    }
}
