package com.tencent.tavcam.uibusiness.common.utils;

import java.util.Locale;

/**
 * Times as shown on the camera screen.
 */
public class TimeFormatUtils {

    /**
     * The recorded length shown while recording, with one decimal, e.g. 12.3 seconds as "12.3s".
     */
    public static String getDurationInRecord(float seconds) {
        return String.format(Locale.ROOT, "%.1fs", Math.max(0f, seconds));
    }
}
