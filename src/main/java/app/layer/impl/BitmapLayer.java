/*
 * Draws one bitmap at the canvas origin and can rescale it on the network pool. Each resize scales
 * from sourceBitmap, which setBitmap takes from Bitmap.createBitmap, not from an earlier scaled
 * result. release recycles both bitmaps and sets both fields to null.
 */
package app.layer.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;

/**
 * 图层 绘制bitmap
 */
public class BitmapLayer extends BaseLayer2 {
    public BitmapLayer(Context context) {
        super(context, -10);
    }

    public BitmapLayer(Context context, int priority) {
        super(context, priority);
    }

    public Bitmap                          bitmap;
    public Bitmap                          sourceBitmap;


    @Override
    public void release() {
        synchronized (this) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = Bitmap.createBitmap(bitmap);
        this.bitmap = bitmap;
    }

    public void resize(final int width, final int height) {
        // Returns without queuing a task when nothing is set or when either side is zero or
        // negative.
        if (bitmap == null) return;
        if (height <= 0 || width <= 0) return;
        if (sourceBitmap == null) return;

        TaskDispatcher.runOnNetworkPool(new NamedTask() {
            @Override
            public void run() {
                try {
                    // This is the same lock release holds, so a resize can't scale a source that
                    // is being recycled. The recycled check covers a release that ran first.
                    synchronized (BitmapLayer.this) {
                        if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
                        bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
                    }
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Bitmap save() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips drawing when the bitmap has been released or recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
