/*
 * Stores user settings as booleans plus one int text size in the sp_setting prefs file.
 * saveSettings writes a whole SettingInfo in one editor. The single-setting setters accept int
 * flags and convert them with intToBool. Each write goes through AppPreferences.applyEditor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.SettingInfo;
import com.tencent.news.system.Application;

import push.prompt.PushRemoteConfigHandler;

/**
 * <pre>
 *     setting_key_is_video_auto_play
 *     setting_key_text_size
 *
 *     setting_key_if_topic_push
 *     setting_key_if_om_push
 *     setting_key_if_comment_push
 *     setting_key_if_hot_24hour
 *     setting_key_if_auto_load_more
 *     setting_key_if_text_mode
 *     setting_key_if_auto_playvideo
 *     setting_key_if_auto_play_video_in_4G
 *     setting_key_if_auto_download
 *     setting_key_if_push_new
 *     setting_key_if_slide_play
 *     setting_key_if_stick_notify
 * </pre>
 */
public class SettingStore {

    /**
     * 设置项的SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Each call asks the application for the same named prefs file, and Android returns the
        // same instance for a given name.
        return Application.getInstance()
                .getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
    }

    /**
     * Opening the file early starts its load from disk before the first real read.
     */
    public static void initPrefs() {
        getPrefs();
    }

    /**
     * 设置是否在4G网络下自动播放视频
     */
    public static void setAutoPlayVideoIn4G(int autoPlayInt) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        // Any nonzero value stores true, so both 1 and 2 turn this on.
        editor.putBoolean("setting_key_if_auto_play_video_in_4G",
                intToBool(autoPlayInt));
        AppPreferences.applyEditor(editor);
    }

    /**
     * 设置是否支持左右滑动播放视频
     *
     * @param slidePlayint 0表示关闭左右滑动播放，其他则是打开
     */
    public static void setSlidePlay(int slidePlayint) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setting_key_if_slide_play", intToBool(slidePlayint));
        AppPreferences.applyEditor(editor);
    }

    /**
     * 保存设置
     */
    public static void saveSettings(SettingInfo settings) {
        // A null SettingInfo writes nothing and keeps the earlier values.
        if (settings != null) {
            SharedPreferences sp = getPrefs();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("setting_key_if_auto_load_more",
                    settings.isIfAutoLoadMore());
            editor.putBoolean("setting_key_if_text_mode", settings.isIfTextMode());

            editor.putBoolean("setting_key_if_push_new", settings.isIfPush());
            editor.putBoolean("setting_key_if_topic_push",
                    settings.isIfTopicPush());
            editor.putBoolean("setting_key_if_om_push", settings.isIfOmPush());
            editor.putBoolean("setting_key_if_comment_push",
                    settings.isIfCommentPush());
            editor.putBoolean("setting_key_if_hot_24hour",
                    settings.isIfHot24Hour());
            editor.putBoolean("setting_key_if_slide_play",
                    settings.isIfSlidePlay());
            editor.putInt("setting_key_text_size", settings.getTextSize());
            // This key stores settings.isAutoPlay, while setVideoAutoPlay writes the same key from
            // an int.
            editor.putBoolean("setting_key_is_video_auto_play",
                    settings.isAutoPlay);
            editor.putBoolean("setting_key_if_auto_download",
                    settings.isIfAutoDownLoad());
            editor.putBoolean("setting_key_if_auto_playvideo",
                    settings.isIfAutoPlayVideo());
            editor.putBoolean("setting_key_if_auto_play_video_in_4G",
                    settings.isIfAutoPlayVideoIn4G());
            // All keys are staged on one editor and applied together in a single call.
            AppPreferences.applyEditor(editor);
        }
    }

    /**
     * 视频自动播放设置
     */
    public static void setVideoAutoPlay(int value) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        // This writes the same key as the isAutoPlay field in saveSettings, so whichever runs last
        // decides the stored value.
        editor.putBoolean("setting_key_is_video_auto_play", intToBool(value));
        AppPreferences.applyEditor(editor);
    }

    /**
     * 设置是否开启通知栏常驻通知
     */
    public static void setStickNotify(boolean ifShowNotify) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setting_key_if_stick_notify", ifShowNotify);

        // The boolean is applied first, and the same editor is then handed to
        // PushRemoteConfigHandler.
        AppPreferences.applyEditor(editor);
        PushRemoteConfigHandler.commitStickNotifySetting(editor);
    }

    public static boolean intToBool(int value) {
        // Only 0 maps to false, and every other value, negatives included, maps to true.
        return (value == 0) ? false : true;
    }
}
