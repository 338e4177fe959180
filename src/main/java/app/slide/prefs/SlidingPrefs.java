/*
 * Keeps one boolean per one-time tip in app preferences, recording whether that tip has been
 * shown. Each getter reads false until its setter has run, and the setters only ever write true,
 * so nothing here can clear a flag once it is set.
 */
package app.slide.prefs;

import app.prefs.AppPreferences;

public class SlidingPrefs {

    public static final String SLIDING_NEXT_TAG = "SlidingNextController";

    /**
     * These key strings are the names already stored on devices; changing one makes its tip read
     * as not shown again.
     */
    public static final String KEY_DOUBLE_CLICK_TIPS = "key_detail_double_click_tips";
    public static final String KEY_FONT_SIZE_TIPS = "key_detail_font_size_tips";
    public static final String KEY_SLIDING_TO_COMMENT = "key_detail_sliding_to_comment";

    public static final String KEY_VIDEO_DOUBLE_CLICK_TIPS = "key_video_detail_double_click_tips";

    /**
     * Reads false on a fresh install, or whenever the key has never been written.
     */
    public static boolean isDoubleClickTipsShown() {
        return AppPreferences.getBooleanPreference(KEY_DOUBLE_CLICK_TIPS, false);
    }

    public static boolean isFontSizeTipsShown() {
        return AppPreferences.getBooleanPreference(KEY_FONT_SIZE_TIPS, false);
    }

    public static boolean isSlidingToCommentShown() {
        return AppPreferences.getBooleanPreference(KEY_SLIDING_TO_COMMENT, false);
    }

    public static boolean isVideoDoubleClickTipsShown() {
        return AppPreferences.getBooleanPreference(KEY_VIDEO_DOUBLE_CLICK_TIPS, false);
    }

    public static void setDoubleClickTipsShown() {
        AppPreferences.setBooleanPreference(KEY_DOUBLE_CLICK_TIPS, true);
    }

    public static void setFontSizeTipsShown() {
        AppPreferences.setBooleanPreference(KEY_FONT_SIZE_TIPS, true);
    }

    public static void setSlidingToCommentShown() {
        AppPreferences.setBooleanPreference(KEY_SLIDING_TO_COMMENT, true);
    }

    public static void setVideoDoubleClickTipsShown() {
        AppPreferences.setBooleanPreference(KEY_VIDEO_DOUBLE_CLICK_TIPS, true);
    }
}
