/*
 * Stores emoji state in the private shared-preferences file emoji_sp_config: an int version, the
 * emoji resource list as JSON, and a common-emoji JSON string. Every accessor gets the preferences
 * through the application instance, so none needs a Context argument. The setters use apply(),
 * which updates the in-memory values at once and writes to disk in the background. Because of
 * that, a getter called right after a setter already sees the new value.
 */
package emoji.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

public class EmojiPreferences {
	public static final String PREFS_NAME = "emoji_sp_config";

    public static final String KEY_VERSION = "version";
    public static final String KEY_RES_JSON = "emoji_res_json";
    public static final String KEY_COMMON_EMOJI = "common_emoji";

    public static void setVersion(int version){
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(KEY_VERSION, version);
		editor.apply();
    }

    public static int getVersion() {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns 0 when no version has been stored yet.
		return sharedPreferences.getInt(KEY_VERSION, 0);
	}

	public static void setResJson(String json){
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_RES_JSON, json);
		editor.apply();
    }

    public static String getResJson() {
		SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns an empty string rather than null when nothing is stored.
		// EmojiFileUtils.loadCachedEmojiList parses this value.
		return sharedPreferences.getString(KEY_RES_JSON, "");
	}

    public static void setCommonEmoji(String json){
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_COMMON_EMOJI, json);
        editor.apply();
	}

    public static String getCommonEmoji() {
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_COMMON_EMOJI, "");
    }

}
