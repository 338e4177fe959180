/*
 * Plain data holder for a media item. It has an index that stays -1 until set, texts for label,
 * file path and effect id, in and out points, a length as longs, and a time range.
 */
package rhythm.template;

import app.media.core.LayoutFlags;
import app.media.core.TimeRange;

public class MediaItem2 {

    public int index = -1;
    public String label = "";
    public String filePath = "";
    public String effectId = "";
    public long inPoint = 0;
    public long outPoint = 0;
    public long length = 0;

    /**
     * Each instance gets its own TimeRange object, built from two LayoutFlags.ZERO values, so
     * setTimeRange is needed to share one.
     */
    public TimeRange timeRange = new TimeRange(LayoutFlags.ZERO, LayoutFlags.ZERO);

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public long getLength() {
        return length;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public String getEffectId() {
        return effectId;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
