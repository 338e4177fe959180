/*
 * Serializable holder of a live's three video slots: forecast, live and playback. The aliases
 * getPreviewVideo, getLiveVideo, getReplayVideo and getExtVideo each return one of these fields
 * unchanged, and getReplayVideo and getExtVideo both return playback.
 */
package com.tencent.news.ui.videopage.livevideo.model;

import com.tencent.news.model.pojo.VideoInfo;

import java.io.Serializable;

public class LiveVideos implements Serializable {

    public static final long serialVersionUID = -5379204443458380478L;

    public VideoInfo forecast;
    public VideoInfo live;
    public VideoInfo playback;

    public VideoInfo getForecast() {
        return forecast;
    }

    public VideoInfo getLive() {
        return live;
    }

    public VideoInfo getPlayback() {
        return playback;
    }

    public String getLiveProgid() {
        // Gives "" when there is no live video or it has no broadcast; otherwise the broadcast's
        // progid is passed through as it is.
        if (live != null) {
            if (live.broadcast != null) {
                return live.broadcast.getProgid();
            }
        }
        return "";
    }

    public void setForecast(VideoInfo forecast) {
        this.forecast = forecast;
    }

    public void setLive(VideoInfo live) {
        this.live = live;
    }

    public void setPlayback(VideoInfo playback) {
        this.playback = playback;
    }

    /**
     * The recorded video a finished live is replayed with (mixed with the live's pictures).
     */
    public VideoInfo getExtVideo() {
        return getPlayback();
    }

    public VideoInfo getReplayVideo() {
        return getPlayback();
    }

    public VideoInfo getLiveVideo() {
        return getLive();
    }

    /**
     * The preview shown before the live starts.
     */
    public VideoInfo getPreviewVideo() {
        return getForecast();
    }
}
