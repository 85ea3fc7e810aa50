// Stand-in for FlycoDialog's BottomBaseDialog (library not served): a BaseDialog at the bottom of
// the screen, full width.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        mGravity = Gravity.BOTTOM;
        mWidthScale = 1f;
    }
}
