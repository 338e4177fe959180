/*
 * Writes encoded samples into an MPEG-4 file through Android's MediaMuxer, forwarding each call
 * only while the muxer exists. After release() the field is null, so every later call does nothing
 * and addTrack returns -1. MediaMuxer itself needs tracks added before start(), samples written
 * between start() and stop(), and stop() before release().
 */
package com.tencent.tavcam.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Default media muxing tool, based on the MediaMuxer provided by Android；
 */
public class DefaultMediaMuxer implements IMuxer {

    public static final String TAG = "DefaultMediaMuxer";
    public MediaMuxer mMediaMuxer;

    public DefaultMediaMuxer(@NonNull String outputFile) throws IOException {
        // The MediaMuxer constructor opens the output path and throws IOException if it cannot.
        mMediaMuxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    public boolean canAddTrackWhenPrepare() {
        // False makes TAVVideoEncoder.prepare skip addTrack, so tracks for this muxer are added
        // later.
        return false;
    }

    @Override
    public boolean hasGlobalHeader() {
        return false;
    }

    @Override
    public int addTrack(@NonNull MediaFormat mediaFormat) {
        Logger.d(TAG, "addTrack: " + mediaFormat.toString());
        if (mMediaMuxer != null) {
            return mMediaMuxer.addTrack(mediaFormat);
        } else {
            return -1;
        }
    }

    @Override
    public void release() {
        Logger.d(TAG, "release: ");
        if (mMediaMuxer != null) {
            mMediaMuxer.release();
            mMediaMuxer = null;
        }
    }

    @Override
    public void setLocation(float latitude, float longitude) {
        Logger.d(TAG, "setLocation: {" + latitude + ", " + longitude + "}");
        if (mMediaMuxer != null) {
            mMediaMuxer.setLocation(latitude, longitude);
        }
    }

    @Override
    public void setOrientationHint(int i) {
        // MediaMuxer accepts only 0, 90, 180 or 270 degrees and must get the hint before start().
        Logger.d(TAG, "setOrientationHint: " + i);
        if (mMediaMuxer != null) {
            mMediaMuxer.setOrientationHint(i);
        }
    }

    @Override
    public void start() {
        Logger.d(TAG, "start: ");
        if (mMediaMuxer != null) {
            mMediaMuxer.start();
        }
    }

    @Override
    public void stop() {
        Logger.d(TAG, "stop: ");
        if (mMediaMuxer != null) {
            mMediaMuxer.stop();
        }
    }

    @Override
    public void writeSampleData(int trackIndex, @NonNull ByteBuffer byteBuffer, @NonNull MediaCodec.BufferInfo bufferInfo) {
        // Logs every sample at debug level, so this runs once per encoded frame.
        Logger.d(TAG, "writeSampleData: " + trackIndex);
        if (mMediaMuxer != null) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
        }
    }
}
