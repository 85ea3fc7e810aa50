/*
 * Modal loading dialog with a circular progress indicator and a text line that defaults to a
 * localized wait message. The text view exists only after onCreateView, and dismiss stops the
 * progress animation.
 */
package com.telrolia.module_signin.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.widget.progressbar.JCircleProgress;

public class LoadingDialog extends BaseDialog<LoadingDialog> {
    private TextView tvText;
    private JCircleProgress mProgress;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, boolean cancel) {
        super(context, cancel);
    }

    @Override
    public void setUiBeforShow() {
    }

    public void setTvText(String text) {
        // Before onCreateView has run tvText is null, and the text is dropped rather than stored
        // for later.
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    @Override
    public View onCreateView() {
        this.setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.signin_dialog_loading, null);

        mProgress = (JCircleProgress) inflate.findViewById(R.id.progress);
        tvText = (TextView) inflate.findViewById(R.id.tvText);
        // The wait text comes from the app's locale config, with a built-in fallback when that key
        // is missing.
        String waitText = Config.mAppLocalesConfig.optString("common_label_waitting_text", "请稍候...");
        tvText.setText(waitText);

        View dialogContent = inflate.findViewById(R.id.dialogContent);
        // Gives the content a translucent black background with 5dp rounded corners.
        dialogContent.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#33000000"), dp2px(5)));

        return inflate;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the spinner's animation once the dialog closes; the null check covers a dialog
        // dismissed before its view was built.
        if (mProgress != null) {
            mProgress.cancelAnimation();
        }
    }
}
