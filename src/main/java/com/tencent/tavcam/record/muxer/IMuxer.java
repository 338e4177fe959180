/*
 * Contract shared by DefaultMediaMuxer and FFmpegMediaMuxer; the encoder asks
 * canAddTrackWhenPrepare to decide when to call addTrack.
 */
package com.tencent.tavcam.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * 合成工具；
 */
public interface IMuxer {
    /**
     * Returns the index later passed to writeSampleData; both implementations return -1 once
     * released.
     */
    int addTrack(@NonNull MediaFormat mediaFormat);

    void release();

    /**
     * 设置视频的地址
     */
    void setLocation(float latitude, float longitude);

    void setOrientationHint(int degrees);

    void start();

    void stop();

    /**
     * 写入编码完毕的文件
     */
    void writeSampleData(int trackIndex, @NonNull ByteBuffer byteBuffer, @NonNull MediaCodec.BufferInfo bufferInfo);

    /**
     * 可以在准备时见track,就是可以在调用{@link #start()} 之前调用addTrack
     */
    boolean canAddTrackWhenPrepare();

    /**
     *
     * 是否在每个keyframe都包含CSD
     * 一般如果是硬编码合成，不需要动，因为编码OK之后就已经在keyFrame中保留了CSD数据
     * 如果自己的合成器，则需要自己合成的时候进行处理
     */
    boolean hasGlobalHeader();
}
