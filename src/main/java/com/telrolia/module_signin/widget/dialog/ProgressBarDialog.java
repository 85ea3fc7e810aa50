/*
 * 描述：进度条对话框：显示标题、文件名、消息文本和数字进度条，宽度占屏幕的 90%，不能取消。onCreateView 创建并保存这些控件，各个 setter 只更新已经存在的控件。
 */
package com.telrolia.module_signin.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.progressbar.NumberProgressBar;

/**
 * 描述：进度条
 */
public class ProgressBarDialog extends BaseDialog<ProgressBarDialog> {
    private NumberProgressBar mPbar = null;
    private TextView mTvMsg = null;
    private TextView mTvFileName = null;
    private TextView mTvTitle = null;

    public ProgressBarDialog(Context context) {
        super(context);
    }

    public ProgressBarDialog(Context context, boolean cancel) {
        super(context, cancel);
    }

    @Override
    public View onCreateView() {
        // Uses 90% of the screen width and blocks closing by outside touch or the back button, so
        // only code can dismiss it.
        widthScale(0.9f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View inflate = View.inflate(mContext, R.layout.signin_progessbar_dialog, null);
        mPbar = (NumberProgressBar) inflate.findViewById(R.id.progressBar);
        mTvMsg = (TextView) inflate.findViewById(R.id.tvMsg);
        mTvFileName = (TextView) inflate.findViewById(R.id.tvFileName);
        mTvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        return inflate;
    }


    /**
     * This setter and the ones below do nothing before onCreateView has created the views, so
     * values set before show are lost and must be set again afterwards.
     */
    public void setFileName(String fileName) {
        if (mTvFileName != null) {
            mTvFileName.setText(fileName);
        }
    }

    public void setProgress(int prog) {
        if (mPbar != null) {
            mPbar.setProgress(prog);
        }
    }

    public void setMsg(String msg) {
        if (mTvMsg != null) {
            mTvMsg.setText(msg);
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void setUiBeforShow() {

    }

}
