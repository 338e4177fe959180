/*
 * Persists the user's chosen playback definition as one string under key "def" in the private
 * SharedPreferences file last_user_def. getUserDefinition and setUserDefFlagged delegate to the
 * plain getter and setter.
 */
package app.player.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 用户选择的播放清晰度
 */

public class UserDefStore {
    // 定义一个文件名
    public static final String PREFS_NAME = "last_user_def";

    public static String getUserDef() {
        SharedPreferences prefs =
                Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 如果从未存储过,则采用默认值空字符串
        return prefs.getString("def", "");
    }

    public static void setUserDef(String definition) {
        SharedPreferences preferences = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("def", definition);
        // apply writes to disk asynchronously, but a following getUserDef in the same process
        // already sees the new value.
        editor.apply();
    }

    public static void setUserDefFlagged(String definition, boolean usedCache) {
        setUserDef(definition);
    }

    public static String getUserDefinition() {
        return getUserDef();
    }
}
