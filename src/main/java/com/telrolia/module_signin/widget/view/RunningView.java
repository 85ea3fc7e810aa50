/*
 * Draws a filled circle with centred text and, while running, a 90-degree arc that travels around
 * its rim once every two seconds. startRunning sets mIsRunning and creates a single repeating
 * ValueAnimator on first use; the animator's updates store mAngle and trigger a redraw.
 * stopRunning and detaching from the window both cancel that animator. onDraw and getText both
 * pick the text from mIsRunning, and only onDraw reads mAngle.
 */
package com.telrolia.module_signin.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 签到入口的圆形按钮：空闲时显示待开始文字，运行中显示运行文字并转动外圈。
 */
public class RunningView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private String mReadyText = "";
    private String mRunningText = "";
    private boolean mIsRunning = false;
    /**
     * Start angle of the arc in degrees, from 0 up to 360, written only by the animator listener.
     */
    private float mAngle = 0;
    /**
     * Created on the first startRunning call and reused after each cancel.
     */
    private ValueAnimator mAnimator;

    public RunningView(Context context) {
        this(context, null);
    }

    public RunningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RunningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setColor(Color.parseColor("#4ea8ec"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.parseColor("#ffd54f"));
        // 5dp converted to pixels; onDraw also shrinks the circle by this width so the arc fits
        // inside the view.
        mArcPaint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    /**
     * @param readyText   未开始时的文字
     * @param runningText 运行中的文字
     */
    public void setText(String readyText, String runningText) {
        // Null becomes empty so drawText and getText never receive null.
        mReadyText = readyText == null ? "" : readyText;
        mRunningText = runningText == null ? "" : runningText;
        invalidate();
    }

    public void setReadyText(String readyText) {
        mReadyText = readyText == null ? "" : readyText;
        invalidate();
    }

    public String getText() {
        return mIsRunning ? mRunningText : mReadyText;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void startRunning() {
        mIsRunning = true;
        if (mAnimator == null) {
            // One linear sweep from 0 to 360 every 2000 ms, repeated forever, gives a steady 180
            // degrees per second.
            mAnimator = ValueAnimator.ofFloat(0, 360);
            mAnimator.setDuration(2000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // The isStarted check stops a second startRunning call from restarting an animator that is
        // already turning.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
        invalidate();
    }

    public void stopRunning() {
        mIsRunning = false;
        if (mAnimator != null) {
            // After cancel, a later start begins again at 0 degrees.
            mAnimator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = mArcPaint.getStrokeWidth();
        // Example: a 200x160 px view with a 10 px stroke (5dp at density 2) gives r = 80 - 10 =
        // 70.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        canvas.drawCircle(cx, cy, r, mCirclePaint);
        if (mIsRunning) {
            // The stroke is centred on radius r + stroke/2 = 75, so it covers 70 to 80: its inner
            // edge meets the circle and its outer edge meets the short sides of the view.
            float ar = r + stroke / 2;
            mArcRect.set(cx - ar, cy - ar, cx + ar, cy + ar);
            // drawArc measures angles clockwise from the 3 o'clock position; useCenter false draws
            // only the stroked curve.
            canvas.drawArc(mArcRect, mAngle, 90, false, mArcPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so with ascent -40 and descent 10 the baseline sits at cy + 15,
        // which centres the glyph box between cy - 25 and cy + 25.
        canvas.drawText(getText(), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
