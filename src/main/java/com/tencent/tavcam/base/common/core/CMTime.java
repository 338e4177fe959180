package com.tencent.tavcam.base.common.core;

/**
 * A time as value / timescale seconds (e.g. 33333 / 1000000 is about 33 ms).
 */
public class CMTime {

    public final long value;
    public final int timescale;

    public CMTime(long value, int timescale) {
        this.value = value;
        this.timescale = timescale <= 0 ? 1 : timescale;
    }

    public long getTimeUs() {
        return value * 1000000L / timescale;
    }

    @Override
    public String toString() {
        return value + "/" + timescale;
    }
}
