package com.tencent.hobby.pubweibo.pojo;

/**
 * Exposes an image's display, GIF, compressed and original URLs, its size as strings, and its
 * text.
 */
public interface BaseImageItem {
    String getImageUrl();
    String getImageGifUrl();
    String getImageCompressUrl();
    String getImageOrigUrl();
    String getWidth();
    String getHeight();
    String getText();
}
