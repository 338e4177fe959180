package com.tencent.tavcam.picker.utils;

import java.util.Locale;

/**
 * Formats media durations for the picker's thumbnails.
 */
public class TimeFormatUtil {
    /**
     * "mm:ss" for a duration in ms ("h:mm:ss" from one hour on); seconds are rounded, so 1500 ms gives "00:02".
     */
    public static String getDuration(long durationMs) {
        long seconds = Math.max(0, Math.round(durationMs / 1000.0));
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
