/*
 * Wraps one IMuxer backend that writes to an output path and coordinates at most one audio encoder
 * and one video encoder. The constructor uses the FFmpeg backend when asked for it, and falls back
 * to the default backend if that construction throws or its native library is missing. Encoders
 * register in addEncoder, each successful addTrack sets a per-kind flag, and start() starts the
 * backend only once every registered kind has a track. stop() releases the backend at most once,
 * and only after removeEncoder has cleared both added flags.
 */
package com.tencent.tavcam.record.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.muxer.DefaultMediaMuxer;
import com.tencent.tavcam.record.muxer.FFmpegMediaMuxer;
import com.tencent.tavcam.record.muxer.IMuxer;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 合成器
 * <p>
 * 一条轨道一个编码器
 */
public class TAVMediaMuxer {

    public static final String TAG = "WSMediaMuxer";

    public final IMuxer mMediaMuxer;
    public String mOutputPath;

    /**
     * Set by addEncoder for each registered kind; start() waits for a track from every kind marked
     * here.
     */
    public boolean hasAudioEncoder;    // 输入编码器
    public boolean hasVideoEncoder;

    public boolean mIsStarted;
    /**
     * Guards stop() so the backend is released only once.
     */
    private boolean mReleased;
    /**
     * True once the backend has accepted that kind's track; cleared by removeEncoder, and both
     * must be false before stop() acts.
     */
    public boolean videoAdded;
    public boolean audioAdded;

    public TAVMediaMuxer(@NonNull final String output, boolean isUseFFmpegMediaMuxer) throws IOException {
        mOutputPath = output;
        IMuxer muxer = null;
        if (isUseFFmpegMediaMuxer) {
            try {
                muxer = new FFmpegMediaMuxer(mOutputPath);
            } catch (Exception | UnsatisfiedLinkError e) {
                muxer = null;
            }
        }
        if (muxer == null) {
            muxer = new DefaultMediaMuxer(mOutputPath);
        }
        mMediaMuxer = muxer;
        mIsStarted = false;
    }

    /**
     * Not synchronized; it is called from the encoder constructors, before any encoding starts.
     */
    public void addEncoder(@NonNull final TAVMediaEncoder encoder) {
        if (encoder instanceof TAVAudioEncoder) {
            if (hasAudioEncoder) {
                throw new IllegalArgumentException("Audio encoder is already added.");
            }
            hasAudioEncoder = true;
        } else if (encoder instanceof TAVVideoEncoder) {
            if (hasVideoEncoder) {
                throw new IllegalArgumentException("Video encoder is already added.");
            }
            hasVideoEncoder = true;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
    }

    /**
     * Only clears the added flag (1 is audio, 2 is video, anything else is ignored); the backend
     * is released only when stop() is called afterwards.
     */
    public synchronized void removeEncoder(int mediaType) {
        if (mediaType == 1) {
            audioAdded = false;
        } else if (mediaType == 2) {
            videoAdded = false;
        }
    }

    /**
     * Example: with only audio registered, audioAdded alone is enough to start; with both
     * registered and only audio added, it returns false until video is added. Later calls do not
     * restart the backend.
     */
    public synchronized boolean start() {
        if ((!hasAudioEncoder || audioAdded)
                && (!hasVideoEncoder || videoAdded)) {
            if (!mIsStarted) {
                mMediaMuxer.start();
                mIsStarted = true;
                Logger.d(TAG, "Media muxer is started");
            }
        }
        return mIsStarted;
    }

    /**
     * Does nothing while either track is still marked as added, or after an earlier release.
     */
    public synchronized void stop() {
        if (!mReleased && !audioAdded && !videoAdded) {
            mIsStarted = false;
            mReleased = true;
            mMediaMuxer.release();
            Logger.d(TAG, "Media muxer is stopped");
        }
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }


    public String getOutputPath() {
        return mOutputPath;
    }

    public boolean needGlobalHeader() {
        return mMediaMuxer.hasGlobalHeader();
    }

    public boolean canAddTrackWhenPrepare() {
        return mMediaMuxer.canAddTrackWhenPrepare();
    }

    /**
     * Returns -1 for an unknown type or a kind that is already added; the flag is set only when
     * the backend returns an index of 0 or more.
     */
    public synchronized int addTrack(@NonNull final MediaFormat format, int mediaType) {
        int trackIndex = -1;
        if (mediaType == 1 && !audioAdded) {
            trackIndex = mMediaMuxer.addTrack(format);
            if (trackIndex >= 0) {
                audioAdded = true;
            }
            Logger.d(TAG,"add audio track - trackIndex - " + trackIndex + ", format - " + format);
        } else if (mediaType == 2 && !videoAdded) {
            trackIndex = mMediaMuxer.addTrack(format);
            if (trackIndex >= 0) {
                videoAdded = true;
            }
            Logger.d(TAG, "add video track - trackIndex - " + trackIndex + ", format - " + format);
        }
        return trackIndex;
    }

    /**
     * Samples that arrive before start are dropped, and backend exceptions are logged and
     * swallowed, so the caller is never told about a lost sample.
     */
    public synchronized void writeSampleData(int trackIndex, @NonNull final ByteBuffer buffer,
                                             @NonNull final MediaCodec.BufferInfo bufferInfo) {
        if (mIsStarted) {
            try {
                mMediaMuxer.writeSampleData(trackIndex, buffer, bufferInfo);
            } catch (Exception e) {
                // we ignore this error
                Logger.e(TAG, "write sample data error: ", e);
            }
        }
    }
}
