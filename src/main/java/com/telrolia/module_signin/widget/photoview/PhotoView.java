/*
 * ImageView that, after enable(), draws through mBaseMatrix (the drawable fitted and centred)
 * followed by mSuppMatrix (the user's zoom and pan). Pinch, double-tap and drag change only
 * mSuppMatrix, and applyMatrix recombines the two into mDrawMatrix after each change. resetBase
 * rebuilds the fit and clears the user transform whenever the drawable or the view size changes.
 * Before enable() the view behaves as a plain ImageView.
 */
package com.telrolia.module_signin.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片：enable() 后双指缩放、双击放大/还原、放大时拖动。
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Gates resetBase and touch handling; nothing here sets it back to false.
     */
    private boolean mEnabled = false;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are applied to it, so its MSCALE_X is the zoom relative
     * to the fitted image.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The factor is clamped so the total scale stays within [1, 4]: at scale 3 a pinch
                // factor of 1.5 would give 4.5, so the factor becomes 4/3 and the scale lands on
                // 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift after pinching back to 1. Zoomed, a double
                // tap resets both scale and pan; otherwise it zooms 2.5 times about the tap point.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1.01f) {
                    return false;
                }
                // The scroll distances run opposite to finger movement, so negating them makes the
                // image follow the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void enable() {
        mEnabled = true;
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        resetBase();
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBase();
    }

    /** 图片按比例居中放进 View，再清掉用户缩放 */
    private void resetBase() {
        // Returning first also covers a setImageDrawable call made during ImageView's own
        // construction, before the matrices exist.
        if (!mEnabled) {
            return;
        }
        Drawable d = getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Without a drawable or a laid-out size, the base stays identity; onSizeChanged calls this
        // again once the view has a size.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly and centres: a 2000×1000 image in a 1000×1000 view scales by
            // 0.5 and shifts down 250.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event. Returning true keeps the gesture coming to this view
        // even when neither detector used the event.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时不让 ViewPager 拦截拖动
        if (getParent() != null) {
            // This is recomputed on each event, so the parent may intercept again once the zoom is
            // back to 1.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        return true;
    }
}
