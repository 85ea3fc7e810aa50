/*
 * Draws a drawable after each RecyclerView child: below it in vertical lists, to its right in
 * horizontal ones. getItemOffsets reserves that thickness after every item, and onDraw paints the
 * drawable into the gap across the parent's padded span. Both use dividerSize, so the reserved
 * space and the drawing line up.
 */
package com.telrolia.module_signin.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线，用给定的 drawable 画在每个条目之后。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    /**
     * Any value other than LinearLayoutManager.VERTICAL is handled as horizontal.
     */
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    private int dividerSize(boolean vertical) {
        int size = vertical ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a ColorDrawable, reports -1, so a 1-pixel
        // line is used instead.
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = mOrientation == LinearLayoutManager.VERTICAL;
        int size = dividerSize(vertical);
        // Every attached child gets a divider, including the last one.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The offset is added after every item, the last included, matching what onDraw
            // paints.
            outRect.set(0, 0, 0, dividerSize(true));
        } else {
            outRect.set(0, 0, dividerSize(false), 0);
        }
    }
}
