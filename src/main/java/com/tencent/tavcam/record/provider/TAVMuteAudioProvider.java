/*
 * Supplies silence instead of microphone audio. No device is opened, start and release do nothing,
 * and isInitialized is always true. prepare only computes the AudioRecord minimum buffer size for
 * the configured format. That size then caps how many bytes each readAudio reports.
 */
package com.tencent.tavcam.record.provider;

import android.media.AudioFormat;
import android.media.AudioRecord;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * 静音提供者类
 */
public class TAVMuteAudioProvider implements TAVAudioProvider {

    /**
     * 采样率
     **/
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    // 2 表示立体声
    public static final int DEFAULT_CHANNEL_COUNT = 2;
    public int mSampleRate = DEFAULT_SAMPLE_RATE;
    public int mChannelCount = DEFAULT_CHANNEL_COUNT;
    public int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int mMinBufferSize;

    public TAVMuteAudioProvider() {
        super();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void prepare() {
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                mChannelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                mAudioFormat);
    }

    @Override
    public int readAudio(@NonNull byte[] byteBuffer, int size) {
        // Reports min(mMinBufferSize, size) while zeroing the whole array. For example, a minimum
        // of 3528 and a request of 4096 reports 3528. Before prepare the minimum is 0, so every
        // read reports 0 bytes.
        int result = Math.min(mMinBufferSize, size);
        // 将静音数据写入byteBuffer
        Arrays.fill(byteBuffer, (byte) 0);
        return result;
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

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

}
