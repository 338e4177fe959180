/* Replacement for the image pipeline library's ScaleTypeDrawable: draws another drawable fitted into its bounds by a scale type. */
package com.tencent.fresco.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.fresco.drawee.pojo.FaceDimen;

public class ScaleTypeDrawable extends Drawable implements Drawable.Callback {

    private final Drawable mDrawable;
    private ScalingUtils.ScaleType mScaleType;
    private FaceDimen mFaceDimen;
    private final Matrix mMatrix = new Matrix();

    public ScaleTypeDrawable(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        mDrawable = drawable;
        mScaleType = scaleType != null ? scaleType : ScalingUtils.ScaleType.CENTER_CROP;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        if (scaleType != null && scaleType != mScaleType) {
            mScaleType = scaleType;
            invalidateSelf();
        }
    }

    /** The face FACE centres on. */
    public void setFaceDimen(FaceDimen faceDimen) {
        mFaceDimen = faceDimen;
        invalidateSelf();
    }

    /** The innermost drawable shown, e.g. the BitmapDrawable of a loaded image. */
    @Override
    public Drawable getCurrent() {
        return mDrawable != null ? mDrawable.getCurrent() : this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        Rect bounds = getBounds();
        int childWidth = mDrawable.getIntrinsicWidth();
        int childHeight = mDrawable.getIntrinsicHeight();
        if (childWidth <= 0 || childHeight <= 0) {
            mDrawable.setBounds(bounds);
            mDrawable.draw(canvas);
            return;
        }
        mDrawable.setBounds(0, 0, childWidth, childHeight);
        ScalingUtils.getTransform(mMatrix, bounds, childWidth, childHeight, mScaleType, mFaceDimen);
        int saveCount = canvas.save();
        canvas.clipRect(bounds);
        canvas.concat(mMatrix);
        mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
