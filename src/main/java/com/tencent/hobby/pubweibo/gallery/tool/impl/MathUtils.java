package com.tencent.hobby.pubweibo.gallery.tool.impl;

public class MathUtils {

    /**
     * An ARGB color is opaque when its alpha byte is 0xFF.
     */
    public static boolean isOpaque(int color) {
        return color >>> 24 == 0xFF;
    }
}
