/* Replacement for the image pipeline library's ScalingUtils: the ways an image is fitted into its view, as a matrix. */
package com.tencent.fresco.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.tencent.fresco.drawee.pojo.FaceDimen;

public final class ScalingUtils {

    /** Where the golden section of an image's height lies, from the top. */
    public static final float GOLDEN_SECTION = 0.382f;

    private ScalingUtils() {
    }

    public enum ScaleType {
        /** Unscaled, at the top left. */
        MATRIX,
        /** Stretched to fill the view. */
        FIT_XY,
        FIT_START,
        FIT_CENTER,
        FIT_END,
        /** Unscaled, centred. */
        CENTER,
        /** Covers the view, centred, cropping the overflow. */
        CENTER_CROP,
        /** Fits inside the view, centred, never enlarged. */
        CENTER_INSIDE,
        /** Covers the view, keeping the band around the upper golden section of the height. */
        GOLODEN_SELETION,
        /** Covers the view, centred on the face given by a FaceDimen (centred when none). */
        FACE,
        /** As wide as the view, centred vertically. */
        FIT_X
    }

    /**
     * Sets outTransform to draw a child of the given size into parentRect.
     *
     * @param face where the face is in the child, for FACE; may be null
     */
    public static Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                      ScaleType scaleType, FaceDimen face) {
        int parentWidth = parentRect.width();
        int parentHeight = parentRect.height();
        float scaleX = (float) parentWidth / childWidth;
        float scaleY = (float) parentHeight / childHeight;
        float scale;
        float dx;
        float dy;
        switch (scaleType) {
            case FIT_XY:
                outTransform.setScale(scaleX, scaleY);
                outTransform.postTranslate(parentRect.left, parentRect.top);
                return outTransform;
            case FIT_START:
                scale = Math.min(scaleX, scaleY);
                dx = 0;
                dy = 0;
                break;
            case FIT_CENTER:
                scale = Math.min(scaleX, scaleY);
                dx = (parentWidth - childWidth * scale) * 0.5f;
                dy = (parentHeight - childHeight * scale) * 0.5f;
                break;
            case FIT_END:
                scale = Math.min(scaleX, scaleY);
                dx = parentWidth - childWidth * scale;
                dy = parentHeight - childHeight * scale;
                break;
            case CENTER:
                scale = 1f;
                dx = (parentWidth - childWidth) * 0.5f;
                dy = (parentHeight - childHeight) * 0.5f;
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(scaleX, scaleY));
                dx = (parentWidth - childWidth * scale) * 0.5f;
                dy = (parentHeight - childHeight * scale) * 0.5f;
                break;
            case GOLODEN_SELETION:
                scale = Math.max(scaleX, scaleY);
                dx = (parentWidth - childWidth * scale) * 0.5f;
                dy = (parentHeight - childHeight * scale) * GOLDEN_SECTION;
                break;
            case FACE:
                scale = Math.max(scaleX, scaleY);
                float focusX = 0.5f;
                float focusY = 0.5f;
                if (face != null && face.width > 0 && face.height > 0) {
                    focusX = (face.x + face.width / 2) / childWidth;
                    focusY = (face.y + face.height / 2) / childHeight;
                }
                dx = clamp(parentWidth * 0.5f - focusX * childWidth * scale, parentWidth - childWidth * scale, 0);
                dy = clamp(parentHeight * 0.5f - focusY * childHeight * scale, parentHeight - childHeight * scale, 0);
                break;
            case FIT_X:
                scale = scaleX;
                dx = 0;
                dy = (parentHeight - childHeight * scale) * 0.5f;
                break;
            case CENTER_CROP:
                scale = Math.max(scaleX, scaleY);
                dx = (parentWidth - childWidth * scale) * 0.5f;
                dy = (parentHeight - childHeight * scale) * 0.5f;
                break;
            case MATRIX:
            default:
                scale = 1f;
                dx = 0;
                dy = 0;
                break;
        }
        outTransform.setScale(scale, scale);
        outTransform.postTranslate(Math.round(parentRect.left + dx), Math.round(parentRect.top + dy));
        return outTransform;
    }

    private static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
