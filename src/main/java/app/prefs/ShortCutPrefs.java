/*
 * Persists one boolean under KEY_SHORTCUT_EXISTS in the "sp_short_cut" file; it reads false until
 * setShortCutExists writes it. getShortCutPrefs is public, so other code can reach the same file
 * directly.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class ShortCutPrefs {
	public static final String KEY_SHORTCUT_EXISTS = "IsShortCutExists";

	public static boolean isShortCutExists() {
		return getShortCutPrefs().getBoolean(ShortCutPrefs.KEY_SHORTCUT_EXISTS, false);
	}

	public static SharedPreferences getShortCutPrefs() {
		return Application.getInstance().getSharedPreferences("sp_short_cut", 0);
	}

	public static void setShortCutExists(boolean isExist) {
		SharedPreferences.Editor editor = getShortCutPrefs().edit();
		editor.putBoolean(ShortCutPrefs.KEY_SHORTCUT_EXISTS, isExist);
		AppPreferences.applyEditor(editor);
	}
}
