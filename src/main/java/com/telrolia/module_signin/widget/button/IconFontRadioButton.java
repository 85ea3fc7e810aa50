/*
 * Radio button that draws its text in one icon font, shared by all instances through a static
 * typeface that initIconFont loads from the app's assets.
 */
package com.telrolia.module_signin.widget.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class IconFontRadioButton extends RadioButton {

    private static Typeface mIconTypeFace;

    /**
     * Call this before the buttons are built: init applies the typeface only in the constructors,
     * so buttons made earlier keep the default font.
     */
    public static void initIconFont(Context context, String fontPath) {
        mIconTypeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public IconFontRadioButton(Context context) {
        super(context);
        init();
    }

    public IconFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconFontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With no font loaded yet, the button keeps its default typeface.
        if (mIconTypeFace != null) {
            setTypeface(mIconTypeFace);
        }
    }

}
