package com.tencent.tavcam.base.common.utils;

/**
 * Conversions between time units.
 */
public class TimeUtils {

    public static float msToS(long ms) {
        return ms / 1000f;
    }

    public static long nsToMs(long ns) {
        return ns / 1000000L;
    }

    public static long nsToUs(long ns) {
        return ns / 1000L;
    }

    public static long usToMs(long us) {
        return us / 1000L;
    }
}
