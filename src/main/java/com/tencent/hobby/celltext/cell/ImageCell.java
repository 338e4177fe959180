/*
 * Draws a Drawable as one unbreakable element of cell text. It counts as a single character and
 * measures to the drawable's bounds plus padding. It draws by shifting the canvas to the cell's
 * top-left corner. setDrawable gives a drawable with zero-width bounds a default square box. With
 * no drawable, the cell still reserves DEFAULT_IMAGE_SIZE but draws only the debug frame.
 */
package com.tencent.hobby.celltext.cell;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tencent.hobby.celltext.TextEnv;

/**
 * 图片 RenderableCell
 */
public class ImageCell extends RenderableCell {
    public static final int DEFAULT_IMAGE_SIZE = TextEnv.dpToPx(20f);
    public static final int DEFAULT_IMAGE_SPACE = 0;
    public Drawable mDrawable;

    public ImageCell() {
    }

    @Override
    public boolean canBreak() {
        return false;
    }

    /**
     * Returns this same instance, not a new object, so a split that copies it shares drawable,
     * padding and listeners with the original.
     */
    @Override
    public RenderableCell copy() {
        return this;
    }

    @Override
    public void draw(Canvas canvas, int baseline, Rect boundsRect) {
        super.draw(canvas, baseline, boundsRect);

        try {
            if (mDrawable == null) {
                return;
            }

            // The drawable's bounds are offset by the cell's top-left corner, and the canvas is
            // shifted back afterwards so cells drawn later on the same canvas keep their
            // positions.
            int ox = boundsRect.left + DEFAULT_IMAGE_SPACE;
            int oy = boundsRect.top;

            canvas.translate(ox, oy);
            mDrawable.draw(canvas);
            canvas.translate(-ox, -oy);
        } catch (Throwable e) {
            Log.e("ImageCell", "draw exception", e);
        }
    }

    @Override
    public int getBaseLine(Rect bounds, int height) {
        // Puts the baseline 11% of the box height above its bottom; a box 60 high gives bottom -
        // 6.
        return bounds.bottom - (int) (bounds.height() * 0.11);
    }

    @Override
    public int getHeight() {
        // A drawable 40 high with top and bottom padding of 4 each gives 48.
        return (mDrawable == null ? DEFAULT_IMAGE_SIZE : mDrawable.getBounds().height()) + (int) (mPaddingTop + mPaddingBottom);
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public Paint getPaint() {
        return null;
    }

    @Override
    public String getText() {
        return "[image]";
    }

    @Override
    public int getWidth() {
        int horizontalPadding = (int) (mPaddingLeft + mPaddingRight);
        if (mDrawable == null) {
            return DEFAULT_IMAGE_SIZE;
        } else {
            return DEFAULT_IMAGE_SPACE + mDrawable.getBounds().width() + horizontalPadding;
        }
    }

    @Override
    public int measureWidths(int start, int end, float[] widths) {
        // Fills only widths[0] with the bare drawable width (no padding) and reports one value,
        // matching getLength.
        widths[0] = mDrawable == null ? 0 : mDrawable.getBounds().width();

        return 1;
    }

    public void setDrawable(Drawable drawable) {
        setDrawable(drawable, null);
    }

    public void setDrawable(Drawable drawable, Rect bounds) {
        mDrawable = drawable;

        if (mDrawable == null) {
            return;
        }

        // Bounds are set only while the drawable still has zero width, so bounds set earlier are
        // kept and the bounds argument is then ignored.
        if (mDrawable.getBounds().width() == 0) {
            if (bounds == null) {
                bounds = new Rect(0, 0, DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE);
            }
            mDrawable.setBounds(bounds);
        }
    }

    public void setDrawable(final int resId) {
        setDrawable(TextEnv.getContext().getResources().getDrawable(resId));
    }

    @Override
    public String toString() {
        return "ImageCell:" + getText();
    }
}
