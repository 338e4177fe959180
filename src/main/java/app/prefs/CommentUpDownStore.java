/*
 * Records per-user up, down and report flags for comments in three private preference files, with
 * one boolean per comment. Each key joins the current user's cache key, the news id and the
 * comment id with "_", so flags saved under one account are not seen by another unless a caller
 * passes that account's key. Writes go through AppPreferences.applyEditor, and any lookup of a
 * missing key gives false.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.log.upload.UploadLog;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import com.tencent.news.system.Application;

import java.util.List;

public class CommentUpDownStore {

    public static final String UP_COMMENT_TAG = "SpUpComment";
    /**
     * Joins the parts of each key; user key "u1", news "n2" and comment "c3" give the key
     * "u1_n2_c3".
     */
    public static final String KEY_SEPARATOR = "_";
    public static final String UP_COMMENT_PREF = "sp_up_comment";
    public static final String DOWN_COMMENT_PREF = "sp_down_comment";

    // Debug logging hook, intentionally does nothing.
    public static void logDebug(String msg) {
    }

    /**
     * Checks the up flag for the signed-in user by passing a null user key to the three-argument
     * overload.
     */
    public static boolean isUpComment(String newsId, String commentId) {
        return isUpComment(newsId, commentId, null);
    }

    public static void saveDownComment(String newsId, String commentId) {
        saveUpDown2(newsId, commentId, false);
    }

    /**
     * Report flags are kept in their own file, "sp_report_comment", and no method in this class
     * removes them.
     */
    public static void saveReportComment(String newsId, String commentId) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_report_comment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(UserInfoManager.getUserInfo().getUserCacheKey() + KEY_SEPARATOR + newsId + KEY_SEPARATOR + commentId, true);
        AppPreferences.applyEditor(editor);
    }

    public static void saveUpComment(String newsId, String commentId) {
        saveUpDown2(newsId, commentId, true);
    }

    /**
     * Removes the up flags for several comments of one news item in a single edit, so one apply
     * writes every removal. A null or empty array returns before preferences are opened.
     */
    public static void removeUpComments(String[] commentIds, String newsId) {
        if (commentIds == null || commentIds.length <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences(UP_COMMENT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String str : commentIds) {
            editor.remove(userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + str);
        }
        AppPreferences.applyEditor(editor);
    }

    /**
     * A null or empty userKey falls back to the current user's cache key, so a caller can check
     * another account's down flag by passing that account's key.
     */
    public static boolean isDownComment(String newsId, String commentId, String userKey) {
        if (TextUtils.isEmpty(userKey)) {
            userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences(DOWN_COMMENT_PREF, Context.MODE_PRIVATE);
        String key = userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + commentId;
        boolean isDown = sp.getBoolean(key, false);
        if (isDown) {
            logDebug("getDownComment,key:" + key + "/value:" + isDown + "");
        }
        return isDown;
    }

    public static boolean isReportComment(String newsId, String commentId) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_report_comment", Context.MODE_PRIVATE);
        return sp.getBoolean(UserInfoManager.getUserInfo().getUserCacheKey() + KEY_SEPARATOR + newsId + KEY_SEPARATOR + commentId, false);
    }

    /**
     * Uses the same key scheme as isDownComment but reads the up file; a missing key reads as
     * false.
     */
    public static boolean isUpComment(String newsId, String commentId, String userKey) {
        if (TextUtils.isEmpty(userKey)) {
            userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences(UP_COMMENT_PREF, Context.MODE_PRIVATE);
        return sp.getBoolean(userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + commentId, false);
    }

    /**
     * List overload of removeUpComments, with the same single edit and the same early return on
     * null or empty input.
     */
    public static void removeUpComments(List<String> commentIds, String newsId) {
        if (commentIds == null || commentIds.size() <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences(UP_COMMENT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String str : commentIds) {
            editor.remove(userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + str);
        }
        AppPreferences.applyEditor(editor);
    }

    /**
     * A null newsId becomes the text "null" inside the key, which is how saveUpDown2 builds it
     * too, so removals still match what was saved.
     */
    public static void removeDownComments(String[] commentIds, String newsId) {
        if (commentIds == null || commentIds.length <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences(DOWN_COMMENT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String str : commentIds) {
            editor.remove(userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + str);
        }
        AppPreferences.applyEditor(editor);
    }

    /**
     * Writes true into the up file when isUp is true and into the down file otherwise. Saving an
     * up flag leaves any down flag for the same comment in place, so both can read true until a
     * remove call clears one. A null or empty commentId saves nothing.
     */
    public static void saveUpDown2(String newsId, String commentId, boolean isUp) {
        if (commentId == null || commentId.length() <= 0) {
            return;
        }
        String userKey = UserInfoManager.getUserInfo().getUserCacheKey();
        SharedPreferences sp = Application.getInstance().getSharedPreferences(isUp ? UP_COMMENT_PREF : DOWN_COMMENT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = userKey + KEY_SEPARATOR + newsId + KEY_SEPARATOR + commentId;
        editor.putBoolean(key, true);
        AppPreferences.applyEditor(editor);
        logDebug("saveUpDown(),isUp:" + isUp + "/key:" + key + "");
        // The key is also sent to the upload log, but only in debug mode.
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt("###upOneComment###", "saveUpDown(),isUp:" + isUp + "/key:" + key + "");
        }
    }

    /**
     * Down-flag lookup for the signed-in user, through a null user key.
     */
    public static boolean isDownComment(String newsId, String commentId) {
        return isDownComment(newsId, commentId, null);
    }
}
