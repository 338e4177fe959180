/*
 * Stores per-user up and down marks as strings in "sp_up_down_mark", keyed by "fav_" followed by
 * the user's cache key, the comment id and a uin-or-nickname value, joined by "_". A mark of "1"
 * means up and "-1" means down; both use the same key, so saving one replaces the other, and
 * removal deletes it. The same file also holds hot-push markers under a separate "hot_push_"
 * prefix.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import com.tencent.news.system.Application;

public class UpDownMarkStore {

    public static final String HOT_PUSH_PREFIX = "hot_push_";
    public static final String KEY_SEPARATOR = "_";

    /**
     * A null or empty commentId returns without editing.
     */
    public static void removeFavMark(String type, String commentId, String uinOrnickname) {
        if (commentId == null || commentId.length() <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Uses a literal "_", which equals KEY_SEPARATOR, so this key matches the one the save and
        // get methods build.
        String key = "fav_" + userKey + "_" + commentId + "_" + uinOrnickname;
        editor.remove(key);
        AppPreferences.applyEditor(editor);
    }

    /**
     * Has no commentId check; a missing key gives "", which counts as neither up nor down.
     */
    public static String getFavMark(String type, String commentId, String uinOrnickname) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        // For user "u1", comment "c9" and name "n1", the key is "fav_u1_c9_n1".
        String key = "fav_" + userKey + KEY_SEPARATOR + commentId + KEY_SEPARATOR + uinOrnickname;
        String value = sp.getString(key, "");
        return value;
    }

    public static boolean isFavMarkDown(String type, String commentId, String uinOrnickname) {
        String mark = getFavMark(type, commentId, uinOrnickname);
        // Only the exact string "-1" counts as down.
        return "-1".equals(mark);
    }

    public static boolean isFavMarkUp(String type, String commentId, String uinOrnickname) {
        String mark = getFavMark(type, commentId, uinOrnickname);
        // Only the exact string "1" counts as up.
        return "1".equals(mark);
    }

    public static void saveFavMarkDown(String type, String commentId, String uinOrnickname) {
        if (commentId == null || commentId.length() <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = "fav_" + userKey + KEY_SEPARATOR + commentId + KEY_SEPARATOR + uinOrnickname;
        editor.putString(key, "-1");
        AppPreferences.applyEditor(editor);
    }

    public static void saveFavMarkUp(String type, String commentId, String uinOrnickname) {
        if (commentId == null || commentId.length() <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = "fav_" + userKey + KEY_SEPARATOR + commentId + KEY_SEPARATOR + uinOrnickname;
        editor.putString(key, "1");
        AppPreferences.applyEditor(editor);
    }

    public static SharedPreferences upDownMarkPrefs() {
        return CommonUtils2.getApplication()
                .getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
    }

    /**
     * Empty ids are ignored; any other id stores "1" under the current user's hot-push key.
     */
    public static void markHotPush(String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        upDownMarkPrefs().edit().putString(hotPushKey(id), "1").apply();
    }

    /**
     * For user key "u1" and id "42", this gives "hot_push_u1_42".
     */
    public static String hotPushKey(String id) {
        return HOT_PUSH_PREFIX + UserInfoManager.getUserInfo().getUserCacheKey() + KEY_SEPARATOR + id;
    }

    //预加载
    public static void warmUpDownMarkPrefs() {
        // Opens the file before it is needed so later calls find it loaded; the result is
        // discarded.
        Application.getInstance().getSharedPreferences("sp_up_down_mark", Context.MODE_PRIVATE);
    }
}
