/*
 * Paints the window's status bar with the given colour darkened toward black; the input alpha is
 * ignored and the result is opaque.
 */
package com.telrolia.module_signin.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色，alpha 为叠加的黑色透明度（0-255）
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // a is the share of colour kept: red 200 with alpha 51 gives a = 0.8, and 200·0.8 + 0.5
        // truncates to 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // setStatusBarColor takes effect only with this flag set and translucent status cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.argb(255, red, green, blue));
    }
}
