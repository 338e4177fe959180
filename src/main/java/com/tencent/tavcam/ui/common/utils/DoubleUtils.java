package com.tencent.tavcam.ui.common.utils;

/**
 * Comparison of floating point values within a small tolerance.
 */
public class DoubleUtils {

    public static final double EPSILON = 1e-6;

    public static boolean isEquals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
