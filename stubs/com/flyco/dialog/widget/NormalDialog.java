// Stand-in for FlycoDialog's NormalDialog (library not served): title, content and one to three
// buttons, each calling its OnBtnClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected LinearLayout mLlBtns;
    protected String mTitle = "温馨提示";
    protected String mContent = "";
    protected boolean mIsTitleShow = true;
    protected int mBtnNum = 2;
    protected String[] mBtnTexts = new String[]{"取消", "确定", "继续"};
    protected OnBtnClickL[] mBtnClickLs = new OnBtnClickL[3];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        System.arraycopy(btnTexts, 0, mBtnTexts, 0, Math.min(3, btnTexts.length));
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mBtnClickLs = new OnBtnClickL[3];
        System.arraycopy(onBtnClickLs, 0, mBtnClickLs, 0, Math.min(3, onBtnClickLs.length));
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(Color.parseColor("#61AEDC"));
        mTvTitle.setPadding(dp2px(15), dp2px(15), dp2px(15), 0);
        root.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setTextSize(15);
        mTvContent.setTextColor(Color.parseColor("#383838"));
        mTvContent.setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(15));
        root.addView(mTvContent);
        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mLlBtns);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mLlBtns.removeAllViews();
        for (int i = 0; i < mBtnNum; i++) {
            final int slot = i;
            TextView btn = new TextView(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(15);
            btn.setTextColor(Color.parseColor("#1E88E5"));
            btn.setPadding(0, dp2px(12), 0, dp2px(12));
            btn.setText(mBtnTexts[slot]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBtnClickL l = mBtnClickLs[slot];
                    if (l != null) {
                        l.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }
}
