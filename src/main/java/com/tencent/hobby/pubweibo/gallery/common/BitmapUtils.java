package com.tencent.hobby.pubweibo.gallery.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

/**
 * Scaling and encoding of the gallery's thumbnails.
 */
public class BitmapUtils {
    public static final int DEFAULT_JPEG_QUALITY = 90;

    /**
     * A square of size x size from the middle of the bitmap, scaled so its shorter side fills it.
     */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size, boolean recycle) {
        return resizeAndCropCenter(bitmap, size, recycle, 0);
    }

    /**
     * As above, turned by rotation degrees.
     */
    public static Bitmap resizeAndCropCenter(Bitmap bitmap, int size, boolean recycle, int rotation) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == size && h == size && rotation == 0) {
            return bitmap;
        }
        float scale = (float) size / Math.min(w, h);
        Bitmap target = Bitmap.createBitmap(size, size, getConfig(bitmap));
        Canvas canvas = new Canvas(target);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(size / 2f, size / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (recycle && target != bitmap) {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Scaled down so its longer side is at most sideLength; a smaller bitmap is returned as is.
     */
    public static Bitmap resizeDownBySideLength(Bitmap bitmap, int sideLength, boolean recycle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min((float) sideLength / w, (float) sideLength / h);
        if (scale >= 1.0f) {
            return bitmap;
        }
        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (recycle && target != bitmap) {
            bitmap.recycle();
        }
        return target;
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(65536);
        bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_JPEG_QUALITY, baos);
        return baos.toByteArray();
    }

    private static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }
}
