/*
 * Text view with a rounded border that switches between a plain outline and a selected look: white
 * fill, a coloured triangle in the bottom-right corner with a white check mark, and a border in
 * the selected colour. Both colours come from styled attributes and fall back to the field
 * defaults. The selection flag lives in mIsSelected and is set by setSelected, setUnSelected or
 * toggleSelected, which also recolour the text. onDraw reads the flag to choose which shapes to
 * paint before the text itself.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.util.AndroidUtil;

/**
 * @Description: bottom right selected view
 */


public class BottomRightSelectedView extends AppCompatTextView {

    private static final int TRIANGLEHEIGHT = 12;

    private boolean mIsSelected = false;
    private Paint mPaint;
    private Path mTrianlePath = new Path();
    private Path mCheckPath = new Path();
    private Paint mCheckPaint;
    private int mSelectedStrokeColor = Color.parseColor("#4ea8ec");
    private int mNormalStrokeColor = Color.parseColor("#666666");
    private Paint mBorderPaint;

    public BottomRightSelectedView(Context context) {
        super(context);
        init(null);
    }

    public BottomRightSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomRightSelectedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bottom_right_selected_view);
        mNormalStrokeColor = typedArray.getColor(R.styleable.bottom_right_selected_view_normal_color, mNormalStrokeColor);
        mSelectedStrokeColor = typedArray.getColor(R.styleable.bottom_right_selected_view_selected_color, mSelectedStrokeColor);
        typedArray.recycle();

        // Renders the view in a software layer, which the SRC_IN blend used for the corner
        // triangle composites against.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSelectedStrokeColor);//设置绘制对象的颜色
        mPaint.setAntiAlias(true); //设置画笔抗锯齿

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(AndroidUtil.dip2px(getContext(),1));
        mBorderPaint.setColor(mNormalStrokeColor);

        mCheckPaint = new Paint();
        mCheckPaint.setColor(Color.WHITE);
        mCheckPaint.setAntiAlias(true);
        mCheckPaint.setStyle(Paint.Style.STROKE);
        mCheckPaint.setStrokeWidth(AndroidUtil.dip2px(getContext(),1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The local named width holds the view height and height holds the view width, so below
        // height is the x extent and width the y extent.
        int width = getHeight();
        int height = getWidth();

        if (mIsSelected) {
            // mBorderPaint is shared by the fill and both outlines, so each branch sets style and
            // colour before drawing rather than relying on the previous frame.
            mBorderPaint.setStyle(Paint.Style.FILL);
            mBorderPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, height, width), AndroidUtil.dip2px(getContext(),5), AndroidUtil.dip2px(getContext(),5), mBorderPaint);
            mTrianlePath.reset();
            mTrianlePath.moveTo(height, width);
            mTrianlePath.lineTo(height, width - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT));
            mTrianlePath.lineTo(height - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT), width);
            mTrianlePath.lineTo(height, width);

            // SRC_IN keeps the triangle only where the white rounded rect was already drawn,
            // trimming it to the rounded corner.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawPath(mTrianlePath, mPaint);

            mCheckPath.reset();
            // Check mark points are offsets from the bottom-right corner in units of the triangle
            // side T; with T at 36 px they are (W-21.6, H-9), (W-14.4, H-3.6) and (W-4, H-18), the
            // last x using integer division T/8.
            mCheckPath.moveTo((float) (height - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) * 0.6),
                    (float) (width - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) * 0.25));
            mCheckPath.lineTo((float) (height - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) * 0.4),
                    (float) (width - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) * 0.1));
            mCheckPath.lineTo(height - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) / 8,
                    (float) (width - AndroidUtil.dip2px(getContext(),TRIANGLEHEIGHT) * 0.5));
            canvas.drawPath(mCheckPath, mCheckPaint);

            // The selected border is stroked last so it lies over the triangle's edges.
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mSelectedStrokeColor);
            canvas.drawRoundRect(new RectF(0, 0, height, width), AndroidUtil.dip2px(getContext(),5), AndroidUtil.dip2px(getContext(),5), mBorderPaint);
        } else {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mNormalStrokeColor);
            canvas.drawRoundRect(new RectF(0, 0, height, width), AndroidUtil.dip2px(getContext(),5), AndroidUtil.dip2px(getContext(),5), mBorderPaint);
        }

        // Called after the shapes so the text is drawn on top of them.
        super.onDraw(canvas);
    }

    public void toggleSelected() {
        mIsSelected = !mIsSelected;
        if (mIsSelected)
            setSelected();
        else
            setUnSelected();
    }

    public void setUnSelected() {
        mIsSelected = false;
        setTextColor(mNormalStrokeColor);
    }

    /**
     * Takes no argument, so it is a separate method from View.setSelected(boolean) and leaves the
     * view's own selected state unchanged.
     */
    public void setSelected() {
        mIsSelected = true;
        setTextColor(mSelectedStrokeColor);
    }
}
