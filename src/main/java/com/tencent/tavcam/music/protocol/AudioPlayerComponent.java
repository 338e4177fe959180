/*
 * Wraps a music player obtained from MusicPlayerSingleton under the fixed KEY_PLAYER key and
 * forwards play, pause, seek, volume, looping and callback calls straight to it. prepare must run
 * before playback: it stores the MusicData, loads its path, seeks to its start time, attaches the
 * audio listener once and publishes the path to AudioDataHelper. release undoes this and clears
 * the listener flag so the next prepare attaches again. Rendered audio bytes go from the player
 * through mDefaultAudioListener to whichever IAudioDataListener is set, with mLock serialising the
 * listener swap against delivery. hasAudio reads AudioDataHelper's stored path rather than asking
 * the player.
 */
package com.tencent.tavcam.music.protocol;

import android.text.TextUtils;

import com.tencent.tavcam.base.player.AudioDataHelper;
import com.tencent.tavcam.base.player.IAudioDataListener;
import com.tencent.tavcam.music.listener.DefaultAudioListener;
import com.tencent.tavcam.music.listener.MPlayerCallback;
import com.tencent.tavcam.music.model.MusicData;
import com.tencent.tavcam.music.player.MusicPlayerSingleton;

public class AudioPlayerComponent implements IAudioPlayerComponent {

    public static final String KEY_PLAYER = "AudioPlayerComponent";

    /**
     * Null until prepare runs and again after release; getDataSource hands out this reference.
     */
    public MusicData mMusicData;
    // 是否已经添加过音频监听
    public boolean mAudioListenerAdded;

    // 音频数据回调与设置监听可能在不同线程，需要加一把锁
    public final Object mLock = new Object();
    public IAudioDataListener mAudioDataListener;
    /**
     * Relays each rendered buffer to the current external listener and drops it while none is set.
     * Holding mLock means setAudioDataListener cannot replace the listener halfway through a
     * delivery.
     */
    public final DefaultAudioListener mDefaultAudioListener = new DefaultAudioListener() {
        @Override
        public void onRenderAudioData(byte[] data) {
            synchronized (mLock) {
                if (mAudioDataListener != null) {
                    mAudioDataListener.onRenderAudioData(data);
                }
            }
        }
    };

    public AudioPlayerComponent() {

    }

    @Override
    public long getCurPosition() {
        return MusicPlayerSingleton.getInstance(KEY_PLAYER).getCurrentPosition();
    }

    @Override
    public MusicData getDataSource() {
        return mMusicData;
    }

    @Override
    public long getDuration() {
        return (long) MusicPlayerSingleton.getInstance(KEY_PLAYER).getDuration();
    }

    @Override
    public boolean hasAudio() {
        // TextUtils.isEmpty is true for both null and "", so this is true only after a non-empty
        // path has been stored through setMusicPath in prepare.
        return !TextUtils.isEmpty(AudioDataHelper.getMusicPath());
    }

    @Override
    public boolean isPlaying() {
        return MusicPlayerSingleton.getInstance(KEY_PLAYER).isPlaying();
    }

    @Override
    public void pause() {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).pause();
    }

    @Override
    public void play() {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).start();
    }

    @Override
    public void prepare(MusicData data) {
        // data must be non-null, because data.getPath() on the next line dereferences it.
        mMusicData = data;
        MusicPlayerSingleton.getInstance(KEY_PLAYER).prepare(data.getPath());
        // The seek comes after prepare so that playback starts at the clip's start time instead of
        // at zero.
        MusicPlayerSingleton.getInstance(KEY_PLAYER).seekTo(data.getStartTime());
        // The flag stops repeated prepare calls from adding mDefaultAudioListener to the player
        // more than once.
        if (!mAudioListenerAdded) {
            MusicPlayerSingleton.getInstance(KEY_PLAYER).addAudioDebugListener(mDefaultAudioListener);
            mAudioListenerAdded = true;
        }
        // reset runs first and the new path is written after it, so the stored path is the last
        // thing set.
        AudioDataHelper.reset();
        AudioDataHelper.setMusicPath(data.getPath());
    }

    @Override
    public void release() {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).release();
        AudioDataHelper.reset();
        // Cleared so that the next prepare registers the listener again after the player is
        // released.
        mAudioListenerAdded = false;
        mMusicData = null;
    }

    @Override
    public void seekTo(long positionMs) {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).seekTo(positionMs);
    }

    @Override
    public void setAudioDataListener(IAudioDataListener listener) {
        // Uses the same lock as the forwarding callback in mDefaultAudioListener.
        synchronized (mLock) {
            mAudioDataListener = listener;
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).setLooping(isLooping);
    }

    @Override
    public void setPlayerCallback(MPlayerCallback callback) {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).setMPlayerCallback(callback);
    }

    @Override
    public void setVolume(float volume) {
        MusicPlayerSingleton.getInstance(KEY_PLAYER).setVolume(volume);
    }
}
