package app.media.core;

/**
 * A point or length on a timeline: value units of 1/timescale seconds (timescale 1000 counts
 * milliseconds, the unit the timeline code works in). Instances are immutable; arithmetic gives
 * new ones in the finer of the two timescales.
 *
 * The timeline code names several operations in more than one way: plus/add, minus/sub,
 * isSame/isEqual/isEqualTo, isAfter/isGreaterThan, isBefore/isLessThan.
 */
public final class LayoutFlags implements Comparable<LayoutFlags> {

    public static final int MILLIS = 1000;

    public static final LayoutFlags ZERO = new LayoutFlags(0, MILLIS);
    /**
     * The smallest step of the timeline, one millisecond.
     */
    public static final LayoutFlags UNIT = new LayoutFlags(1, MILLIS);
    /**
     * No position: inserting at it appends at the end.
     */
    public static final LayoutFlags INVALID = new LayoutFlags(-1, MILLIS);
    /**
     * The position used when the caller names none; the same as INVALID.
     */
    public static final LayoutFlags DEFAULT = INVALID;

    public final long value;
    public final int timescale;

    public LayoutFlags(long value, int timescale) {
        this.value = value;
        this.timescale = timescale <= 0 ? MILLIS : timescale;
    }

    public LayoutFlags(long millis) {
        this(millis, MILLIS);
    }

    public static LayoutFlags of(long millis) {
        return new LayoutFlags(millis, MILLIS);
    }

    public long getValue() {
        return value;
    }

    public long toMillis() {
        return timescale == MILLIS ? value : value * MILLIS / timescale;
    }

    public float getSeconds() {
        return (float) value / timescale;
    }

    private long valueIn(int scale) {
        return scale == timescale ? value : value * scale / timescale;
    }

    private int finerScale(LayoutFlags other) {
        return Math.max(timescale, other.timescale);
    }

    public LayoutFlags plus(LayoutFlags other) {
        if (other == null) {
            return this;
        }
        int scale = finerScale(other);
        return new LayoutFlags(valueIn(scale) + other.valueIn(scale), scale);
    }

    public LayoutFlags minus(LayoutFlags other) {
        if (other == null) {
            return this;
        }
        int scale = finerScale(other);
        return new LayoutFlags(valueIn(scale) - other.valueIn(scale), scale);
    }

    public LayoutFlags scale(float factor) {
        return new LayoutFlags(Math.round(value * (double) factor), timescale);
    }

    /**
     * Whether other lies within the length from zero to this.
     */
    public boolean contains(LayoutFlags other) {
        return other != null && other.value >= 0 && compareTo(other) >= 0;
    }

    @Override
    public int compareTo(LayoutFlags other) {
        int scale = finerScale(other);
        return Long.compare(valueIn(scale), other.valueIn(scale));
    }

    public boolean isSame(LayoutFlags other) {
        return other != null && compareTo(other) == 0;
    }

    public boolean isAfter(LayoutFlags other) {
        return other != null && compareTo(other) > 0;
    }

    public boolean isBefore(LayoutFlags other) {
        return other != null && compareTo(other) < 0;
    }

    public LayoutFlags add(LayoutFlags other) {
        return plus(other);
    }

    public LayoutFlags sub(LayoutFlags other) {
        return minus(other);
    }

    public boolean isEqual(LayoutFlags other) {
        return isSame(other);
    }

    public boolean isEqualTo(LayoutFlags other) {
        return isSame(other);
    }

    public boolean isGreaterThan(LayoutFlags other) {
        return isAfter(other);
    }

    public boolean isLessThan(LayoutFlags other) {
        return isBefore(other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LayoutFlags && isSame((LayoutFlags) o);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(toMillis());
    }

    @Override
    public String toString() {
        return value + "/" + timescale;
    }
}
