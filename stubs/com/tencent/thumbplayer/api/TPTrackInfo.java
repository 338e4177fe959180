/* Stand-in for the ThumbPlayer SDK (not served by any registry): one audio, video or subtitle track of the current media. */
package com.tencent.thumbplayer.api;

public class TPTrackInfo {
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_SUBTITLE = 3;

    public String name;
    public int trackType;
    public boolean isSelected;
    public boolean isInternal;
    public boolean isExclusive;

    public String getName() {
        return name;
    }

    public int getTrackType() {
        return trackType;
    }
}
