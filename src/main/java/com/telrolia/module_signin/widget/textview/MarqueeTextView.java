/*
 * Plain TextView whose only change is reporting itself as focused, so marquee scrolling can run
 * without real focus. It sets no ellipsize or single-line mode itself, so scrolling depends on the
 * layout configuring a marquee.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description: 跑马灯效果的TextView
 * 1. 文字过长时自动滚动显示（内容显示不全，才会滚动）
 * 2. 文字少时显示完整内容不进行滚动
 */

public class MarqueeTextView extends TextView {


    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

}
