package app.lyric.model;

/**
 * One timed span of a sentence: text[mStart, mEnd) plays from mStartTime for mDuration. The end
 * index is exclusive, as substring uses it, and instances never change.
 */
public class LyricCharacter {
    public final long mStartTime;
    public final long mDuration;
    public final int mStart;
    public final int mEnd;

    /**
     * @param startTime start time of the character
     * @param duration duration of the character
     * @param start character start position in the sentence
     * @param end character end position in the sentence
     */
    public LyricCharacter(long startTime, long duration, int start, int end) {
        mStartTime = startTime;
        mDuration = duration;
        mStart = start;
        mEnd = end;
    }

    @Override
    public String toString() {
        StringBuilder buf  = new StringBuilder();
        buf.append("mStartTime:").append(mStartTime)
            .append(", mDuration:").append(mDuration)
            .append(", mStart:").append(mStart)
            .append(", mEnd:").append(mEnd);
        return new StringBuilder().append("LyricCharacter -> ").append(buf.toString()).toString();
    }
}
