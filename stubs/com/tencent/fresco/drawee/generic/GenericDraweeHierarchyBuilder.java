/* Replacement for the image pipeline library's GenericDraweeHierarchyBuilder: builds a hierarchy with placeholder, scale types, fade and rounding. */
package com.tencent.fresco.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tencent.fresco.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

    public static final int DEFAULT_FADE_DURATION = 300;
    public static final ScalingUtils.ScaleType DEFAULT_SCALE_TYPE = ScalingUtils.ScaleType.CENTER_INSIDE;
    public static final ScalingUtils.ScaleType DEFAULT_ACTUAL_IMAGE_SCALE_TYPE = ScalingUtils.ScaleType.CENTER_CROP;

    Drawable mPlaceholderImage;
    ScalingUtils.ScaleType mPlaceholderImageScaleType = DEFAULT_SCALE_TYPE;
    ScalingUtils.ScaleType mActualImageScaleType = DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
    int mFadeDuration = DEFAULT_FADE_DURATION;
    RoundingParams mRoundingParams;

    /** The drawables come ready-made from the callers, so the resources are not read. */
    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable placeholderDrawable) {
        mPlaceholderImage = placeholderDrawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable placeholderDrawable,
                                                             ScalingUtils.ScaleType placeholderImageScaleType) {
        mPlaceholderImage = placeholderDrawable;
        if (placeholderImageScaleType != null) {
            mPlaceholderImageScaleType = placeholderImageScaleType;
        }
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType actualImageScaleType) {
        if (actualImageScaleType != null) {
            mActualImageScaleType = actualImageScaleType;
        }
        return this;
    }

    /** Milliseconds the image takes to fade in over the placeholder; 0 shows it at once. */
    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        mFadeDuration = fadeDuration;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
