package com.tencent.tavcam.base.player;

/**
 * Gives the audio it plays to a listener (e.g. the recorder mixing in the music).
 */
public interface IAudioDataProvider {

    void setAudioDataListener(IAudioDataListener listener);
}
