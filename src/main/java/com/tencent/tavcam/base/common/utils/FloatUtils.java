package com.tencent.tavcam.base.common.utils;

/**
 * Comparison of float values within a small tolerance.
 */
public class FloatUtils {

    public static final float EPSILON = 1e-6f;

    public static boolean isEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
