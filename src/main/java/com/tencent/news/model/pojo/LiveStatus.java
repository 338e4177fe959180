package com.tencent.news.model.pojo;

import com.tencent.news.ui.videopage.livevideo.model.LiveVideos;

import java.io.Serializable;

/**
 * State of a live: retCode "0" with the live info and its videos, or a negative code with the
 * error text ("-2" not started, "-3" ended).
 */
public class LiveStatus implements Serializable {
    public static final long serialVersionUID = 4166320262404962190L;

    public String retCode;
    public String error;
    public LiveInfo liveInfo;
    public LiveVideos videos;

    public String getRetCode() {
        return retCode == null ? "" : retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public LiveVideos getVideos() {
        return videos;
    }
}
