package com.tencent.tavcam.business.recorder.listener;

import com.tencent.tavcam.business.recorder.state.RecordError;

/**
 * 视频录制和合成监听器
 */
public interface RecordListener {
    //录制开始
    void onRecordStart();

    /**
     * 录制进度回调
     * @param progress 已经录制完的视频片段（不包括当前正在录制片段）的总时长，单位微秒
     */
    void onRecordProgress(long progress);

    /**
     * 录制停止
     * @param success 结束录制后，是否成功，通常用于消息提示
     */
    void onRecordStop(boolean success);

    /**
     * 录制失败
     */
    void onRecordFailed(@RecordError.ErrorType int errorType);

    /**
     * 视频合成开始
     */
    void onComposing();

    /**
     * 视频合成结束
     */
    void onComposeEnd();

    /**
     * 视频合成失败
     * <p>
     * <p>
     * onRecordFailed 不会再调用
     */
    void onComposeFailed();
}
