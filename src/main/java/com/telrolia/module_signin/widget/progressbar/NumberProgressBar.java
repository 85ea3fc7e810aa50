/*
 * Horizontal progress bar that draws a reached segment, then the percentage text, then an
 * unreached segment, with the text moving along with the progress. setProgress stores a value
 * within [0, mMax] and redraws. onMeasure sizes the height to the taller of the bar and the text,
 * and onDraw lays out the three pieces within the padded width.
 */
package com.telrolia.module_signin.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成段、数字、未完成段。
 */
public class NumberProgressBar extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from dp once: a 2 dp bar and a 3 dp gap on each side of the text.
     */
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint.setColor(Color.parseColor("#4ea8ec"));
        mUnreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#4ea8ec"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored and the previous progress stays.
        if (progress < 0 || progress > mMax) {
            return;
        }
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the spec size. The height is padding plus the larger of the bar and
        // the text line, then resolved against the spec.
        int height = (int) (Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer arithmetic truncates; with mMax at 100 the text equals the progress.
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // usable leaves out the text and both gaps. For a 300 px width, 30 px text and 6 px gaps
        // at 50 it is 258, so the bar ends at 129, the text spans 135 to 165 and the rest starts
        // at 171.
        float usable = right - left - textWidth - 2 * mTextOffset;
        float cy = getHeight() / 2f;
        float reachedEnd = left + usable * mProgress / mMax;
        if (mProgress > 0) {
            canvas.drawRect(left, cy - mBarHeight / 2, reachedEnd, cy + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Shifting the baseline by half of descent+ascent centres the glyphs vertically on cy.
        canvas.drawText(text, textStart, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At full progress unreachedStart equals right, so no unreached segment is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, cy - mBarHeight / 2, right, cy + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
