/*
 * Hold-to-finish button built on ScaleView. A press starts a 1500 ms animation of a ring sweeping
 * clockwise from the top, and at the same moment posts a delayed runnable that reports onFinish
 * when the time is up. An earlier release or cancel stops both and reports onActionUp, while the
 * release that follows a finish reports nothing. Each press calls onStart first, then onFinish or
 * onActionUp.
 */
package com.telrolia.module_signin.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 长按结束按钮：按住时外圈进度走满即结束（onFinish），中途抬起为 onActionUp。
 */
public class FinishView extends ScaleView {

    /** 按住多久算结束，毫秒 */
    public static final long FINISH_DURATION = 1500;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    /**
     * Ring fraction from 0 to 1, driven by the animator; 0 hides the ring.
     */
    private float mProgress = 0;
    private ValueAnimator mAnimator;
    /**
     * Set when the finish runnable runs and cleared on the next press; it keeps the following
     * release from reporting onActionUp.
     */
    private boolean mFinished = false;
    private OnFinishListener mOnFinishListener;

    public FinishView(Context context) {
        this(context, null);
    }

    public FinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inherited circle paint is recoloured here.
        mCirclePaint.setColor(Color.parseColor("#e64340"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#ffd54f"));
        mRingPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    @Override
    protected float getRadius() {
        return super.getRadius() - mRingPaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress > 0) {
            float half = mRingPaint.getStrokeWidth() / 2;
            // Inset by half the stroke so the band's outer edge touches the view's shorter side:
            // 200×200 px with a 12 px stroke (6 dp at density 2) gives r = 94, a band from 88 to
            // 100.
            float r = Math.min(getWidth(), getHeight()) / 2f - half;
            mRingRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            // -90 degrees starts at twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(mRingRect, -90, 360 * mProgress, false, mRingPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled there is no ring and no callback.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startProgress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mFinished) {
                    stopProgress();
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onActionUp();
                    }
                }
                break;
        }
        // Every event still reaches ScaleView's own touch handling.
        return super.onTouchEvent(event);
    }

    private void startProgress() {
        // Cleared so that a finish on the previous press does not silence this press's onActionUp.
        mFinished = false;
        if (mOnFinishListener != null) {
            mOnFinishListener.onStart();
        }
        // The ring only shows the progress; the finish itself is timed by the view's handler.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(FINISH_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // Posted to this view's queue; stopProgress removes it, so an early release means it never
        // runs.
        postDelayed(mFinishRunnable, FINISH_DURATION);
    }

    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before stopProgress and onFinish, so the ACTION_UP that follows is ignored.
            mFinished = true;
            stopProgress();
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish();
            }
        }
    };

    private void stopProgress() {
        removeCallbacks(mFinishRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Reset after cancelling the animator, so the ring is cleared on the redraw.
        mProgress = 0;
        invalidate();
    }

    /**
     * onStart on press, onFinish once the hold completes, onActionUp for an early release or
     * cancel.
     */
    public interface OnFinishListener {
        void onFinish();

        void onStart();

        void onActionUp();
    }
}
