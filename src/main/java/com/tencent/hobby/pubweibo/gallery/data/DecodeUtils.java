package com.tencent.hobby.pubweibo.gallery.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

/**
 * Decodes image bytes, reusing a bitmap of the same size from the pool where it has one.
 */
public class DecodeUtils {

    public static Bitmap decode(ThreadPool.JobContext jc, byte[] data, int offset, int length,
            BitmapFactory.Options options, BitmapPool pool) {
        if (jc.isCancelled()) {
            return null;
        }
        if (pool != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, offset, length, options);
            options.inJustDecodeBounds = false;
            options.inMutable = true;
            options.inBitmap = pool.getBitmap(options.outWidth, options.outHeight);
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (IllegalArgumentException e) {
                // The pooled bitmap did not fit; decode into a new one below.
            }
            options.inBitmap = null;
        }
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
