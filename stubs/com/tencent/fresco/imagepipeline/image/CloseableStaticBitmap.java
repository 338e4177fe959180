/* Replacement for the image pipeline library's CloseableStaticBitmap: a still image decoded to a bitmap. */
package com.tencent.fresco.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableBitmap {

    private volatile Bitmap mBitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public Bitmap getUnderlyingBitmap() {
        return mBitmap;
    }

    @Override
    public int getWidth() {
        Bitmap bitmap = mBitmap;
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        Bitmap bitmap = mBitmap;
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public int getSizeInBytes() {
        Bitmap bitmap = mBitmap;
        return bitmap != null ? bitmap.getAllocationByteCount() : 0;
    }

    @Override
    public boolean isClosed() {
        return mBitmap == null;
    }

    /**
     * Drops the bitmap; it is not recycled, because views may still draw it and the garbage
     * collector frees it once none does.
     */
    @Override
    public void close() {
        mBitmap = null;
    }
}
