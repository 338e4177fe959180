/*
 * Keeps a per-video boolean, keyed by video id, in the "sp_click_small_window" preferences; it is
 * set by marking and cleared by removal.
 */
package video.store;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;

public class SmallWindowClickStore {
    public static void removeSmallWindowClick(String vid) {
        final String SP_CLICK_SMALL_WINDOW = "sp_click_small_window";
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(SP_CLICK_SMALL_WINDOW, 0).edit();
        editor.remove(vid);
        AppPreferences.commit(editor);
    }
    public static boolean isSmallWindowClicked(String vid) {
        final String SP_CLICK_SMALL_WINDOW = "sp_click_small_window";
        // Unmarked ids read false. removeSmallWindowClick deletes the key instead of writing
        // false, which reads the same.
        return Application.getInstance().getSharedPreferences(SP_CLICK_SMALL_WINDOW, 0).getBoolean(vid, false);
    }
    public static void markSmallWindowClicked(String vid) {
        final String SP_CLICK_SMALL_WINDOW = "sp_click_small_window";
        SharedPreferences.Editor  editor = Application.getInstance().getSharedPreferences(SP_CLICK_SMALL_WINDOW, 0).edit();
        editor.putBoolean(vid, true);
        AppPreferences.commit(editor);
    }
}
