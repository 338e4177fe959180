package com.tencent.tavcam.base.player;

/**
 * Receives the PCM data an audio player renders.
 */
public interface IAudioDataListener {

    void onRenderAudioData(byte[] data);
}
