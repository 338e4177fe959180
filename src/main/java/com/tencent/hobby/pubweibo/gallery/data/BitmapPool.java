package com.tencent.hobby.pubweibo.gallery.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Bitmaps handed back after use, lent again to decodes of the same size.
 */
public class BitmapPool {
    public static final int POOL_SIZE = 16;

    public final ArrayList<Bitmap> mPool = new ArrayList<Bitmap>(POOL_SIZE);

    public synchronized Bitmap getBitmap(int width, int height) {
        for (int i = mPool.size() - 1; i >= 0; i--) {
            Bitmap b = mPool.get(i);
            if (b.getWidth() == width && b.getHeight() == height) {
                return mPool.remove(i);
            }
        }
        return null;
    }

    public synchronized void recycle(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }
        if (mPool.size() >= POOL_SIZE) {
            mPool.remove(0);
        }
        mPool.add(bitmap);
    }

    public synchronized void clear() {
        mPool.clear();
    }
}
