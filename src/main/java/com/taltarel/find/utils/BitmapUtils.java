/*
 * Resizes and rotates bitmaps: scaleByWidth keeps the aspect ratio, readPictureDegree turns a
 * photo's EXIF orientation into a degree count, and rotateImageView applies such a count to
 * produce an upright copy.
 */
package com.taltarel.find.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片缩放与旋转
 */
public class BitmapUtils {

    /**
     * 按宽度等比缩放
     */
    public static Bitmap scaleByWidth(Bitmap bitmap, int width) {
        // Multiplies before dividing so integer math keeps precision: a source 600 high and 800
        // wide scaled to 400 gives 600*400/800 = 300; a zero-width source throws
        // ArithmeticException.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 读取照片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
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
            // An unreadable file is treated like an unrotated one.
            return 0;
        }
    }

    public static Bitmap rotateImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
