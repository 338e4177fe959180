/*
 * Represents one item of a video list with its display data, a sort time and a level. Two entries
 * are equal when their videoIds match, except when both are valid and either id is -1; then their
 * whitespace-normalized descs are compared instead. Sorting uses sortTime in ascending order and
 * is independent of equals, so entries can compare as 0 while being unequal. clone gives a
 * field-by-field copy.
 */
package app.tab.model.video;

import android.text.TextUtils;

/**
 * VideoEntry, holds the values of a video list item
 *
 */
public class VideoEntry implements Comparable<VideoEntry>, Cloneable {
    public String title;
    public long updateTime;
    public int rank;
    public String desc;
    public int playCount;
    public int duration;
    public String cover;
    public boolean hasAd;
    public boolean valid;
    public String category;
    public long videoId;

    public long sortTime;  // 排序使用的时间，与updateTime 分开保存

    /**
     * Starts at MIN_LEVEL, but setLevel stores any value without clamping it to the
     * MIN_LEVEL..MAX_LEVEL range.
     */
    public int level = 1;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 30;

    /**
     * 对比两个视频是否一致, 标准: videoId相同,或者两者都有效且任一videoId为-1时desc相同
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o == null || !(o instanceof VideoEntry)) {
            return false;
        }

        VideoEntry oe = (VideoEntry) o;
        // Example: ids -1 and 42, both valid, with descs "a  b " and "a b", are equal after
        // trimming and collapsing runs of spaces. If either entry is invalid, -1 is compared
        // against 42 and they are unequal.
        if (valid && oe.valid && (-1 == videoId || -1 == oe.videoId)) {
            // 如果videoId 为-1，表示不使用这个字段，
            // 使用desc作为标识
            String d1 = oe.desc;
            if (null != d1) {
                // Only space characters are collapsed. Tabs and newlines inside the text still
                // count toward the comparison.
                d1 = d1.trim().replaceAll(" +", " ");
            }
            String d2 = desc;
            if (null != d2) {
                d2 = d2.trim().replaceAll(" +", " ");
            }

            // TextUtils.equals treats two null descs as equal.
            ret = TextUtils.equals(d1, d2);
        } else {
            ret = oe.videoId == videoId;
        }

        return ret;
    }

    /**
     * equals may match entries with different videoIds (via desc) and different descs (via id),
     * so no field can feed the hash; a constant keeps equal entries in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setSortTime(long t) {
        this.sortTime = t;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getSortTime() {
        return sortTime;
    }

    public int getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public boolean hasAd() {
        return hasAd;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public VideoEntry clone() {
        VideoEntry ret = null;
        try {
            // Object.clone copies each field. Every field is a primitive or a String, so the copy
            // shares only immutable String objects.
            ret = (VideoEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayCount(int count) {
        this.playCount = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int compareTo(VideoEntry other) {
        // Orders ascending by sortTime, with updateTime playing no part. Comparing with == and >
        // instead of subtracting keeps large long differences from overflowing the int result.
        if (other.sortTime == sortTime) {
            return 0;
        } else if (other.sortTime > sortTime) {
            return -1;
        }

        return 1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
