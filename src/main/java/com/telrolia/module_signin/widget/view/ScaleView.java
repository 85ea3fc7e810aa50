/*
 * Draws a filled circle with one line of centred text and scales the whole view to 90% while it is
 * pressed. Touch handling only starts scale animations and leaves click handling to View.
 * setBackgroundColor changes the circle's colour instead of the view's background. Subclasses can
 * reuse the protected paints, the text and getRadius.
 */
package com.telrolia.module_signin.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形文字按钮，按下时缩小、抬起时复原。背景色即圆的颜色。
 */
public class ScaleView extends View {

    protected final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String mText = "";

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setColor(Color.parseColor("#4ea8ec"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so this call sets no view background and the area outside the
        // circle is left untouched.
        mCirclePaint.setColor(color);
        invalidate();
    }

    protected float getRadius() {
        // Half the shorter side: a 120x90 view gives 45, so the circle touches the top and bottom
        // edges.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, getRadius(), mCirclePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // ViewPropertyAnimator scales about the pivot, which is the view centre by
                    // default, over 100 ms.
                    animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL also restores full size, so a gesture taken over by a parent does not
                // leave the view shrunk.
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
        }
        // Clicks stay with View; because the view is clickable, super returns true even when
        // disabled, so the later events of the gesture still arrive here.
        return super.onTouchEvent(event);
    }
}
