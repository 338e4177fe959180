/*
 * Captures microphone PCM through an Android AudioRecord. The format fields default to 44.1 kHz
 * stereo 16-bit. setAudioParams only matters if it is called before prepare, because prepare
 * builds the recorder from those fields. The expected order is prepare, start, repeated readAudio,
 * then release. After release the recorder is gone, so reads return 0 and isInitialized is false.
 */
package com.tencent.tavcam.record.provider;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.tavcam.base.common.log.Logger;

import androidx.annotation.NonNull;

/**
 * AudioRecord提供音频类
 */
public class TAVAudioRecordProvider implements TAVAudioProvider {
    public static final String TAG = "WSAudioRecordProvider";

    /**
     * 采样率
     **/
    public static final int DEFAULT_SAMPLE_RATE = 44100;

    /**
     * 声道数
     **/
    // 2 表示立体声
    public static final int DEFAULT_CHANNEL_COUNT = 2;

    /**
     * Created by prepare and reset to null by release; every other method checks it for null
     * first.
     */
    public AudioRecord mAudioRecord = null;

    public int mSampleRate = DEFAULT_SAMPLE_RATE;
    public int mChannelCount = DEFAULT_CHANNEL_COUNT;
    public int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Minimum buffer size that AudioRecord reports for the current format; it is also used as the
     * recorder's buffer size.
     */
    public int mMinBufferSize;

    public TAVAudioRecordProvider() {
        super();
    }

    public void setEnableAudioEffect(boolean isEnableAudioEffect) {
        // 音频源固定为麦克风，参数不起作用
        this.mAudioSource = MediaRecorder.AudioSource.MIC;
    }

    @Override
    public boolean isInitialized() {
        // True only while actually recording, so it stays false after prepare until start
        // succeeds.
        if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return true;
        }
        return false;
    }

    @Override
    public void prepare() {
        // A channel count of 2 selects stereo; any other value, such as 1 or 6, falls back to
        // mono.
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                mChannelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                mAudioFormat);
        mAudioRecord = new AudioRecord(mAudioSource,
                mSampleRate,
                mChannelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                mAudioFormat,
                mMinBufferSize);

    }

    /**
     * 设置音频参数
     *
     * @param sampleRate   采样率
     * @param channelCount 声道数
     * @param audioFormat  采样点bit位深
     */
    public void setAudioParams(int sampleRate, int channelCount, int audioFormat) {
        this.mSampleRate = sampleRate;
        this.mChannelCount = channelCount;
        this.mAudioFormat = audioFormat;
    }

    @Override
    public int readAudio(@NonNull byte[] byteBuffer, int size) {
        int result = 0;
        if (mAudioRecord != null) {
            // Passes on AudioRecord's own result, which is the number of bytes read or a negative
            // error code; without a recorder the result is 0.
            result = mAudioRecord.read(byteBuffer, 0, size);
            Logger.d(TAG, "readAudio data: " + result + ", byte buffer size: " + size + "get recording starte: " + mAudioRecord.getRecordingState());
        }
        return result;
    }


    /**
     * 开启录音
     */
    @Override
    public void start() {
        Logger.d(TAG, "start");
        if (mAudioRecord != null) {
            try {
                // startRecording is skipped when the recorder is already recording, so a second
                // start call has no effect; an IllegalStateException from an uninitialized
                // recorder is only logged.
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    mAudioRecord.startRecording();
                }
            } catch (IllegalStateException ex) {
                Logger.e(TAG, ex.toString());
            }
        }
    }

    /**
     * 关闭录音
     */
    @Override
    public void release() {
        Logger.d(TAG, "release");
        if (mAudioRecord != null) {
            try {
                // 停止
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    mAudioRecord.stop();
                }
                // The finally block clears the field even when stop or release throws, so the
                // provider always ends with no recorder.
                mAudioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mAudioRecord = null;
            }
        }
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int getChannelCount() {
        return mChannelCount;
    }

    @Override
    public int getAudioFormat() {
        return mAudioFormat;

    }
}
