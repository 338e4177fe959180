/* Replacement for the image pipeline library's ImageInfo: what listeners learn about a loaded image. */
package com.tencent.fresco.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
