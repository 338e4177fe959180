/*
 * Persists one boolean flag in the "sp_config" preferences file that records whether the
 * recommend-follow page has been shown. Each method opens the preferences again through the
 * application context: mark sets the flag to true, clear sets it to false, and the getter reads
 * it.
 */
package app.user.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

/**
 * 推荐关注页面状态存储
 * <p>
 * 封装 SharedPreferences 操作
 *
 */
public class RecommendFocusPrefs {

    private static final String PREFS = "sp_config";
    private static final String KEY_RECOMMEND_FOCUS_PAGE_SHOWN = "recommend_focus_page_shown";

    /**
     * 查看新人页是否弹过
     */
    public static boolean isRecommendFocusPageShown() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A key that was never written reads as false, so a fresh install counts as not shown.
        return sp.getBoolean(KEY_RECOMMEND_FOCUS_PAGE_SHOWN, false);
    }

    /**
     * 清除新人页弹窗状态
     */
    public static void clearRecommendFocusPageShown() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_RECOMMEND_FOCUS_PAGE_SHOWN, false);
        // Writes false instead of removing the key, which reads the same as a flag that was never
        // set; apply() persists in the background.
        editor.apply();
    }

    /**
     * 记录新人页已弹过
     */
    public static void markRecommendFocusPageShown() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_RECOMMEND_FOCUS_PAGE_SHOWN, true);
        editor.apply();
    }
}
