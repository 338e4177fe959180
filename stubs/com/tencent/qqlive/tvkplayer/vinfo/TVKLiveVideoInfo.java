/* Stand-in for the TVK video player SDK (not served by any registry): the video-info of a live stream, kept as plain data. */
package com.tencent.qqlive.tvkplayer.vinfo;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public class TVKLiveVideoInfo extends TVKNetVideoInfo {

    private String[] urls = new String[0];
    private int streamFormat;
    private String errorDetail = "";
    private String progId = "";
    private int liveType;
    private int cdnFlag;
    private String cdn = "";
    private String playUrl = "";
    private String streamId = "";
    private String errInfo = "";
    private int subErrType;
    private long playTime;

    public TVKLiveVideoInfo() {
    }

    /** Play urls, one per CDN. */
    public String[] ʻ() {
        return urls;
    }

    /** Stream format: 1 flv, 2 hls. */
    public int ʾʾ() {
        return streamFormat;
    }

    /** Detail of the last error. */
    public String ˆˆ() {
        return errorDetail;
    }

    /** Program id. */
    public String ˉ() {
        return progId;
    }

    /** Kind of live stream. */
    public int ˉˉ() {
        return liveType;
    }

    /** CDN flag. */
    public int ˑ() {
        return cdnFlag;
    }

    /** CDN name. */
    public String ـ() {
        return cdn;
    }

    /** Play url. */
    public String ٴ() {
        return playUrl;
    }

    /** Stream id. */
    public String ᐧ() {
        return streamId;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public int getSubErrType() {
        return subErrType;
    }

    /** Time the stream has been playing, in seconds. */
    public long getPlayTime() {
        return playTime;
    }
}
