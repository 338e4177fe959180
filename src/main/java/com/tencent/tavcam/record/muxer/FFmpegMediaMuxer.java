/*
 * Routes the IMuxer calls to an FfmpegMuxer for the given output path, skipping each call once
 * release() has cleared the field, at which point addTrack returns -1. Unlike DefaultMediaMuxer,
 * it lets tracks be added during the encoder's prepare() and reports a global header, while
 * location is ignored.
 */
package com.tencent.tavcam.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.ffmpeg.FfmpegMuxer;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * 使用FFmeg合成；
 */
public class FFmpegMediaMuxer implements IMuxer {

    public FfmpegMuxer mMuxer;

    public FFmpegMediaMuxer(@NonNull String outputFile) {
        mMuxer = new FfmpegMuxer(outputFile);
    }

    @Override
    public boolean canAddTrackWhenPrepare() {
        // True makes TAVVideoEncoder.prepare add its track right after the codec starts.
        return true;
    }

    @Override
    public boolean hasGlobalHeader() {
        return true;
    }

    @Override
    public int addTrack(@NonNull MediaFormat mediaFormat) {
        return mMuxer != null ? mMuxer.addTrack(mediaFormat) : -1;
    }

    @Override
    public void release() {
        if (mMuxer != null) {
            // Clearing the field makes a second release() do nothing.
            mMuxer.release();
            mMuxer = null;
        }
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        //FFmpeg合成暂不支持这个属性
    }

    @Override
    public void setOrientationHint(int i) {
        if (mMuxer != null) {
            mMuxer.setOrientationHint(i);
        }
    }

    @Override
    public void start() {
        if (mMuxer != null) {
            mMuxer.start();
        }
    }

    @Override
    public void stop() {
        if (mMuxer != null) {
            mMuxer.stop();
        }
    }

    @Override
    public void writeSampleData(int trackIndex, @NonNull ByteBuffer byteBuffer, @NonNull MediaCodec.BufferInfo bufferInfo) {
        if (mMuxer != null) {
            mMuxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
        }

    }
}
