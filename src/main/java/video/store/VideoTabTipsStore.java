/*
 * Tracks one-time tip flags in preferences. Each is* method reads a flag that defaults to true,
 * and the matching mark* method writes false, so a flag reads true until its mark call has run.
 * Three flags share the "sp_video_tab_first_tips_show" file, whose name is also the key of the tab
 * flag. The kk flag lives in its own file.
 */
package video.store;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;

public class VideoTabTipsStore {
    /**
     * All three keys are stored in the file named like VIDEO_TAB_FIRST_TIPS_SHOW; only this first
     * key doubles as the file name.
     */
    private static final String VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
    private static final String VIDEO_DETAIL_TIPS_SHOW = "sp_video_tag_merge_activity_auto_play_first_tips_show";
    private static final String VIDEO_CHANNEL_TIPS_SHOW = "sp_video_channel_tag_first_tips_show";

    public static void clearVideoTabTips() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        // Only the tab key is removed, so isVideoTabTipShown reads true again while the detail and
        // channel flags in the same file keep their values.
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0).edit();
        editor.remove(VIDEO_TAB_FIRST_TIPS_SHOW);
        AppPreferences.commit(editor);
    }

    public static boolean isKkMergeAutoPlayTipShown() {
        // The kk flag uses a separate file and key, so clearing or marking the other flags never
        // changes it.
        final String KK_SP_VIDEO_TAB_FIRST_TIPS_SHOW = "kk_mergetab_video_tab_first_tips_show";
        final String KK_VIDEO_DETAIL_TIPS_SHOW = "kk_mergetab_video_tag_merge_activity_auto_play_first_tips_show";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(KK_SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0);
        // Defaults to true when the key is absent, so a fresh install reads true until
        // markKkMergeAutoPlayTipShown writes false.
        return sp.getBoolean(KK_VIDEO_DETAIL_TIPS_SHOW, true);
    }

    public static boolean isVideoChannelTagTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0);
        return sp.getBoolean(VIDEO_CHANNEL_TIPS_SHOW, true);
    }

    public static boolean isVideoTabTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0);
        return sp.getBoolean(VIDEO_TAB_FIRST_TIPS_SHOW, true);
    }

    public static boolean isVideoTagMergeAutoPlayTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0);
        return sp.getBoolean(VIDEO_DETAIL_TIPS_SHOW, true);
    }

    public static void markKkMergeAutoPlayTipShown() {
        final String KK_SP_VIDEO_TAB_FIRST_TIPS_SHOW = "kk_mergetab_video_tab_first_tips_show";
        final String KK_VIDEO_DETAIL_TIPS_SHOW = "kk_mergetab_video_tag_merge_activity_auto_play_first_tips_show";
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(KK_SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0).edit();
        editor.putBoolean(KK_VIDEO_DETAIL_TIPS_SHOW, false);
        // Writing false rather than removing the key is what makes later reads differ from the
        // default true.
        AppPreferences.commit(editor);
    }

    public static void markVideoChannelTagTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0).edit();
        editor.putBoolean(VIDEO_CHANNEL_TIPS_SHOW, false);
        AppPreferences.commit(editor);
    }

    public static void markVideoTabTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0).edit();
        editor.putBoolean(VIDEO_TAB_FIRST_TIPS_SHOW, false);
        AppPreferences.commit(editor);
    }

    public static void markVideoTagMergeAutoPlayTipShown() {
        final String SP_VIDEO_TAB_FIRST_TIPS_SHOW = "sp_video_tab_first_tips_show";
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_VIDEO_TAB_FIRST_TIPS_SHOW, 0).edit();
        editor.putBoolean(VIDEO_DETAIL_TIPS_SHOW, false);
        AppPreferences.commit(editor);
    }
}
