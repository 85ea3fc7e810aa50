/*
 * Downsamples an image file by a power-of-two factor until its longer side is at most 1280 pixels.
 * It re-encodes the result as JPEG quality 80 in a compress folder under StorageUtils' cache
 * directory and returns the new file's absolute path.
 */
package com.telrolia.module_signin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩到长边不超过 1280 像素，以 JPEG 存进缓存目录 compress/，返回新文件路径
     */
    public static String getCompressImagePath(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no bitmap; an unreadable file
        // leaves them at -1, so the loop exits at once and the null check below raises the
        // IOException.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Ceiling division models the decoded size: a 4000-pixel side tries 1 (4000), 2 (2000) and
        // 4 (1000), so sample ends at 4.
        while ((side + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("无法解码图片：" + path);
        }
        File dir = new File(StorageUtils.getCacheDirectory(context), "compress");
        dir.mkdirs();
        // The millisecond prefix keeps compressions of the same source made at different moments
        // from sharing a name; the original extension stays before .jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
        }
        return out.getAbsolutePath();
    }
}
