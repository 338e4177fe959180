/*
 * Base for drawable layers. It holds size, offset, scroll, a clip rectangle and drawing objects,
 * and gives no-op save and release methods for subclasses to override. draw is left to the
 * subclasses.
 */
package app.layer.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.layer.Layer;

/**
 * 图层基本功能 包含尺寸和裁剪区域
 */
abstract public class BaseLayer2 implements Layer {
    public final boolean enabled = false;

    public int offsetX = 0;
    public int offsetY = 0;

    public int scrollX = 0;
    public int scrollY = 0;

    public int width;
    public int height;

    public Rect clipRect = new Rect();

    public Canvas overlayCanvas = new Canvas();
    public Canvas canvas = new Canvas();
    public Paint paint = new Paint();

    public BaseLayer2(Context context, int priority) {
        this(context);
    }

    public BaseLayer2(Context context) {
    }

    @Override
    public void setSize(int full_width, int full_height) {
        width = full_width;
        height = full_height;

        // The clip starts at -1 on the left and top and ends at the full size. For example,
        // setSize(100, 50) gives left -1, top -1, right 100, bottom 50.
        clipRect.left = -1;
        clipRect.right = full_width;
        clipRect.top = -1;
        clipRect.bottom = full_height;
    }

    @Override
    public Bitmap save() {
        return null;
    }


    @Override
    public void release() {
    }

}
