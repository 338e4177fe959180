/*
 * Declares the audio source used while recording: it reports the PCM format, prepares, starts,
 * reads bytes into a caller buffer, and then releases.
 */
package com.tencent.tavcam.record.provider;

import androidx.annotation.NonNull;

public interface TAVAudioProvider {

    int getSampleRate();

    int getChannelCount();

    int getAudioFormat();

    boolean isInitialized();

    void prepare();

    int readAudio(@NonNull byte[] byteBuffer, int size);

    /**
     * 开始采集
     */
    void start();

    /**
     * 释放资源
     */
    void release();
}
