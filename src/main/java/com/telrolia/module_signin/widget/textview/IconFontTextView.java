/*
 * Text view that applies one icon typeface, shared by every instance through a static field.
 * initIconFont loads the font from the app's assets by file name. It must run before views are
 * constructed, because the typeface is applied only in the constructors and views built earlier
 * keep the default.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconFontTextView extends AppCompatTextView {

    private static Typeface mIconTypeFace;

    public static void initIconFont(Context context, String typefaceName) {
        mIconTypeFace = Typeface.createFromAsset(context.getAssets(), typefaceName);
    }

    public IconFontTextView(Context context) {
        super(context);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (mIconTypeFace != null)
            setTypeface(mIconTypeFace);
    }
}
