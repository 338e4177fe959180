/*
 * Declares the playback contract: prepare a MusicData, then play, pause, seek, loop, adjust volume
 * and query position, duration and state, and finally release.
 */
package com.tencent.tavcam.music.protocol;

import com.tencent.tavcam.music.listener.MPlayerCallback;
import com.tencent.tavcam.music.model.MusicData;

/**
 * 音频播放接口
 */
public interface IAudioPlayerInteract {

    /**
     * 是否有音频播放
     */
    boolean hasAudio();

    /**
     * 获取播放时间点
     */
    long getCurPosition();

    /**
     * AudioPlayerComponent returns the MusicData from the last prepare here, or null before any
     * prepare and after release.
     */
    MusicData getDataSource();

    /**
     * 获取当前音频时长
     */
    long getDuration();

    /**
     * 当前是否正在播放
     */
    boolean isPlaying();

    /**
     * 准备音频数据
     * @param data
     */
    void prepare(MusicData data);

    /**
     * 暂停当前音频播放
     */
    void pause();

    /**
     * 开始播放音频
     *
     */
    void play();


    /**
     * 释放资源
     */
    void release();

    /**
     * 设置音频播放时间点
     * @param positionMs
     */
    void seekTo(long positionMs);

    /**
     * AudioPlayerComponent passes this straight to the underlying player.
     */
    void setLooping(boolean looping);

    /**
     * 设置回调
     * @param callback
     */
    void setPlayerCallback(MPlayerCallback callback);

    /**
     * 设置媒体播放音量
     */
    void setVolume(float v);
}
