/*
 * Minimum face width and height as fractions of the frame, used by checkFaceSize.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.face;

public class LightLimitFaceSize {
    public final float width;
    public final float height;

    /**
     * Height comes first in the argument list, before width.
     */
    public LightLimitFaceSize(float height, float width) {
        this.width = width;
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }
}
