/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2;

/** The windows of the prepared source: one duration (ms, or C.TIME_UNSET) per window. */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(new long[0]);
    private final long[] windowDurationsMs;

    public Timeline(long[] windowDurationsMs) {
        this.windowDurationsMs = windowDurationsMs;
    }

    public boolean isEmpty() {
        return windowDurationsMs.length == 0;
    }

    public int getWindowCount() {
        return windowDurationsMs.length;
    }

    public long getWindowDurationMs(int index) {
        return windowDurationsMs[index];
    }
}
