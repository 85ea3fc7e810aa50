// Stand-in for the image selector com.yuyh.library.imgsel_hzy (not served): how the picker shows one image.
package com.yuyh.library.imgsel_hzy;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
