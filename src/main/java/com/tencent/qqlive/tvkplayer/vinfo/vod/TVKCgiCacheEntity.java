/*
 * Cache entry that pairs a TVKVideoInfo with three int values for DRM, video codec and HDR10
 * enhancement, read and written only through plain getters and setters.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import java.io.Serializable;

public class TVKCgiCacheEntity implements Serializable {
    /**
     * Fixed at -1, so stored entries keep deserializing only while this value stays unchanged.
     */
    public static final long serialVersionUID = -1;
    public int drm;
    public TVKVideoInfo videoInfo;
    public int videoCodec;

    public int mHdr10EnHance;
    public void setVideoInfo(TVKVideoInfo info) {
        this.videoInfo = info;
    }



    public int getHdr10EnHance() {
        return mHdr10EnHance;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public TVKVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    public int getDrm() {
        return drm;
    }

    public void setHdr10EnHance(int HdrEnhance) {
        this.mHdr10EnHance = HdrEnhance;
    }



    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }
}
