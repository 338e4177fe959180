/*
 * Encodes video to H.264 (AVC) through a MediaCodec fed by an input Surface, so frames are drawn
 * onto getSurface() instead of being queued as buffers. setVideoParams must come before prepare(),
 * which builds the format, codec and surface from the current size and bit rate, and may add the
 * track to the muxer at once. frameAvailable() drains the codec while encoding, and
 * getPresentationTimeUs() rebases, speed-scales and orders the output times.
 */
package com.tencent.tavcam.record.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.listener.OnMediaEncodeListener;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Media encoding class for encoding videos；
 */
public class TAVVideoEncoder extends TAVMediaEncoder {

    public static final String TAG = "WSVideoEncoder";
    public static final int DEFAULT_WIDTH = 720;
    public static final int DEFAULT_HEIGHT = 1280;
    /**
     * Bits per second: 8 * 1024 * 1024 = 8,388,608.
     */
    public static final int DEFAULT_BITRATE = 8 * 1024 * 1024;
    public static final int DEFAULT_FRAME_RATE = 25;
    public static final float NORMAL_SPEED = 1.0f;
    public static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so one key frame per second is requested.
     */
    public static final int DEFAULT_I_FRAME_INTERVAL = 1;

    /**
     * Codec time of the first output buffer; zero or less counts as not yet set.
     */
    public long mStartTimeStamp = 0;
    public long mLastTimeStamp = 0;
    public Surface mSurface;
    public int mWidth = DEFAULT_WIDTH;
    public int mHeight = DEFAULT_HEIGHT;
    public int mBitRate = DEFAULT_BITRATE;
    public float mSpeed = NORMAL_SPEED;

    public TAVVideoEncoder(@NonNull TAVMediaMuxer muxer, @NonNull OnMediaEncodeListener listener) {
        super(muxer, listener);
    }

    @Override
    public int getMediaType() {
        return 2;
    }

    @Override
    public boolean frameAvailable() {
        boolean ready = super.frameAvailable();
        if (isEncoding()) {
            drainEncoder(false);
        }
        return ready;
    }

    @Override
    public void checkMediaFormat(@NonNull MediaFormat mediaFormat) {
        // Only missing keys are filled, so values already in the format stay; the frame rate comes
        // from the constant, not from a field.
        if (!mediaFormat.containsKey(MediaFormat.KEY_WIDTH)) {
            mediaFormat.setInteger(MediaFormat.KEY_WIDTH, mWidth);
        }
        if (!mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, mHeight);
        }
        if (!mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_FRAME_RATE);
        }
        if (!mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        }
    }

    /**
     * Calculate the timestamp that should be displayed for the current frame
     */
    @Override
    public long getPresentationTimeUs() {
        // Example: a first buffer at 1,000,000 us sets the start; a later one at 1,500,000 us with
        // speed 2.0 gives 500,000 / 2.0 = 250,000 us.
        if (mStartTimeStamp <= 0) {
            mStartTimeStamp = mBufferInfo.presentationTimeUs;
        }
        long result = (long) ((mBufferInfo.presentationTimeUs - mStartTimeStamp) / mSpeed);
        if (result < 0) {
            result = 0;
        }
        // A buffer earlier than the previous one reuses the previous time, so returned times never
        // go backwards.
        if (result < mLastTimeStamp) {
            result = mLastTimeStamp;
        }
        mLastTimeStamp = result;
        return result;
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void prepare() throws IOException {
        // prepare() may be called again. It releases the previous surface and codec and resets
        // the track, end-of-stream flag and timestamps, so the new output starts again at zero.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        mTrackIndex = -1;
        mIsEOS = false;
        mStartTimeStamp = 0;
        mLastTimeStamp = 0;

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // COLOR_FormatSurface makes the codec take its input from a Surface, which
        // createInputSurface below needs.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, DEFAULT_I_FRAME_INTERVAL);

        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec only allows createInputSurface after configure and before start, which fixes
        // this order.
        mSurface = mMediaCodec.createInputSurface();
        if (!mSurface.isValid()) {
            throw new IOException("Failed to create video encode input surface");
        }
        mMediaCodec.start();
        // DefaultMediaMuxer answers false here and FFmpegMediaMuxer answers true, so only the
        // latter gets its track during prepare.
        if (mWeakMuxer.get() != null && mWeakMuxer.get().canAddTrackWhenPrepare()) {
            this.addTrack(mWeakMuxer.get(), format);
        }
        if (mListener != null) {
            mListener.onPrepared(getMediaType());
        }

    }

    @Override
    public void release() {
        // The surface was created by prepare(), so it is released here before the base release
        // runs.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        Logger.i(TAG, "release");
        super.release();
    }

    public void setVideoParams(int width, int height, int bitRate) {
        // Sizes below 1 are raised to 1, then an odd size drops by one, e.g. 1081 becomes 1080.
        mWidth = Math.max(width, 1);
        mHeight = Math.max(height, 1);
        //宽高必须为偶数
        if (mWidth % 2 == 1) {
            mWidth = mWidth - 1;
        }
        if (mHeight % 2 == 1) {
            mHeight = mHeight - 1;
        }
        mBitRate = bitRate;
    }

    public void setSpeed(float speed) {
        // Divisor in getPresentationTimeUs for later buffers; 2.0 halves the gaps between output
        // times.
        mSpeed = speed;
    }

    @Override
    public void signalEndOfInputStream() {
        if (mMediaCodec != null) {
            // Surface input has no input buffers to flag, so end of stream goes through this call;
            // mIsEOS is set even without a codec.
            mMediaCodec.signalEndOfInputStream();
        }
        mIsEOS = true;
    }

    @Override
    public void stopEncoding() {
        super.stopEncoding();
        handleStopEncoding();
    }
}
