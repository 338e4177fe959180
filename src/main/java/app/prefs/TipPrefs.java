/*
 * Records one-time tip flags in "sp_time_for_tips" under keys of the form userCacheKey + "_" + tip
 * key. markTipShown writes the user's key and also "_" + key, which hasShownTip reads when there
 * is no user cache key. For example, user "u1" and tip "x" write "u1_x" and "_x".
 */
package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.user.session.UserInfoManager;

public class TipPrefs {
    public static final String SEPARATOR = "_";

    public static boolean hasShownTip(String key) {
        String cacheKey = UserInfoManager.getUserInfo().getUserCacheKey();
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = "";
        }
        return Application.getInstance().getSharedPreferences("sp_time_for_tips", 0).getBoolean(cacheKey + SEPARATOR + key, false);
    }

    public static void markTipShown(String key) {
        String cacheKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_time_for_tips", 0).edit();
        if (!TextUtils.isEmpty(cacheKey)) {
            editor.putBoolean(cacheKey + SEPARATOR + key, true);
        }
        editor.putBoolean(SEPARATOR + key, true);
        AppPreferences.applyEditor(editor);
    }
}
