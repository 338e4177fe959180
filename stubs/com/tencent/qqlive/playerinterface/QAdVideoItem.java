/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): one ad video of a play list, as plain data. */
package com.tencent.qqlive.playerinterface;

public class QAdVideoItem {

    private String vid;
    private String cid;
    private long duration;
    private String encodeFormat;
    private String cachePath;
    private String definition;
    private long fileSize;
    private String playUrl;
    private boolean cached;
    private String playId;
    private boolean maxView;
    private long maxViewDuration;

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public long getDuration() {
        return duration;
    }

    public String getEncodeFormat() {
        return encodeFormat;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getDefinition() {
        return definition;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public boolean isCached() {
        return cached;
    }

    public String getPlayId() {
        return playId;
    }

    public boolean isMaxView() {
        return maxView;
    }

    public long getMaxViewDuration() {
        return maxViewDuration;
    }
}
