/*
 * Per-segment settings of a recorded clip as stored in a draft. These are the scaled video and
 * cover paths, the duration, the LUT filter choice, the speed, the music choice with its start
 * offset, and the effect ids. It is a plain Gson bean with public fields and matching getters and
 * setters, so Gson reads and writes the fields directly under the annotated names.
 */
package com.tencent.tavcam.draft.protocol.model;

import com.google.gson.annotations.SerializedName;

/**
 * With no constructor, a new instance has null paths and ids, zero duration and zero start time,
 * and a speed of 0 rather than 1.
 */
public class DraftVideoSegment {
    /**
     * 缩放处理的视频
     */
    @SerializedName("mergePath")
    public String mergePath;

    /**
     * 背景封面
     */
    @SerializedName("coverPath")
    public String coverPath;

    /**
     * 片段时长
     */
    @SerializedName("duration")
    public long duration;

    /**
     * LUT 滤镜id
     */
    @SerializedName("filterId")
    public String filterId;

    /**
     * 是否是LUT滤镜优先
     */
    @SerializedName("lUTPrefer")
    public int lUTPrefer;

    /**
     * 视频变速
     */
    @SerializedName("speed")
    public float speed;

    /**
     * 音乐id
     */
    @SerializedName("musicId")
    public String musicId;

    /**
     * 音乐原始数据
     */
    @SerializedName("musicPath")
    public String musicPath;

    /**
     * 音乐开始时间
     */
    @SerializedName("musicStartTime")
    public long musicStartTime;

    /**
     * 特效分类id
     */
    @SerializedName("magicCategoryId")
    public String magicCategoryId;
    /**
     * 特效id
     */
    @SerializedName("magicId")
    public String magicId;

    public String getCoverPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getMagicCategoryId() {
        return magicCategoryId;
    }

    public String getMagicId() {
        return magicId;
    }

    public String getMergePath() {
        return mergePath;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public long getMusicStartTime() {
        return musicStartTime;
    }

    public float getSpeed() {
        return speed;
    }

    public int getlUTPrefer() {
        return lUTPrefer;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * The class fixes no unit for duration, and nothing converts or checks the value.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setMagicCategoryId(String magicCategoryId) {
        this.magicCategoryId = magicCategoryId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    public void setMergePath(String mergePath) {
        this.mergePath = mergePath;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMusicStartTime(long musicStartTime) {
        this.musicStartTime = musicStartTime;
    }

    /**
     * Speed is stored as given with no range check, so zero or negative values pass through.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * The name keeps the field's lower-case l and upper-case UT, matching the serialized key
     * lUTPrefer.
     */
    public void setlUTPrefer(int lUTPrefer) {
        this.lUTPrefer = lUTPrefer;
    }
}
