// Stand-in for FlycoDialog's BaseDialog (library not served): an android.app.Dialog whose content
// comes from onCreateView, sized by a share of the screen width, with optional show animation.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected float mWidthScale = 0.88f;
    protected View mContentView;
    protected int mGravity = Gravity.CENTER;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;

    public BaseDialog(Context context) {
        this(context, true);
    }

    public BaseDialog(Context context, boolean cancel) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    public abstract View onCreateView();

    public void onViewCreated(View view) {
    }

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        onViewCreated(mContentView);
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(mGravity);
            int width = mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (mDisplayMetrics.widthPixels * mWidthScale);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    /** Closes at once, without the dismiss animation (used when the window goes away). */
    public void superDismiss() {
        super.dismiss();
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }
}
