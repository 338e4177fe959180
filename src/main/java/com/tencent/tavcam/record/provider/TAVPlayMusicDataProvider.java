/*
 * Feeds the recorder with background-music PCM instead of microphone input. The constructor reads
 * the music file's MediaFormat once, and it supplies the sample rate and channel count. The sample
 * data comes from AudioDataHelper, and prepare, start and release have nothing to do.
 */
package com.tencent.tavcam.record.provider;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.tencent.tavcam.base.player.AudioDataHelper;
import app.media.render.util.AudioUtils;

import androidx.annotation.NonNull;

public class TAVPlayMusicDataProvider implements TAVAudioProvider {

    public MediaFormat mediaFormat;

    public TAVPlayMusicDataProvider() {
        mediaFormat = AudioUtils.getMediaFormat(AudioDataHelper.getMusicPath());
    }

    @Override
    public int getSampleRate() {

        // When the format could not be read, both getters report 0.
        if (mediaFormat != null) {
            return mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        return 0;
    }

    @Override
    public int getChannelCount() {
        if (mediaFormat != null) {
            return mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
        return 0;
    }

    @Override
    public int getAudioFormat() {
        /**
         * 假定背景音是PCM_16BIT格式
         */
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public int readAudio(@NonNull byte[] byteBuffer, int size) {
        // The size argument is ignored: the helper fills the buffer, and its return value is
        // passed straight back as the byte count.
        return AudioDataHelper.syncReadAudioBuffer(byteBuffer);
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

    }
}
