/*
 * Prepares image files for display and upload: adjustImage reads the EXIF rotation through
 * readPictureDegree and rewrites the file upright, and getAdjustSuffixImageFile makes sure the
 * file name ends in an image suffix.
 */
package com.telrolia.module_signin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BitmapUtil {

    /**
     * 按照 EXIF 方向把图片转正并写回原文件（解决列表中图片旋转的问题）
     */
    public static void adjustImage(String path) {
        try {
            int degree = readPictureDegree(path);
            // Upright or unreadable images are left untouched, so they are never re-encoded.
            if (degree == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The whole image is decoded and rotated in memory, e.g. a 4000×3000 photo tagged 90
            // degrees becomes 3000×4000.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream out = new FileOutputStream(path);
            // The file is overwritten as JPEG at quality 100 whatever its former format.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            ExifInterface exif = new ExifInterface(path);
            // Marking the orientation normal makes a repeat call return at degree 0 instead of
            // rotating again.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void adjustImage(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            adjustImage(path);
        }
    }

    /**
     * 文件名没有图片后缀时改名加上 .jpg（服务端按后缀识别图片），返回改名后的文件
     */
    public static File getAdjustSuffixImageFile(String path) {
        File file = new File(path);
        String name = file.getName().toLowerCase();
        // The check ignores case, so "A.JPG" is kept; "IMG_1" becomes "IMG_1.jpg", and if renaming
        // fails the original file is returned.
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
            return file;
        }
        File renamed = new File(path + ".jpg");
        return file.renameTo(renamed) ? renamed : file;
    }

    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and a missing tag all map to 0, as does an unreadable file.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
