/*
 * Implements every AudioRendererEventListener callback as an empty method, so a subclass overrides
 * only the events it needs and can be passed to addAudioDebugListener.
 */
package com.tencent.tavcam.music.listener;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public class DefaultAudioListener implements AudioRendererEventListener {
    @Override
    public void onAudioEnabled(DecoderCounters decoderCounters) {

    }

    @Override
    public void onAudioSessionId(int i) {

    }

    @Override
    public void onAudioDecoderInitialized(String s, long l, long l1) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioSinkUnderrun(int i, long l, long l1) {

    }

    @Override
    public void onAudioDisabled(DecoderCounters decoderCounters) {

    }

    @Override
    public boolean isNeedAudioData() {
        // Reports that no raw audio data is wanted; overriding onRenderAudioData alone leaves this
        // returning false.
        return false;
    }

    @Override
    public void onRenderAudioData(byte[] bytes) {

    }
}
