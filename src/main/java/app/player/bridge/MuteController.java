/*
 * Holds a process-wide mute flag for video playback and reports whether the device's music volume
 * is zero. setMuted stores the flag in a static field and posts a MuteEvent carrying it on
 * StickyEventBus, so listeners and isMuted see the same value. isVolumeZero and isSystemSilent
 * query AudioManager and are independent of that flag.
 */
package app.player.bridge;

import android.content.Context;
import android.media.AudioManager;

import app.common.utils.CommonUtils2;
import app.rx.StickyEventBus;

/**
 * 视频是否需要静音的控制器
 */

public class MuteController {

    public static final String TAG = "MuteController";
    public static boolean muted;

    /**
     * 设置静音状态
     *
     * @param muted 是否静音
     */
    public static void setMuted(boolean muted) {
        MuteController.muted = muted;
        StickyEventBus.getInstance().post(new MuteEvent(muted));
    }

    /**
     * Defaults to silent, returning true when AudioManager is null or a volume read throws. For
     * example, a music volume of 3 gives false and 0 gives true.
     */
    public static boolean isVolumeZero() {
        final Context context = CommonUtils2.getApplication();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return true;
        }
        boolean silence = true;
        try {
            int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            am.getStreamVolume(AudioManager.STREAM_RING);
            am.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // only the music stream decides whether playback is silent
            if (volume > 0) {
                silence = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return silence;
    }

    public static boolean isSystemSilent() {
        return isVolumeZero();
    }

    /**
     * 当前是否静音
     *
     * @return boolean
     */
    public static boolean isMuted() {
        return muted;
    }

    // 静音事件
    public static class MuteEvent {
        public boolean muted;

        public MuteEvent(boolean muted) {
            this.muted = muted;
        }

        public boolean isMuted() {
            return muted;
        }
    }

}
