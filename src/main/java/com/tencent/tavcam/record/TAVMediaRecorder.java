/*
 * Records audio and video into one output file. prepare builds a muxer, a video encoder and, when
 * an audio provider is set, an audio encoder plus an AudioChanger that feeds it. Callers set the
 * output path, video params, speed and provider, then call prepare, startRecording and
 * stopRecording. Video arrives through the encoder's input surface and recordVideoFrame, and audio
 * through recordAudioFrame from the AudioChanger thread. Encoders report back as
 * OnMediaEncodeListener; once both have stopped, the recorder releases the provider, AudioChanger
 * and muxer and reports the path and duration in milliseconds.
 */
package com.tencent.tavcam.record;

import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.encoder.TAVAudioEncoder;
import com.tencent.tavcam.record.encoder.TAVMediaEncoder;
import com.tencent.tavcam.record.encoder.TAVMediaMuxer;
import com.tencent.tavcam.record.encoder.TAVVideoEncoder;
import com.tencent.tavcam.record.listener.OnMediaEncodeListener;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.provider.TAVAudioProvider;
import com.tencent.tavcam.record.provider.TAVAudioRecordProvider;
import com.tencent.tavcam.record.provider.TAVMuteAudioProvider;

import java.io.IOException;

/**
 * 音视频录制类
 */
public class TAVMediaRecorder implements AudioChanger.OnAudioChangeListener, OnMediaEncodeListener {
    public static final String TAG = "WSMediaRecorder";
    /**
     * 1 毫秒 = 1000 微秒
     */
    public static final int US_TO_MS = 1000;
    /**
     * 同步锁
     */
    public final Object mLock = new Object();
    /**
     * 读取音频线程
     */
    public AudioChanger mAudioChanger;
    /**
     * 音频编码器
     */
    public TAVAudioEncoder mAudioEncoder;
    /**
     * 视频编码器
     */
    public TAVVideoEncoder mVideoEncoder;
    /**
     * 音频提供者，用于向编码模块提供数据
     */
    public TAVAudioProvider mAudioProvider;
    /**
     * 混合器
     */
    public TAVMediaMuxer mMediaMuxer;
    /**
     * 是否包含有效的音频轨道，有可能与audioProvider有关，例如沉默视频
     */
    public boolean mHasAudio;
    /**
     * 编码目标文件路径
     */
    public String mVideoOutputPath;
    /**
     * 视频编码分辨率
     */
    public int mWidth, mHeight;
    /**
     * 视频编码码率
     */
    public int mBitRate;
    /**
     * 录制速率
     */
    public float mSpeed;
    /**
     * 视频记录的时间长度，单位：us。
     */
    public long mDuration;

    public OnMediaRecordListener mRecordListener;
    public boolean mUseFFmpegMuxer;
    /**
     * Gate for recordAudioFrame: set by startAudioRecording once the audio encoder has started,
     * and cleared when the AudioChanger finishes or on release.
     */
    public volatile boolean mAudioEncoding;

    /**
     * The AudioChanger is created here with this object as both recorder and finish listener;
     * prepareAudioEncoder rebuilds it if a stop or release has cleared it.
     */
    public TAVMediaRecorder() {
        initAudioChanger();
        mSpeed = 1.0f;
        mRecordListener = null;
        mWidth = mHeight = 0;
        mAudioEncoding = false;
        mUseFFmpegMuxer = false;
    }

    private void initAudioChanger() {
        mAudioChanger = new AudioChanger(this);
        mAudioChanger.setOnAudioChangeListener(this);
    }

    /**
     * The audio encoder is created only when a provider is set, so setAudioProvider must come
     * before prepare; prepareAudioEncoder relies on that encoder existing.
     */
    private void initEncoderAndMuxer() throws IOException {
        mMediaMuxer = new TAVMediaMuxer(mVideoOutputPath, mUseFFmpegMuxer);
        mVideoEncoder = new TAVVideoEncoder(mMediaMuxer, this);
        if (mAudioProvider != null) {
            mAudioEncoder = new TAVAudioEncoder(mMediaMuxer, this);
        }
    }

    /**
     * Encoder params come from the provider, and AudioChanger.prepare reads the provider's rate,
     * channels and format to size its reads, so the provider must be set by now.
     */
    private void prepareAudioEncoder() throws IOException {
        if (mAudioProvider != null) {
            mAudioEncoder.setAudioParams(mAudioProvider.getSampleRate(), mAudioProvider.getChannelCount());
            mAudioEncoder.prepare();
            mAudioProvider.prepare();

            if (mAudioChanger == null) {
                initAudioChanger();
            }
            mAudioChanger.prepare();
        }
    }

    private void prepareVideoEncoder() throws IOException {
        mVideoEncoder.setSpeed(mSpeed);
        // Size and bitrate are applied only when all three are positive; otherwise the encoder
        // keeps its own settings.
        if (mWidth > 0 && mHeight > 0 && mBitRate > 0) {
            mVideoEncoder.setVideoParams(mWidth, mHeight, mBitRate);
        }
        mVideoEncoder.prepare();
    }

    public TAVAudioProvider getAudioProvider() {
        return mAudioProvider;
    }

    public Surface getInputSurface() {
        return mVideoEncoder != null ? mVideoEncoder.getSurface() : null;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public boolean hasAudio() {
        return mHasAudio;
    }

    /**
     * Reads both encoder fields under mLock, the same lock onStopped holds while clearing them.
     */
    public boolean isRecording() {
        synchronized (mLock) {
            return (mAudioEncoder != null && mAudioEncoder.isEncoding()) ||
                    (mVideoEncoder != null && mVideoEncoder.isEncoding());
        }
    }

    @Override
    public void onAudioChangeFinish() {
        mAudioEncoding = false;
        if (mAudioEncoder != null) {
            mAudioEncoder.stopEncoding();
        }
    }

    @Override
    public void onEncodeTime(int mediaType, long ptsUs) {
        // Across these callbacks, mediaType 1 means audio and 2 means video.
        if (mediaType == 1) {
            Logger.i(TAG, "audio encoding time: " + ptsUs);
        } else if (mediaType == 2) {
            Logger.i(TAG, "video encoding time: " + ptsUs);
        }

        // Keeps the largest pts reported by either encoder, so the reported length follows the
        // longer track.
        if (ptsUs >= mDuration) {
            mDuration = ptsUs;
        }
    }

    @Override
    public void onPrepared(int mediaType) {
        if (mediaType == 1) {
            Logger.i(TAG, "Audio Encoder has prepared!");
        } else if (mediaType == 2) {
            Logger.i(TAG, "Video Encoder has prepared!");
        }
    }

    /**
     * Each encoder clears its own field under mLock. Only the callback that clears the last
     * remaining encoder sees both fields null, and it then runs release and the finish callback
     * outside the lock.
     */
    @Override
    public void onStopped(int mediaType) {
        boolean finished;
        synchronized (mLock) {
            if (mediaType == 1) {
                Logger.i(TAG, "Audio Encoder has stopped!");
                mAudioEncoder = null;
            } else if (mediaType == 2) {
                mVideoEncoder = null;
                Logger.i(TAG, "Video Encoder has stopped!");
            }
            finished = mAudioEncoder == null && mVideoEncoder == null;
        }

        if (finished) {
            release();
            processRecordFinish();
        }
    }

    /**
     * Throws before creating anything when no output path is set, and resets mDuration so each
     * recording measures from zero. The video side is prepared before the audio side.
     */
    public void prepare() throws IOException {
        if (TextUtils.isEmpty(mVideoOutputPath)) {
            throw new IOException("No valid output file");
        }
        Logger.i(TAG, "prepare audio and video encoder");
        mDuration = 0;
        initEncoderAndMuxer();
        prepareVideoEncoder();
        prepareAudioEncoder();
    }

    public void processRecordFinish() {
        if (mRecordListener != null) {
            // Example: an mDuration of 12345678 us is reported as 12345 ms.
            mRecordListener.onRecordFinish(mVideoOutputPath, (int) (mDuration / US_TO_MS));
        }
    }

    /**
     * Frames are dropped until startAudioRecording has started the encoder, and again after the
     * AudioChanger finishes or release runs.
     */
    public void recordAudioFrame(byte[] audioBuffer, int size) {
        if (!mAudioEncoding) {
            return;
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.encodeData(audioBuffer, size);
        }
    }

    public void recordVideoFrame(long videoTimeUs) {
        // For providers other than the microphone one, each video timestamp raises the
        // AudioChanger's limit, so decoded or silent audio is read only up to the recorded video
        // time.
        if (mAudioChanger != null && !(mAudioProvider instanceof TAVAudioRecordProvider)) {
            mAudioChanger.updateVideoRecordPts(videoTimeUs);
        }

        if (mVideoEncoder != null) {
            mVideoEncoder.frameAvailable();
        }
    }

    /**
     * Stops and drops the provider, AudioChanger and muxer; the encoder fields are not touched
     * here, as onStopped clears them.
     */
    public synchronized void release() {
        Logger.i(TAG, "release audio and video recorder");
        mAudioEncoding = false;

        if (mAudioProvider != null) {
            Logger.i(TAG, "release audio provider");
            mAudioProvider.release();
            mAudioProvider = null;
        }
        if (mAudioChanger != null) {
            mAudioChanger.stop();
            mAudioChanger = null;
        }

        if (mMediaMuxer != null) {
            mMediaMuxer.stop();
            mMediaMuxer = null;
        }
    }

    /**
     * Releases any previous provider before replacing it; only a mute provider marks the recording
     * as having no audio.
     */
    public void setAudioProvider(@Nullable TAVAudioProvider audioProvider) {
        if (mAudioProvider != null) {
            mAudioProvider.release();
        }

        mAudioProvider = audioProvider;
        mHasAudio = !(audioProvider instanceof TAVMuteAudioProvider);
    }

    public void setOnMediaRecordListener(OnMediaRecordListener l) {
        mRecordListener = l;
    }

    public void setOutputFile(String path) {
        mVideoOutputPath = path;
    }

    /**
     * Also updates a live video encoder; the AudioChanger builds its speed processor from getSpeed
     * only when its thread starts.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;

        if (mVideoEncoder != null) {
            mVideoEncoder.setSpeed(speed);
        }
    }

    public void setUseFFmpegMerge(boolean useFFmpegMerge) {
        mUseFFmpegMuxer = useFFmpegMerge;
    }

    public void setVideoParams(int width, int height, int bitrate) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitrate;
    }

    /**
     * Starts the audio encoder and opens the recordAudioFrame gate before the AudioChanger thread
     * begins, so its first chunks are not dropped.
     */
    public void startAudioRecording() {
        TAVMediaEncoder audioEncoder = mAudioEncoder;
        if (audioEncoder != null) {
            audioEncoder.startEncoding();
            mAudioEncoding = true;
        }

        if (mAudioChanger != null && mAudioProvider != null) {
            mAudioChanger.start();
        }
    }

    public void startRecording() {
        startAudioRecording();
        startVideoRecording();
    }

    public void startVideoRecording() {
        Logger.i(TAG, "startVideoRecording");
        TAVMediaEncoder videoEncoder = mVideoEncoder;
        if (videoEncoder != null) {
            videoEncoder.startEncoding();
        }
    }

    /**
     * The audio encoder is stopped later, through onAudioChangeFinish once the AudioChanger loop
     * exits; dropping the reference makes the next prepare build a new AudioChanger.
     */
    public void stopAudioRecording() {
        Logger.i(TAG, "stopAudioRecording");
        if (mAudioChanger != null) {
            //仅仅停止编码，利用 audioChange 的 TAVAudioProvider 可继续提供数据
            // just stop encoding,the audioChange's TAVAudioProvider can continue to provide data
            mAudioChanger.stop();
            mAudioChanger = null;
        }
    }

    public void stopRecording() {
        stopAudioRecording();
        stopVideoRecording();
    }

    /**
     * Video encoding stops here directly; its field is cleared when the encoder reports onStopped.
     */
    public void stopVideoRecording() {
        Logger.i(TAG, "stopVideoRecording");
        if (mVideoEncoder != null) {
            mVideoEncoder.stopEncoding();
        }
    }
}
