package com.tencent.tavcam.base.common.core;

/**
 * A size in pixels.
 */
public class CGSize {

    public float width;
    public float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
