/*
 * Turns an elapsed time and a proposed delay into a delay snapped to a sorted list of intervals,
 * optionally offset by a fixed base. The constructor copies and sorts the intervals once.
 * computeDelay and computeDelayWithoutBase both call computeDelayInternal, which either keeps the
 * delay or clamps it through clampToIntervals.
 */
package app.timing.core;

public class DelayCalculator {
    /**
     * Sorted ascending copy; it stays null when no intervals or an empty array were given, and
     * clamping then returns its input unchanged.
     */
    public long[] intervals;
    public final long baseDelay;
    public long minDelay;

    public DelayCalculator(long[] intervals, long baseDelay, long minDelay) {
        this.baseDelay = baseDelay;
        if (intervals != null) {
            this.minDelay = minDelay;
            copySorted(intervals);
        }
    }

    // Copies the given values and sorts the copy in ascending order.
    private void copySorted(long[] intervals) {
        if (intervals != null && intervals.length != 0) {
            this.intervals = new long[intervals.length];
            System.arraycopy(intervals, 0, this.intervals, 0, intervals.length);
            // Exchange sort on the copy: after pass i, slot i holds the smallest remaining value,
            // e.g. {30,10,20} becomes {10,20,30}.
            for (int i = 0; i < this.intervals.length - 1; i++) {
                for (int j = i + 1; j < this.intervals.length; j++) {
                    if (this.intervals[j] < this.intervals[i]) {
                        long temp = this.intervals[i];
                        this.intervals[i] = this.intervals[j];
                        this.intervals[j] = temp;
                    }
                }
            }
        }
    }

    /**
     * Always applies the base; allowBase is passed as the force flag, so true keeps the fallback
     * unchanged unless either input is negative.
     */
    public long computeDelay(long elapsed, long fallback, boolean allowBase) {
        return this.computeDelayInternal(elapsed, fallback, allowBase, true);
    }

    // Raises the delay to the first sorted interval above it; the result is never negative.
    private long clampToIntervals(long delay) {
        if (intervals == null) {
            return delay;
        }

        // With intervals {10,20,30}: delay 15 becomes 20, delay 35 passes every interval and stays
        // 35, and delay -1 becomes 10.
        for (int i = 0; i < intervals.length; i++) {
            if (delay >= intervals[i]) {
                continue;
            }
            delay = intervals[i];
            break;
        }

        return delay <= 0 ? 0 : delay;
    }

    // Negative inputs snap to the first interval; forced or early calls keep the given delay.
    private long computeDelayInternal(long elapsed, long delay, boolean force, boolean applyBase) {
        long result = 0;
        // When applyBase is false the base is zero, so the subtraction and addition below cancel
        // out.
        long base = applyBase ? this.baseDelay : result;
        if (delay < result || elapsed < result) {
            delay = clampToIntervals(-1);
        } else if (!force && elapsed >= this.minDelay + delay) {
            // The base is taken off before clamping and added back at the end; e.g. base 5,
            // intervals {10,20}, delay 12 gives clamp(7)=10, returned as 15.
            delay = clampToIntervals(delay - base);
        } else {
            return delay;
        }

        return delay + base;
    }

    public long computeDelayWithoutBase(long elapsed, long delay, boolean force) {
        return this.computeDelayInternal(elapsed, delay, force, false);
    }
}
