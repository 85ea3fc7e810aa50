/*
 * ViewGroup that lays its children in one row, left to right, with a 5 dp gap, and stops at the
 * first child that does not fit; that child and all later ones get zero size. With a bounded
 * width, onMeasure and onLayout apply the same fit test, so the measured width covers exactly the
 * children shown.
 */
package com.telrolia.module_signin.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 单行排列的标签容器：子 View 从左到右排开，放不下的不再显示。
 */
public class EllipsizeLayout extends ViewGroup {

    /**
     * Computed once in pixels, truncated rather than rounded.
     */
    private int mSpacing;

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (5 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int used = 0;
        int height = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with unspecified width so each reports its natural size; a
            // child wider than the row is dropped rather than shrunk.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            // The gap counts before every child but the first. With maxWidth 200, a 10 px gap and
            // children 80, 80 and 50, used becomes 80 and then 170, while the third needs 60, so
            // it and all later children are hidden.
            int w = child.getMeasuredWidth() + (used > 0 ? mSpacing : 0);
            if (!full && (unbounded || used + w <= maxWidth)) {
                used += w;
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                // Once full, smaller later children are not fitted into the leftover space; the
                // height counts only the shown children.
                full = true;
            }
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (full || left + w > maxRight) {
                // 放不下：此后的标签都不显示
                full = true;
                // A zero rectangle hides the child without changing its visibility.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w + mSpacing;
        }
    }
}
