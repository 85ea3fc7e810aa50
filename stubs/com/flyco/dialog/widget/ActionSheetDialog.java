// Stand-in for FlycoDialog's ActionSheetDialog (library not served): a bottom sheet listing the
// items, with an optional title and a cancel button; a tap calls OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    protected String[] mItems;
    protected String mTitle = "提示";
    protected boolean mIsTitleShow = true;
    protected String mCancelText = "取消";
    protected TextView mTvTitle;
    protected ListView mLv;
    protected TextView mTvCancel;
    private OnOperItemClickL mOnOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, animateView);
        mItems = items;
    }

    public ActionSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ddffffff"), dp2px(5)));
        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setPadding(0, dp2px(10), 0, dp2px(10));
        sheet.addView(mTvTitle);
        mLv = new ListView(mContext);
        sheet.addView(mLv, new LinearLayout.LayoutParams(-1, -2));
        root.addView(sheet, new LinearLayout.LayoutParams(-1, -2));
        mTvCancel = new TextView(mContext);
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setTextSize(17);
        mTvCancel.setTextColor(Color.parseColor("#44A2FF"));
        mTvCancel.setPadding(0, dp2px(12), 0, dp2px(12));
        mTvCancel.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp2px(7);
        root.addView(mTvCancel, lp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvCancel.setText(mCancelText);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItems));
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
    }
}
