package app.media.core;

/**
 * A stretch of a timeline: where it starts and how long it lasts. Values are in milliseconds
 * where the code reads them as numbers (getStartValue, getEndValue, getDurationMs).
 */
public class TimeRange implements Cloneable {

    public static final TimeRange INVALID = new TimeRange(LayoutFlags.INVALID, LayoutFlags.INVALID);

    private LayoutFlags start;
    private LayoutFlags duration;

    public TimeRange(LayoutFlags start, LayoutFlags duration) {
        this.start = start != null ? start : LayoutFlags.ZERO;
        this.duration = duration != null ? duration : LayoutFlags.ZERO;
    }

    public LayoutFlags getStart() {
        return start;
    }

    public LayoutFlags getDuration() {
        return duration;
    }

    public LayoutFlags getEnd() {
        return start.plus(duration);
    }

    public void setStart(LayoutFlags start) {
        this.start = start != null ? start : LayoutFlags.ZERO;
    }

    /**
     * Sets the length of the range; its end becomes start + duration.
     */
    public void setEnd(LayoutFlags duration) {
        this.duration = duration != null ? duration : LayoutFlags.ZERO;
    }

    public long getStartValue() {
        return start.toMillis();
    }

    public long getEndValue() {
        return getEnd().toMillis();
    }

    public long getDurationMs() {
        return duration.toMillis();
    }

    /**
     * A range is valid when it starts at or after zero and has no negative length.
     */
    public boolean isValid() {
        return start.value >= 0 && duration.value >= 0;
    }

    /**
     * Whether other lies wholly inside this range.
     */
    public boolean containsRange(TimeRange other) {
        return other != null && other.start.compareTo(start) >= 0 && other.getEnd().compareTo(getEnd()) <= 0;
    }

    public boolean contains(TimeRange other) {
        return containsRange(other);
    }

    @Override
    public TimeRange clone() {
        return new TimeRange(start, duration);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimeRange)) {
            return false;
        }
        TimeRange other = (TimeRange) o;
        return start.equals(other.start) && duration.equals(other.duration);
    }

    @Override
    public int hashCode() {
        return start.hashCode() * 31 + duration.hashCode();
    }

    @Override
    public String toString() {
        return "[" + start + ", +" + duration + "]";
    }
}
