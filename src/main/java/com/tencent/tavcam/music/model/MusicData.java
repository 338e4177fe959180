/*
 * Holds the editing settings for one music clip: its file path, the start point, the full audio
 * length and the length cut from it. The four fields are public, and the plain getters and setters
 * store values as given with no checks, so for example a segment length longer than the audio
 * length is accepted.
 */
package com.tencent.tavcam.music.model;

/**
 * 音乐编辑信息
 */
public class MusicData {
    public long startTime; //音乐的起播点
    public String path; //音频路径
    public long audioDuration; //音乐的时长
    public long segDuration; //音乐的截取时长

    /**
     * 获取音乐的起播点
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取音频路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取音乐的时长
     */
    public long getAudioDuration() {
        return audioDuration;
    }

    /**
     * 获取音乐的截取时长
     */
    public long getSegDuration() {
        return segDuration;
    }

    public void setSegDuration(long segDuration) {
        this.segDuration = segDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
