/*
 * Draws an endlessly spinning ring: a circle stroked with a sweep gradient that fades from
 * transparent to partly opaque grey, rotated about the view centre. The first onDraw starts a
 * linear ValueAnimator whose updates store an angle in mDegree and invalidate, so each frame
 * redraws the ring at the new rotation. onMeasure substitutes a 46dp default for any wrap_content
 * dimension. Detaching from the window cancels the animator, so a later draw starts a fresh one.
 */
package com.telrolia.module_signin.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.telrolia.module_signin.util.AndroidUtil;

/**
 * @Description: circle progress
 */


public class JCircleProgress extends View {

    /**
     * Used as raw pixels in drawCircle, not converted from dp, so the ring's size on screen varies
     * with density while STROKE_WIDTH is scaled.
     */
    public static final int RADIUS = 40;// 半径
    public static final int STROKE_WIDTH = 3; // 画笔宽度


    private Paint mPaint;
    private Shader mShader;
    private int mDegree;
    private int mDefaultWidth = 0;
    private int mDefaultHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Decides from the layout params rather than the measure-spec modes; when neither
        // dimension is wrap_content, the size set by super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(mDefaultWidth, mDefaultHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(mDefaultWidth, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, mDefaultHeight);
        }
    }

    public JCircleProgress(Context context) {
        super(context);
        init();
    }

    public JCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void cancelAnimation() {
        if (mValueAnimator != null) mValueAnimator.cancel();
        // Clearing the field lets onDraw build and start a new animator on its next frame.
        mValueAnimator = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    private void init() {
        // 创建画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 防锯齿
        mPaint.setStrokeWidth(AndroidUtil.dip2px(getContext(),STROKE_WIDTH));// 设置画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);// 空心
        mDefaultWidth = mDefaultHeight = AndroidUtil.dip2px(getContext(),46);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 2;
        // Moving the origin to the centre before rotating makes the rotation pivot on the centre,
        // and the circle and gradient are then drawn at 0,0.
        canvas.translate(xCenter, yCenter);
        canvas.rotate(mDegree);
        mShader = new SweepGradient(0, 0, new int[]{Color.parseColor("#00999999"), Color.parseColor("#AA999999")}, null);// 渲染
        mPaint.setShader(mShader);
        canvas.drawCircle(0, 0, RADIUS, mPaint);
        if (mValueAnimator == null) {
            startAnimation();
        }
    }

    private ValueAnimator mValueAnimator;

    private void startAnimation() {
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the 0..1 fraction to whole degrees, for example 0.25 becomes 90; one full
                // turn takes the 1500 ms duration.
                mDegree = (int) ((float) (Float) animation.getAnimatedValue() * 360);
                invalidate();
            }
        });

        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(1500);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.start();
    }
}
