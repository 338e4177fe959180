// Stand-in for the ffmpeg SDK's com.tencent.ffmpeg.FfmpegMuxer (a native MP4 muxer): the same calls over android.media.MediaMuxer.
package com.tencent.ffmpeg;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FfmpegMuxer {
    private MediaMuxer muxer;

    public FfmpegMuxer(String outputFile) {
        try {
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            muxer = null;
        }
    }

    public int addTrack(MediaFormat format) {
        return muxer == null ? -1 : muxer.addTrack(format);
    }

    public void setOrientationHint(int degrees) {
        if (muxer != null) {
            muxer.setOrientationHint(degrees);
        }
    }

    public void start() {
        if (muxer != null) {
            muxer.start();
        }
    }

    public void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (muxer != null) {
            muxer.writeSampleData(trackIndex, buffer, info);
        }
    }

    public void stop() {
        if (muxer != null) {
            muxer.stop();
        }
    }

    public void release() {
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
    }
}
