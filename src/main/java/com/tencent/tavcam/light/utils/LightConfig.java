package com.tencent.tavcam.light.utils;

/**
 * Which LUT wins when both the template and the chosen filter have one: 0 the template's
 * (default), 1 the filter's.
 */
public class LightConfig {

    public static final int LUT_PREFER_MATERIAL = 0;
    public static final int LUT_PREFER_FILTER = 1;

    public static volatile int sLUTPrefer = LUT_PREFER_MATERIAL;

    public static int getLUTPrefer() {
        return sLUTPrefer;
    }

    public static void setLUTPrefer(int prefer) {
        sLUTPrefer = prefer;
    }

    public static void reset() {
        sLUTPrefer = LUT_PREFER_MATERIAL;
    }
}
