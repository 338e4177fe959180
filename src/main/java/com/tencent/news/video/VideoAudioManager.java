/*
 * Wraps AudioManager for a video player: it reads and sets the stream volume, mutes by saving the
 * music volume and setting it to zero, restores it on unmute, and reports each change to
 * VideoPlayController.onVolumeChanged(mute, type, vol). A nested BroadcastReceiver turns system
 * volume-change broadcasts for the music stream into reports with type 4, while volume keys report
 * type 1. The receiver holds its own copies of the AudioManager and controller, which
 * setVideoController refreshes. The caller pairs registerReceiver2 with unregisterReceiver.
 */
package com.tencent.news.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.tencent.news.system.Application;

import app.device.BroadcastUtil;
import app.log.upload.UploadLog;
import app.player.bridge.VideoPlayController;
import app.core.lib.util.DeviceConfig;

public class VideoAudioManager {
    /**
     * muteAudio, unmuteAudio and onVolumeKey call it without a null check.
     */
    public VideoPlayController videoController = null;
    public static interface VolumeCallback {
        void onVolumeChanged(boolean mute, int type, int vol);
    }

    public VideoAudioManager owner = null;

    public AudioBroadcastReceiver volumeReceiver = null;

    /**
     * Any exception reads as volume 0, which isMuted then reports as muted.
     */
    public int getVolume() {
        try {
            return audioManager.getStreamVolume(streamType);
        }
        catch(Exception ex) {
            return 0;
        }
    }

    /**
     * Returns a fraction of the maximum; for example, 7 of a maximum of 15 gives about 0.467.
     */
    public float getVolumeRatio() {
        return (float)audioManager.getStreamVolume(streamType) / maxVolume;
    }

    public boolean isMuted() {
        return getVolume() <= 0;
    }

    public void muteAudio() {
        // The current music volume is read before zeroing so applyVolumeState can save it for the
        // later unmute.
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        applyVolumeState(true, AudioManager.STREAM_MUSIC, vol);
        videoController.onVolumeChanged(true, AudioManager.STREAM_MUSIC, vol);
    }

    public void unmuteAudio() {
        // Acts only when the last applied state was for the music stream; after setVideoController
        // resets activeStream to -1, unmute does nothing until the next mute. Passing 0 makes
        // applyVolumeState restore savedVolume.
        if (activeStream == AudioManager.STREAM_MUSIC) {
            applyVolumeState(false, activeStream, 0);
            videoController.onVolumeChanged(false, activeStream, 0);
        }
    }
    public int maxVolume = 0;
    public int streamType = AudioManager.STREAM_MUSIC;
    public AudioManager audioManager = null;

    /**
     * activeStream and activeVolume hold the last values passed to applyVolumeState, with -1
     * meaning none since the controller was set; savedVolume is the level before muting, with -1
     * meaning never saved.
     */
    public int activeStream = -1;
    public int activeVolume = -1;
    public int savedVolume = -1;


    public static VideoAudioManager create(VideoPlayController controller) {
        return new VideoAudioManager(controller);
    }

    public VideoAudioManager(VideoPlayController controller) {
        // The service is taken from the application object, so it is not tied to any activity.
        audioManager = (AudioManager)Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
        setVideoController(controller);
        try {
            // If this fails, maxVolume stays 0.
            maxVolume = audioManager.getStreamMaxVolume(streamType);
        }catch(Exception ex) {
        }

        // setVideoController ran above while volumeReceiver was still null, so the receiver gets
        // the same dependencies through its constructor here.
        volumeReceiver = new AudioBroadcastReceiver(audioManager, controller);
    }

    public void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        try {
            Application.getInstance().registerReceiver(volumeReceiver, intentFilter);
        }catch (Throwable ex) {
            // A registration failure is rethrown only in debug builds and otherwise swallowed.
            if(DeviceConfig.isDebugMode()) {
                throw new RuntimeException(ex);
            }
        }

    }

    public void unregisterReceiver() {
        BroadcastUtil.unregisterSafely(Application.getInstance(), volumeReceiver);
    }

    public void setVolume(int volume) {
        // FLAG_PLAY_SOUND makes the system play a feedback tone for the change.
        audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_PLAY_SOUND);
    }
    public int getMaxVolume() {
        return maxVolume;
    }
    public void adjustVolume(boolean up) {

        if (up) {
            // Always adjusts the music stream, whatever streamType holds; flag 0 shows no UI and
            // plays no sound.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        }

    }
    public void onVolumeKey(int keyCode) {
        // On volume-down, a volume of 1 or below is reported as muted; for example, vol 1 reports
        // mute true and vol 5 reports false. Volume-up always reports unmuted.
        final int vol = audioManager.getStreamVolume(streamType);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                videoController.onVolumeChanged(false, 1, vol);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (vol <= 1) {
                    videoController.onVolumeChanged(true, 1, vol);
                } else {
                    videoController.onVolumeChanged(false, 1, vol);
                }
                break;
            }
            default:
                break;
        }
    }

    public void applyVolumeState(boolean mute, int streamType, int vol) {
        // Records the stream and volume. For the ring or music stream, mute saves vol and sets
        // music to 0. Unmute restores a positive savedVolume; with nothing saved and the ring
        // stream, it sets 30 percent of the music maximum, so a maximum of 15 gives round(4.5) =
        // 5.
        activeStream = streamType;
        activeVolume = vol;

        if (streamType == AudioManager.STREAM_RING || streamType == AudioManager.STREAM_MUSIC) {

            if (mute) {
                this.savedVolume = vol;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {

                if (!mute && savedVolume != -1 && savedVolume != 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                } else {
                    if (streamType == AudioManager.STREAM_RING) {
                        int volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        vol = Math.round(0.3f * volMax);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                    }
                }
            }
        }

        // Stream 1 is STREAM_SYSTEM; a zero volume there sets savedVolume to 0, so the next unmute
        // will not restore an earlier level.
        if (streamType == 1 && vol == 0) {
            this.savedVolume = 0;
        }


    }

    public void setVideoController(VideoPlayController videoController) {
        this.videoController = videoController;
        // Resetting the active state stops unmuteAudio from acting until a new mute; the receiver
        // is updated only once it exists.
        this.activeStream = -1;
        this.activeVolume = -1;
        if (volumeReceiver != null) {
            volumeReceiver.setDependencies(audioManager, videoController);
        }
    }


    public static class AudioBroadcastReceiver extends BroadcastReceiver {

        public static final String AUDIO_LOG_TAG = "audio_broadcast";

        public AudioManager audioManager = null;
        public VideoPlayController videoController = null;

        public void setDependencies(AudioManager audioManager, VideoPlayController controller){
            this.audioManager = audioManager;
            this.videoController = controller;
        }

        public AudioBroadcastReceiver(AudioManager audioManager, VideoPlayController controller) {

            this.audioManager = audioManager;
            this.videoController = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only music-stream broadcasts pass; a broadcast without the stream extra counts as
            // music.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",
                            AudioManager.STREAM_MUSIC) == AudioManager.STREAM_MUSIC) {

                // -10 marks a missing volume extra, in which case the current music volume is read
                // instead.
                int vol = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -10);
                if (vol == -10) {
                    vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                UploadLog.logDebug(AUDIO_LOG_TAG, "receive volume broad caset " + vol);

                // A local copy, so the null check and the call use the same reference even if
                // setDependencies runs in between.
                VideoPlayController controller = this.videoController;

                if(controller != null){
                    // Reported with type 4, unlike type 1 from onVolumeKey; a volume of 0 or below
                    // counts as mute.
                    controller.onVolumeChanged(vol <= 0, 4, vol);
                }
            }
        }
    }
}
