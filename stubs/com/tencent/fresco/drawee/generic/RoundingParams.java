/* Replacement for the image pipeline library's RoundingParams: round corners or a circle, with an optional border and overlay colour. */
package com.tencent.fresco.drawee.generic;

import java.util.Arrays;

public class RoundingParams {

    private boolean mRoundAsCircle;
    /** Top-left, top-right, bottom-right, bottom-left. */
    private final float[] mCornersRadii = new float[4];
    private int mOverlayColor;
    private int mBorderColor;
    private float mBorderWidth;

    public static RoundingParams asCircle() {
        return new RoundingParams().setRoundAsCircle(true);
    }

    public static RoundingParams fromCornersRadius(float radius) {
        return new RoundingParams().setCornersRadius(radius);
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }

    public RoundingParams setCornersRadius(float radius) {
        Arrays.fill(mCornersRadii, radius);
        return this;
    }

    public RoundingParams setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mCornersRadii[0] = topLeft;
        mCornersRadii[1] = topRight;
        mCornersRadii[2] = bottomRight;
        mCornersRadii[3] = bottomLeft;
        return this;
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    public float[] getCornersRadii() {
        return mCornersRadii;
    }

    /** The colour painted outside the rounded shape, as if the view sat on that colour; 0 for none. */
    public RoundingParams setOverlayColor(int overlayColor) {
        mOverlayColor = overlayColor;
        return this;
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }

    public RoundingParams setBorder(int color, float width) {
        mBorderColor = color;
        mBorderWidth = width;
        return this;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }
}
