/*
 * Base for the MediaCodec encoders that feed one shared TAVMediaMuxer, holding the codec, the
 * reusable BufferInfo, the track index and the capture flag. The constructor registers the encoder
 * with the muxer, which rejects a second encoder of the same kind, and keeps only a weak reference
 * to it. The volatile capture flag gates the input and drain loops: startEncoding sets it, and it
 * is cleared by stopEncoding, by an END_OF_STREAM output buffer and by a non-transient dequeue
 * error. drainEncoder dequeues output, adds the track and tries to start the muxer on a format
 * change, writes data buffers with rewritten timestamps, and hands each buffer back to the codec.
 * handleStopEncoding drains with end of stream and then releases the codec, clears this track's
 * flag in the muxer and notifies the listener.
 */
package com.tencent.tavcam.record.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.listener.OnMediaEncodeListener;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 硬编码基类
 */
public abstract class TAVMediaEncoder {
    public static final String TAG = "WSMediaEncoder";

    /**
     * Output dequeue timeout in microseconds (10 ms).
     */
    public static final int CODEC_TIME_OUT = 10000;
    public static final int INVALID_TRACK = -1;

    public static final int WAIT_TIME = 50;

    /**
     * Weak, so the encoder does not keep the muxer alive; every use checks get() for null.
     */
    public final WeakReference<TAVMediaMuxer> mWeakMuxer;
    public final OnMediaEncodeListener mListener;

    public MediaCodec mMediaCodec;
    /**
     * Filled by each dequeueOutputBuffer call and read by writeEncodeData and
     * getPresentationTimeUs; release() sets it to null, so nothing may be drained after release.
     */
    public MediaCodec.BufferInfo mBufferInfo;

    /**
     * Written under mSync in startEncoding and stopEncoding, but written directly elsewhere;
     * volatile keeps those writes visible to the loops on other threads.
     */
    public volatile boolean mCapturing;
    /**
     * Track index returned by the muxer; INVALID_TRACK means no track has been added yet, which
     * addTrack and handleOutputFormatChange check.
     */
    public int mTrackIndex = INVALID_TRACK;
    public boolean mIsEOS;
    /**
     * Last timestamp written by calculatePresentationTimeUs.
     */
    public long mLastTimeStamp;

    /**
     * Static, so one lock is shared by every encoder instance of every subclass.
     */
    public static final Object mSync = new Object();

    /**
     * muxer.addEncoder runs before the other fields are set and throws IllegalArgumentException
     * for a duplicate or unsupported encoder kind.
     */
    public TAVMediaEncoder(@NonNull TAVMediaMuxer muxer, @NonNull OnMediaEncodeListener listener) {
        mWeakMuxer = new WeakReference<>(muxer);
        muxer.addEncoder(this);

        mListener = listener;
        mBufferInfo = new MediaCodec.BufferInfo();

        mLastTimeStamp = 0;
    }

    /***========================================子类实现方法 Start========================================***/

    // 准备编码器
    public abstract void prepare() throws IOException;

    // 编码结束信号
    public abstract void signalEndOfInputStream();

    /**
     * Called by addTrack just before the format is given to the muxer, so it may add any keys that
     * are missing.
     */
    public abstract void checkMediaFormat(@NonNull final MediaFormat mediaFormat);

    /**
     * The muxer reads 1 as audio and 2 as video.
     */
    public abstract int getMediaType();

    /**
     * Called for each output buffer that carries data; it reads mBufferInfo of that buffer and
     * returns the pts to write.
     */
    public abstract long getPresentationTimeUs();

    /***========================================子类实现方法 End========================================***/

    public void startEncoding() {
        Logger.i(TAG, "startEncoding: " + this.getClass().getSimpleName());
        synchronized (mSync) {
            mCapturing = true;
        }
    }

    public void stopEncoding() {
        Logger.i(TAG, "stopEncoding: " + this.getClass().getSimpleName());
        synchronized (mSync) {
            mCapturing = false;
        }
    }

    /**
     * Acts only while no track is held; if the muxer returns -1 (for example, that kind is already
     * added), mTrackIndex stays invalid and a later format change tries again.
     */
    public void addTrack(@NonNull final TAVMediaMuxer muxer, @NonNull final MediaFormat format) {
        if (mTrackIndex == INVALID_TRACK) {
            checkMediaFormat(format);

            mTrackIndex = muxer.addTrack(format, getMediaType());

            // the muxer only starts once all registered encoders have added their tracks
            muxer.start();
        }
    }

    /**
     * Reports whether capturing is on; the subclass does the draining.
     */
    public boolean frameAvailable() {
        synchronized (mSync) {
            if (!mCapturing) {
                Logger.i(TAG, "is not recording....");
                return false;
            }
        }

        return true;
    }

    /**
     * All three must hold: capturing, a live codec and a muxer that has not been collected.
     */
    public boolean isEncoding() {
        return mCapturing && null != mMediaCodec && null != mWeakMuxer.get();
    }

    /**
     * Clears capturing first so the loops stop, then stops the codec (errors are logged) and
     * releases it. removeEncoder only clears this track's flag; muxer.stop must still be called
     * for the backend to be released once both flags are clear.
     */
    public void release() {
        Logger.i(TAG, "release");
        mCapturing = false;

        try {
            if (null != mMediaCodec) {
                try {
                    mMediaCodec.stop();
                } catch (Exception e) {
                    Logger.e(TAG, "failed to stop MediaCodec: ", e);
                }
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "failed to release MediaCodec: ", e);
        }

        final TAVMediaMuxer muxer = mWeakMuxer.get();
        if (null != muxer) {
            try {
                muxer.removeEncoder(getMediaType());
            } catch (Exception e) {
                Logger.e(TAG, "failed to stop muxer: ", e);
            }
        }
        mBufferInfo = null;

        try {
            mListener.onStopped(getMediaType());
        } catch (Exception e) {
            Logger.e(TAG, "failed onStopped", e);
        }
    }

    /**
     * With isEndOfStream false it returns at the first INFO_TRY_AGAIN_LATER; with true, end of
     * stream is queued first and the loop runs until capturing is cleared.
     */
    public void drainEncoder(final boolean isEndOfStream) {
        if (mMediaCodec == null) {
            return;
        }
        // At end of stream, a TRY_AGAIN_LATER status keeps looping. The loop ends when the EOS
        // output buffer or a non-transient codec error clears mCapturing.
        if (isEndOfStream) {
            signalEndOfInputStream();
        }

        // If the muxer has been collected, an end-of-stream buffer may already have been queued,
        // but no output is drained.
        final TAVMediaMuxer muxer = mWeakMuxer.get();
        if (muxer == null) {
            Logger.i(TAG, "media muxer is unexpectedly null");
            return;
        }

        while (mCapturing) {
            // get encoder output buffer index
            final int outputBufferIndex = dequeueOutputBufferIndex();
            if (outputBufferIndex >= 0) {
                // output buffer was available,  write encode data
                writeEncodeData(muxer, outputBufferIndex);
            } else if (handleValidIndex(muxer, outputBufferIndex, isEndOfStream)){
                break;
            }
        }
    }

    /**
     * Codec-config buffers are written only when the backend needs a global header; zero-size
     * buffers are skipped. The pts is rewritten before writing, the buffer is always handed back
     * unless it was null, and an END_OF_STREAM flag ends capturing.
     */
    private void writeEncodeData(@NonNull final TAVMediaMuxer muxer, int outputBufferIndex) {
        // we are going to use this output buffer
        final ByteBuffer outputBuffer = getOutputBuffer(mMediaCodec, outputBufferIndex);
        if (outputBuffer == null) {
            throw new RuntimeException("encoderOutputBuffers " + outputBufferIndex + " was null");
        }

        // write encode data to muxer
        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                && !muxer.needGlobalHeader()) {
            Logger.i(TAG, "drain: BUFFER_FLAG_CODEC_CONFIG");
        } else if (mBufferInfo.size != 0) {
            // This must run before writeSampleData because it overwrites
            // mBufferInfo.presentationTimeUs, which the muxer reads. The muxer drops samples while
            // it is not started.
            long pts = calculatePresentationTimeUs();
            muxer.writeSampleData(mTrackIndex, outputBuffer, mBufferInfo);
            // update video frame timestamps
            if (null != mListener) {
                mListener.onEncodeTime(getMediaType(), pts);
            }
        }

        // return the buffer to encoder
        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            // when EOS come.
            mCapturing = false;
        }
    }

    /**
     * 计算pts
     */
    private long calculatePresentationTimeUs() {
        // Stores the subclass's timestamp into the shared BufferInfo so the muxer writes the
        // adjusted value.
        long timeUs = getPresentationTimeUs();
        mBufferInfo.presentationTimeUs = timeUs;
        mLastTimeStamp = timeUs;
        return timeUs;
    }

    /**
     * 返回encoder的buffer index
     */
    private int dequeueOutputBufferIndex() {
        // On an exception the status stays -1, which equals INFO_TRY_AGAIN_LATER, so
        // handleValidIndex treats a transient failure like a timeout.
        int encoderStatus = -1;
        try {
            encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, CODEC_TIME_OUT);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "when dequeue output buffer error:", e);
            boolean isTransient = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    e instanceof MediaCodec.CodecException) {
                isTransient = ((MediaCodec.CodecException) e).isTransient();
                handleDequeueBufferError((MediaCodec.CodecException) e);
            }
            if (!isTransient) {
                // the codec is in an error state, so no further output will come
                mCapturing = false;
            }
        }

        return encoderStatus;
    }

    /**
     * A transient error flushes the codec, which drops its pending buffers, and returns; a
     * recoverable one is only logged; otherwise the error code is logged on API 23 and above.
     */
    @RequiresApi(api =  Build.VERSION_CODES.LOLLIPOP)
    public void handleDequeueBufferError(@NonNull final MediaCodec.CodecException codecException) {
        if (codecException.isTransient()) {
            Logger.e(TAG, "\u6682\u65f6\u6027\u95ee\u9898\uff0c\u5237\u65b0\u7f13\u51b2\u533a\u518d\u7ee7\u7eed\u7f16\u7801");
            mMediaCodec.flush();
            return;
        }
        if (codecException.isRecoverable()) {
            Logger.e(TAG, "\u7f16\u7801\u5f02\u5e38\uff0c\u7f16\u7801\u5668\u65e0\u6cd5\u7ee7\u7eed\u8fdb\u884c");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.e(TAG, "\u7f16\u7801\u9519\u8bef\u7801 - error code: " + codecException.getErrorCode());
        }
    }

    /**
     * 返回muxer是否started
     */
    public boolean handleOutputFormatChange(@NonNull final TAVMediaMuxer muxer) {
        // Uses the codec's actual output format, but only when no track was added during prepare.
        if (mTrackIndex == INVALID_TRACK) {
            final MediaFormat outputFormat = mMediaCodec.getOutputFormat();
            addTrack(muxer, outputFormat);
        }

        return muxer.isStarted();
    }

    /**
     * Returns true to stop the drain loop. INFO_TRY_AGAIN_LATER stops it only outside end of
     * stream; a format change stops it once the muxer has started, otherwise draining continues;
     * other negative codes, such as INFO_OUTPUT_BUFFERS_CHANGED, are logged and the loop
     * continues.
     */
    private boolean handleValidIndex(final TAVMediaMuxer muxer,
                                     int outputBufferIndex,
                                     final boolean isEndOfStream) {
        if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (!isEndOfStream) {
                return true;
            }
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Logger.i(TAG, "INFO_OUTPUT_FORMAT_CHANGED: " + this.getClass().getSimpleName());

            // this should happen before muxer.start() / writeSampleData场景
            final boolean isStarted = handleOutputFormatChange(muxer);
            if (isStarted) {
                return true;
            }
        } else if (outputBufferIndex < 0) {
            Logger.w(TAG, "unexpected result from encoder#dequeueOutputBuffer: " + outputBufferIndex);
        }

        return false;
    }

    /**
     * From API 21 the buffer is fetched per index; older levels index into the output buffer
     * array.
     */
    public static ByteBuffer getOutputBuffer(@NonNull MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }

    /**
     * Draining must come before release, because release sets both the codec and mBufferInfo to
     * null.
     */
    public void handleStopEncoding() {
        Logger.i(TAG, "encoder is stopping: " + this.getClass().getSimpleName());
        drainEncoder(true);
        release();
    }
}
