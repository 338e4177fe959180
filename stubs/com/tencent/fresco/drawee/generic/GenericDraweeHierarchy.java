/* Replacement for the image pipeline library's GenericDraweeHierarchy: a placeholder and the loaded image, scaled, faded in and rounded. */
package com.tencent.fresco.drawee.generic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.tencent.fresco.drawee.drawable.ScaleTypeDrawable;
import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.fresco.drawee.interfaces.DraweeHierarchy;
import com.tencent.fresco.drawee.pojo.FaceDimen;

public class GenericDraweeHierarchy implements DraweeHierarchy {

    private final RootDrawable mRootDrawable = new RootDrawable();
    private ScaleTypeDrawable mPlaceholder;
    private ScaleTypeDrawable mActualImage;
    private ScalingUtils.ScaleType mPlaceholderScaleType;
    private ScalingUtils.ScaleType mActualImageScaleType;
    private FaceDimen mActualImageFaceDimen;
    private int mFadeDuration;
    private RoundingParams mRoundingParams;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        mPlaceholderScaleType = builder.mPlaceholderImageScaleType;
        mActualImageScaleType = builder.mActualImageScaleType;
        mFadeDuration = builder.mFadeDuration;
        mRoundingParams = builder.mRoundingParams;
        setPlaceholderImage(builder.mPlaceholderImage, builder.mPlaceholderImageScaleType);
    }

    @Override
    public Drawable getTopLevelDrawable() {
        return mRootDrawable;
    }

    public void setPlaceholderImage(Drawable drawable) {
        setPlaceholderImage(drawable, mPlaceholderScaleType);
    }

    public void setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        if (scaleType != null) {
            mPlaceholderScaleType = scaleType;
        }
        if (mPlaceholder != null) {
            mPlaceholder.setCallback(null);
        }
        mPlaceholder = drawable != null ? attach(new ScaleTypeDrawable(drawable, mPlaceholderScaleType)) : null;
        mRootDrawable.invalidateSelf();
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        if (scaleType == null) {
            return;
        }
        mActualImageScaleType = scaleType;
        if (mActualImage != null) {
            mActualImage.setScaleType(scaleType);
        }
    }

    /** The face the FACE scale type centres on. */
    public void setActualImageFaceDimen(FaceDimen faceDimen) {
        mActualImageFaceDimen = faceDimen;
        if (mActualImage != null) {
            mActualImage.setFaceDimen(faceDimen);
        }
    }

    public void setFadeDuration(int durationMs) {
        mFadeDuration = durationMs;
    }

    /** Null for square corners; changes made to the params later show on the next draw. */
    public void setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        mRootDrawable.invalidateSelf();
    }

    public RoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    @Override
    public void setImage(Drawable drawable, boolean immediate) {
        if (mActualImage != null) {
            mActualImage.setCallback(null);
        }
        if (drawable == null) {
            mActualImage = null;
        } else {
            mActualImage = attach(new ScaleTypeDrawable(drawable, mActualImageScaleType));
            mActualImage.setFaceDimen(mActualImageFaceDimen);
        }
        mRootDrawable.startFade(immediate || mFadeDuration <= 0 || mPlaceholder == null ? 0 : mFadeDuration);
    }

    @Override
    public void setFailure(Throwable throwable) {
        setImage(null, true);
    }

    @Override
    public void reset() {
        setImage(null, true);
    }

    private ScaleTypeDrawable attach(ScaleTypeDrawable drawable) {
        drawable.setCallback(mRootDrawable);
        drawable.setBounds(mRootDrawable.getBounds());
        return drawable;
    }

    /** Draws the placeholder, then the image fading in over it, inside the rounded shape. */
    private final class RootDrawable extends Drawable implements Drawable.Callback {

        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final RectF mRect = new RectF();
        private long mFadeStart;
        private int mFadeLength;
        private int mAlpha = 255;

        RootDrawable() {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mOverlayPaint.setStyle(Paint.Style.FILL);
        }

        void startFade(int durationMs) {
            mFadeLength = durationMs;
            mFadeStart = SystemClock.uptimeMillis();
            invalidateSelf();
        }

        /** The image shown, else the placeholder: e.g. the BitmapDrawable of the loaded bitmap. */
        @Override
        public Drawable getCurrent() {
            if (mActualImage != null) {
                return mActualImage.getCurrent();
            }
            return mPlaceholder != null ? mPlaceholder.getCurrent() : this;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            if (mPlaceholder != null) {
                mPlaceholder.setBounds(bounds);
            }
            if (mActualImage != null) {
                mActualImage.setBounds(bounds);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) {
                return;
            }
            RoundingParams rounding = mRoundingParams;
            if (rounding != null) {
                buildPath(bounds, rounding);
            }
            int saveCount = canvas.save();
            if (rounding != null && rounding.getOverlayColor() == 0) {
                canvas.clipPath(mPath);
            }
            float fade = mFadeLength <= 0 ? 1f
                    : Math.min(1f, (SystemClock.uptimeMillis() - mFadeStart) / (float) mFadeLength);
            if (mPlaceholder != null && (mActualImage == null || fade < 1f)) {
                mPlaceholder.setAlpha(mAlpha);
                mPlaceholder.draw(canvas);
            }
            if (mActualImage != null) {
                mActualImage.setAlpha((int) (mAlpha * fade));
                mActualImage.draw(canvas);
            }
            canvas.restoreToCount(saveCount);
            if (rounding != null) {
                drawOverlayAndBorder(canvas, bounds, rounding);
            }
            if (mActualImage != null && fade < 1f) {
                invalidateSelf();
            }
        }

        private void buildPath(Rect bounds, RoundingParams rounding) {
            mRect.set(bounds);
            mPath.reset();
            if (rounding.getRoundAsCircle()) {
                mPath.addCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2,
                        Path.Direction.CW);
            } else {
                float[] r = rounding.getCornersRadii();
                mPath.addRoundRect(mRect, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]},
                        Path.Direction.CW);
            }
        }

        private void drawOverlayAndBorder(Canvas canvas, Rect bounds, RoundingParams rounding) {
            if (rounding.getOverlayColor() != 0) {
                mPath.setFillType(Path.FillType.INVERSE_WINDING);
                int saveCount = canvas.save();
                canvas.clipRect(bounds);
                mOverlayPaint.setColor(rounding.getOverlayColor());
                canvas.drawPath(mPath, mOverlayPaint);
                canvas.restoreToCount(saveCount);
                mPath.setFillType(Path.FillType.WINDING);
            }
            float borderWidth = rounding.getBorderWidth();
            if (borderWidth > 0) {
                mBorderPaint.setColor(rounding.getBorderColor());
                mBorderPaint.setStrokeWidth(borderWidth);
                mRect.set(bounds);
                mRect.inset(borderWidth / 2, borderWidth / 2);
                mPath.reset();
                if (rounding.getRoundAsCircle()) {
                    mPath.addCircle(mRect.centerX(), mRect.centerY(),
                            Math.min(mRect.width(), mRect.height()) / 2, Path.Direction.CW);
                } else {
                    float[] r = rounding.getCornersRadii();
                    float inset = borderWidth / 2;
                    mPath.addRoundRect(mRect, new float[]{
                            Math.max(0, r[0] - inset), Math.max(0, r[0] - inset),
                            Math.max(0, r[1] - inset), Math.max(0, r[1] - inset),
                            Math.max(0, r[2] - inset), Math.max(0, r[2] - inset),
                            Math.max(0, r[3] - inset), Math.max(0, r[3] - inset)}, Path.Direction.CW);
                }
                canvas.drawPath(mPath, mBorderPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mPlaceholder != null) {
                mPlaceholder.setColorFilter(colorFilter);
            }
            if (mActualImage != null) {
                mActualImage.setColorFilter(colorFilter);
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
}
