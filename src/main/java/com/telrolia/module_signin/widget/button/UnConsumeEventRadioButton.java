/*
 * 不处理任何触摸事件的单选按钮：它从不接收触摸事件，所以只能在代码里改变选中状态。
 */
package com.telrolia.module_signin.widget.button;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不处理任何触摸事件的单选按钮
 */
public class UnConsumeEventRadioButton extends AppCompatRadioButton {

    public UnConsumeEventRadioButton(Context context) {
        super(context);
    }

    public UnConsumeEventRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnConsumeEventRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super means no touch reaches this view, so a tap cannot
        // toggle it and the parent's own touch handling gets the event.
        return false;
    }
}
