/*
 * Horizontal title bar built in code from four TextViews: back, a title taking the leftover width,
 * then other and more on the right. Back, other and more use the shared icon typeface if
 * initIconFont ran before construction. Back finishes the hosting Activity unless a listener
 * replaces that. Other and more start GONE and become visible once a listener, or for more also
 * text, is set; generated ids let shared click handlers tell them apart.
 */
package com.telrolia.module_signin.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用标题栏：返回（图标字体）、标题、其他、更多。返回默认关闭所在页面，设置了监听则交给监听；
 * 其他、更多在设置文字或监听后显示。
 */
public class IconFontTitleBar extends LinearLayout {

    /**
     * Static and shared by every bar; newItem reads it only during construction, so bars built
     * earlier keep the default typeface, and the title never gets it.
     */
    private static Typeface mIconTypeFace;

    private final TextView mTvBack;
    private final TextView mTvTitle;
    private final TextView mTvOther;
    private final TextView mTvMore;

    public static void initIconFont(Context context, String fontPath) {
        // Typeface.createFromAsset throws when the asset cannot be loaded.
        mIconTypeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public IconFontTitleBar(Context context) {
        this(context, null);
    }

    public IconFontTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp2px(48));
        mTvBack = newItem(20);
        mTvBack.setText("\u2190");
        mTvBack.setTextColor(Color.parseColor("#4ea8ec"));
        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may wrap the Activity, as a theme wrapper does, so the chain
                // is unwrapped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        mTvTitle = new TextView(context);
        mTvTitle.setId(View.generateViewId());
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine(true);
        // setTextSize(float) is in sp.
        mTvTitle.setTextSize(18);
        // #AA000000 is black at an alpha of 170 out of 255.
        mTvTitle.setTextColor(Color.parseColor("#AA000000"));
        mTvOther = newItem(16);
        // Other starts with preset text but stays GONE until a listener is set; this class has no
        // text setter for it.
        mTvOther.setText("选择");
        mTvOther.setVisibility(GONE);
        mTvMore = newItem(16);
        mTvMore.setVisibility(GONE);
        addView(mTvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the title all the width the three side items leave.
        addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTvOther, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mTvMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView newItem(int textSizeSp) {
        TextView tv = new TextView(getContext());
        tv.setId(View.generateViewId());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp2px(12), 0, dp2px(12), 0);
        tv.setTextSize(textSizeSp);
        if (mIconTypeFace != null) {
            tv.setTypeface(mIconTypeFace);
        }
        return tv;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so it is checked before unwrapping; the result
            // is null once the chain ends without one.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 12 dp at density 1.75 is 21 + 0.5, giving 21.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitleText(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setBackTextColor(int color) {
        mTvBack.setTextColor(color);
    }

    public void setBackTextSize(float sizeSp) {
        mTvBack.setTextSize(sizeSp);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // Replaces the default finish entirely; passing null leaves back with no click action.
        mTvBack.setOnClickListener(listener);
    }

    public void setMoreText(CharSequence text) {
        mTvMore.setText(text);
        // Visibility only ever becomes VISIBLE here; nothing in this class hides it again.
        mTvMore.setVisibility(VISIBLE);
    }

    public void setMoreTextColor(int color) {
        mTvMore.setTextColor(color);
    }

    /**
     * @param sizePx 像素（调用方传 getDimension 的值）
     */
    public void setMoreTextSize(float sizePx) {
        // Unlike setBackTextSize, which takes sp, this takes pixels, the form getDimension already
        // returns.
        mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        mTvMore.setOnClickListener(listener);
        mTvMore.setVisibility(VISIBLE);
    }

    public void setOtherTextColor(int color) {
        mTvOther.setTextColor(color);
    }

    public void setOnOtherClickListener(OnClickListener listener) {
        // Even a null listener makes the item visible.
        mTvOther.setOnClickListener(listener);
        mTvOther.setVisibility(VISIBLE);
    }

    public int getBackId() {
        return mTvBack.getId();
    }

    public int getMoreId() {
        return mTvMore.getId();
    }

    public int getOtherId() {
        return mTvOther.getId();
    }
}
