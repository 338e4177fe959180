/*
 * Contract for a voice playback component: set a Voice, prepare, start, pause or stop it, release
 * or clear it, and register a PlaybackListener.
 */
package app.base.core.ui.support.voice;

import com.tencent.news.model.pojo.Voice;

import app.audio.player.VoicePlayer.PlaybackListener;

public interface VoicePlayer {
    boolean isPlaying();

    void pause();
    void release();
    void start();
    void stop();
    void prepare();

    void setVoice(Voice voice);
    void setPlayStateListener(PlaybackListener listener);
    void clear();

}
