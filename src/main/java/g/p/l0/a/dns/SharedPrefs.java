/*
 * Static helpers that write, read and remove string values in a named SharedPreferences file
 * opened with mode 0 from NetSystem's context. Each helper swallows any exception. getString3
 * returns the empty default when the key is absent or the read fails.
 */
package g.p.l0.a.dns;

import android.content.SharedPreferences;
import android.os.Build;

import net.braretro.NetSystem;

public class SharedPrefs {

	public static void putString(String key, String value, String fileName) {
		try {
			SharedPreferences sp =
					NetSystem.getContext().getSharedPreferences(fileName, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			applyEditor(editor);
		} catch (Exception e) {
		}
	}

	public static String getString3(String key, String fileName) {
		String s = "";
		try {
			SharedPreferences sp =
					NetSystem.getContext().getSharedPreferences(fileName, 0);
			s = sp.getString(key, "");
		} catch (Exception e) {
		}
		return s;
	}

	public static void removeString(String key, String fileName) {
		try {
			SharedPreferences sp =
					NetSystem.getContext().getSharedPreferences(fileName, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			applyEditor(editor);
		} catch (Exception e) {
		}
	}

	/**
	 * Before API 9, commit writes synchronously. From API 9 on, apply queues the disk write
	 * asynchronously.
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT < 9) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
