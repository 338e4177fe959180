/* Replacement for the image pipeline library's ResizeOptions: the size an image is decoded for. */
package com.tencent.fresco.imagepipeline.common;

public class ResizeOptions {

    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
