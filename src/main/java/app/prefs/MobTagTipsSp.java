/*
 * Counts how often a tag-style guide tip has been shown and keeps the count as an int in its own
 * preferences file. shouldShowTips allows the tip while fewer than MAX_SHOW_COUNT showings are
 * recorded.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 记录Tag打标样式引导提示的显示的次数
 * 提示条只显示两次
 */

public class MobTagTipsSp {

    public static final String TAG = "SpMobTag";

    public static final String SP_FILE_NAME = "sp_mob_tag_tips_show_count_20170614";

    public static final String KEY_SHOW_COUNT = "mob_tag_tips_show_key";

    public static final int MAX_SHOW_COUNT = 2;

    /* 增加显示次数 */
    public static void increaseShowCount() {

        int currentCount = getShowCount();

        // The count stops at MAX_SHOW_COUNT + 1. From 0 it goes 1, 2, 3 and then stays at 3, which
        // keeps shouldShowTips false once the count reaches 2.
        if (currentCount < (MAX_SHOW_COUNT + 1)) {
            ++currentCount;
            saveShowCount(currentCount);
        }
    }

    /* 检测此提示条是否还应显示 */
    public static boolean shouldShowTips() {

        int showCount = getShowCount();

        if (showCount < MAX_SHOW_COUNT) {
            return true;
        }
        return false;
    }

    public static int getShowCount() {

        Context context = Application.getInstance();

        SharedPreferences prefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

        return prefs.getInt(KEY_SHOW_COUNT, 0);
    }

    public static void saveShowCount(int count) {

        // Negative counts are ignored, leaving the stored value unchanged.
        if (count < 0) {
            return;
        }

        Context context = Application.getInstance();

        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_SHOW_COUNT, count);
        applyEditor(editor);
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
