package com.tencent.tavcam.base.render.utils;

/**
 * The full-screen quad drawn as a triangle strip: positions (x, y) and texture coordinates
 * (s, t), two floats per vertex.
 */
public class CoordinateUtils {

    public static final float[] DEFAULT_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_VERTICES = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates flipped vertically. */
    public static final float[] TEXTURE_VERTICES_FLIP_Y = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
}
