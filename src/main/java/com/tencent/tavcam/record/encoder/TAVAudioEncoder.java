/*
 * Encodes raw PCM audio into AAC with a MediaCodec encoder and passes the encoded output to a
 * shared TAVMediaMuxer through the base class's drain loop. prepare() releases any earlier codec
 * and then creates and starts a new one from the sample rate, channel count, bit rate and max
 * input size fields, so the setters only take effect if they are called before it. Each encodeData
 * call queues one input buffer, advances the next input timestamp from the total bytes queued so
 * far, and then calls frameAvailable, which drains whatever output is ready while encoding is
 * active. Passing null data or a non-positive length queues end of stream instead. stopEncoding
 * clears the capture flag and then calls handleStopEncoding; both the input loop and the drain
 * loop run only while that flag is set.
 */
package com.tencent.tavcam.record.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.listener.OnMediaEncodeListener;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频硬编码器
 */
public class TAVAudioEncoder extends TAVMediaEncoder {

    public static final String TAG = "WSAudioEncoder";

    /**
     * AAC is used both to look up a matching encoder and to create the codec by type.
     */
    public static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    public static final int DEFAULT_CHANNEL_COUNT = 2;
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_BIT_RATE = 96000;
    /**
     * Bytes per PCM sample per channel in the timestamp formula; 2 matches 16-bit samples.
     */
    public static final int BYTE_PER_FORMAT = 2;
    /**
     * Default for KEY_MAX_INPUT_SIZE (1 MiB); one encodeData call must fit in a single input
     * buffer.
     */
    public static final int MAX_INPUT_SIZE = 1024 * 1024;
    public static final long SEC_TO_US = 1000 * 1000;

    public int mSampleRate = DEFAULT_SAMPLE_RATE;
    public int mChannelCount = DEFAULT_CHANNEL_COUNT;
    /**
     * Running count of PCM bytes queued since the last prepare; the input timestamps are derived
     * from it.
     */
    public int mTotalBytesRead;
    /**
     * Timestamp given to the next queued input buffer, so the first buffer after prepare is
     * stamped 0.
     */
    public long mPresentationTimeUs;
    public int mBitRate = DEFAULT_BIT_RATE;
    public int mMaxInputSize = MAX_INPUT_SIZE;
    /**
     * Hides the base class field of the same name: getPresentationTimeUs reads and writes this
     * one, while the base class's calculatePresentationTimeUs writes its own copy.
     */
    public long mLastTimeStamp;
    /**
     * Output pts used as time zero; a value of 0 or less means it is not set yet.
     */
    public long mStartTimeStamp;

    public TAVAudioEncoder(@NonNull TAVMediaMuxer muxer, @NonNull OnMediaEncodeListener listener) {
        super(muxer, listener);
    }

    @Override
    public void prepare() throws IOException {
        Logger.i(TAG, "prepare");

        // Releasing the previous codec and resetting the track index and EOS flag lets prepare be
        // called again on the same encoder.
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        mTrackIndex = -1;
        mIsEOS = false;

        final MediaCodecInfo audioCodecInfo = selectAudioCodec(MIME_TYPE);
        // With no matching encoder the method returns early, leaving mMediaCodec null and skipping
        // the onPrepared callback.
        if (audioCodecInfo == null) {
            Logger.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }
        Logger.i(TAG, "selected codec: " + audioCodecInfo.getName());

        // The codec lookup above is only checked and logged; the format is built from the current
        // fields, and the codec is created by type further down.
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, mSampleRate, mChannelCount);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // A channel count of 2 selects the stereo mask; any other count is sent as mono.
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, (mChannelCount == 2) ?
                AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mChannelCount);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mMaxInputSize);

        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();

        // Some muxer backends accept a track from the configured format; otherwise the track is
        // added later, when the drain loop sees INFO_OUTPUT_FORMAT_CHANGED.
        if (null != mWeakMuxer.get() &&
                mWeakMuxer.get().canAddTrackWhenPrepare()) {
            addTrack(mWeakMuxer.get(), audioFormat);
        }
        if (null != mListener) {
            mListener.onPrepared(getMediaType());
        }

        // These counters are reset only after the codec has started, so input must not be queued
        // while prepare is still running.
        mTotalBytesRead = 0;
        mPresentationTimeUs = 0;
        mStartTimeStamp = 0;
        mLastTimeStamp = 0;
    }

    @Override
    public boolean frameAvailable() {
        // The draining here is non-EOS: it returns as soon as the codec reports that no output is
        // ready.
        boolean isRecording = super.frameAvailable();
        if (isEncoding()) {
            drainEncoder(false);
        }
        return isRecording;
    }

    @Override
    public void signalEndOfInputStream() {
        // Null data makes encodeData queue an empty buffer flagged END_OF_STREAM.
        encodeData(null, 0);
    }

    @Override
    public void stopEncoding() {
        super.stopEncoding();
        handleStopEncoding();
    }

    @Override
    public void checkMediaFormat(@NonNull MediaFormat mediaFormat) {
        // Fills only the keys that are missing, so values that the codec already reported in its
        // output format are kept.
        if (!mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, mSampleRate);
        }
        if (!mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mChannelCount);
        }
        if (!mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        }
    }

    @Override
    public int getMediaType() {
        // 1 is the code that TAVMediaMuxer treats as audio in addTrack and removeEncoder.
        return 1;
    }

    /**
     * Rebases each output pts to the first one and keeps the result non-decreasing. Example: the
     * first pts is 23219, so the start is 23219 and the result is 0; the next pts is 46439, giving
     * 23220; a later pts of 40000 would give 16781, which is raised to 23220. While the start is
     * still 0 or less, it is replaced by the current buffer's pts.
     */
    @Override
    public long getPresentationTimeUs() {
        if (mStartTimeStamp <= 0) {
            mStartTimeStamp = mBufferInfo.presentationTimeUs;
        }

        long timeStamp = mBufferInfo.presentationTimeUs - mStartTimeStamp;
        if (timeStamp < 0) {
            timeStamp = 0;
        }
        Logger.i(TAG, "getPresentationTimeUs: " + mBufferInfo.presentationTimeUs + ", mPresentationTimeUs - " + mPresentationTimeUs
                + ", timeStamp - " + timeStamp + ", last timeStamp: " + mLastTimeStamp);

        if (timeStamp < mLastTimeStamp) {
            timeStamp = mLastTimeStamp;
        }
        mLastTimeStamp = timeStamp;
        return timeStamp;
    }

    /**
     * Read only by prepare, so call this before it.
     */
    public void setMaxInputSize(int maxInputSize) {
        mMaxInputSize = maxInputSize;
    }

    /**
     * Read by prepare and by the timestamp formula in encodeData; set it before prepare so the
     * codec and the timestamps agree.
     */
    public void setAudioParams(int sampleRate, int channelCount) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        Logger.i(TAG, "setAudioParams: sample rate - " + mSampleRate + ", channel count - " + mChannelCount);
    }

    public void setAudioParams(int sampleRate, int channelCount, int bitRate) {
        setAudioParams(sampleRate, channelCount);
        mBitRate = bitRate;
    }

    /**
     * Retries while capturing until an input buffer is dequeued (each wait is up to 10 ms), queues
     * exactly one buffer, then drains. length must not exceed data.length or the input buffer's
     * capacity, or ByteBuffer.put throws.
     */
    public void encodeData(final byte[] data, final int length) {
        while (mCapturing) {
            final int index = dequeueInputBufferIndex();

            if (index >= 0 && mMediaCodec != null) {
                final ByteBuffer inputBuffer = getInputBuffer(mMediaCodec, index);
                inputBuffer.clear();
                // An empty or null payload is the end-of-stream signal, not an empty frame.
                if (data == null || length <= 0) {
                    mIsEOS = true;
                    Logger.i(TAG, "send BUFFER_FLAG_END_OF_STREAM");
                    mMediaCodec.queueInputBuffer(index, 0, 0, mPresentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mTotalBytesRead += length;
                    inputBuffer.put(data, 0, length);
                    mMediaCodec.queueInputBuffer(index, 0, length, mPresentationTimeUs, 0);
                    // Timestamp for the next buffer, using integer division. Example: 4096 bytes
                    // in stereo is 4096/2/2 = 1024 frames, and 1024*1000000/44100 = 23219 µs.
                    mPresentationTimeUs = ((mTotalBytesRead / mChannelCount / BYTE_PER_FORMAT) * SEC_TO_US / mSampleRate);
                }

                // 编码一帧数据
                frameAvailable();
                // One buffer is queued per call, so the loop ends after the first successful
                // dequeue.
                break;
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.i(TAG, "current state INFO_TRY_AGAIN_LATER");
            }
        }
    }

    /**
     * 返回输入缓冲区的 index，失败时返回 -1
     */
    private int dequeueInputBufferIndex() {
        // Returns -1, which equals MediaCodec.INFO_TRY_AGAIN_LATER, so callers treat a missing
        // codec or a failed dequeue like a timeout.
        if (null == mMediaCodec) {
            return -1;
        }

        int inputBufferIndex = -1;
        try {
            // The timeout is 10 ms, in microseconds as dequeueInputBuffer expects.
            inputBufferIndex = mMediaCodec.dequeueInputBuffer(10 * 1000);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "when dequeue input buffer error:", e);
            // CodecException exists only from API 21; a transient one makes the handler flush the
            // codec, and the index stays -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    e instanceof MediaCodec.CodecException) {
                handleDequeueBufferError((MediaCodec.CodecException) e);
            }
        }

        return inputBufferIndex;
    }

    /**
     * From API 21 the buffer is fetched per index; older levels index into the codec's input
     * buffer array.
     */
    public static ByteBuffer getInputBuffer(@NonNull MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return codec.getInputBuffers()[index];
    }

    /**
     * Returns the first encoder in MediaCodecList order whose supported types match mimeType
     * ignoring case, or null if none matches.
     */
    public static MediaCodecInfo selectAudioCodec(@NonNull final String mimeType) {
        MediaCodecInfo result = null;
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {    // skip decoder
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    result = codecInfo;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
