/*
 * Moves a timestamp onto the elapsedRealtime millisecond clock when it sits closer to the uptime
 * clock; for example, with elapsed 5000, uptime 3000 and timestamp 2990, the result is 4990.
 */
package com.tencent.tavcam.light.ar;

import android.os.SystemClock;

public class ZenvoNoUtils {

    public static final long NANOS_TO_MS = 1000000;
    public static final String TAG = "ZenvoNoUtils";

    public static long updateTimestamp(long lightTimestamp) {
        long lightRealTime = SystemClock.elapsedRealtimeNanos() / NANOS_TO_MS;
        long systemRealTime = SystemClock.uptimeMillis();
        if (Math.abs(lightRealTime - lightTimestamp) > Math.abs(systemRealTime - lightTimestamp)) {
            lightTimestamp += (lightRealTime - systemRealTime);
        }
        return lightTimestamp;
    }
}
