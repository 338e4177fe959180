package com.tencent.tavcam.music.listener;

/**
 * 播放状态回调接口
 */
public interface MPlayerCallback {

    /**
     * 准备播放回调通知
     */
    void onPreparing();

    /**
     * 准备完成回调通知
     */
    void onPrepared(int totalTime);

    /**
     * 开始播放回调通知
     */
    void onPlayStart();

    /**
     * 播放暂停回调通知
     */
    void onPaused();

    /**
     * 播放完毕通知回调接口
     */
    void onCompleted();

    /**
     * 缓冲进度回调通知
     *
     * @param progress 进度
     */
    void onBuffering(int progress);

    /**
     * 正在播放时，播放进度回调通知
     *
     * @param currentPosition 当前播放位置
     */
    void onProgress(int currentPosition, int totalTime);

    /**
     * what may hold any number of codes, including none, so check its length before reading.
     */
    void onError(int... what);
}
