/* Replacement for the image pipeline library's ImageFormat: the encodings the pipeline tells apart. */
package com.tencent.fresco.imageformat;

public enum ImageFormat {
    JPEG,
    PNG,
    GIF,
    BMP,
    WEBP,
    SHARPP,
    SHARPP_ANIMATE,
    UNKNOWN
}
