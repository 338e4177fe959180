/*
 * Keeps a set of ids in the private file "sp_forbiden_comment_news", each stored as a boolean
 * true, so a membership check is a lookup that defaults to false. Ids are added one at a time,
 * removed singly or in batches through one editor, or cleared all at once, and each write goes
 * through AppPreferences.applyEditor. Keys are the raw ids with no per-user prefix, so every
 * account on the device shares the same set.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.upload.UploadLog;
import com.tencent.news.system.Application;

import java.util.List;
import java.util.Locale;

public class ForbiddenCommentNewsStore {

    public static String TAG = "SpForbidenCommentNews";

    public static void clearForbiddenCommentNews() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    /**
     * An id that was never saved, or was later removed or cleared, reads as false.
     */
    public static boolean isForbiddenCommentNews(String id) {
        return Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE).getBoolean(id, false);
    }

    /**
     * Formats with the China locale and sends the text to the upload log. A bad format string or
     * mismatched arguments is caught and logged as a warning together with the raw format, so this
     * method does not throw.
     */
    public static void logFormatted(String format, Object... args) {
        try {
            String text = String.format(Locale.CHINA, format, args);
            UploadLog.logInfoAlt(TAG, text);
        } catch (Throwable th) {
            UploadLog.logWarning(TAG, "输出日志出错：" + format + "，msg：" + th.getMessage());
        }
    }

    public static void removeForbiddenCommentNews(String id) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(id);
        AppPreferences.applyEditor(editor);
    }

    public static void saveForbiddenCommentNews(String id) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id, true);
        AppPreferences.applyEditor(editor);
    }

    /**
     * Removes the whole list in one edit; null or empty input returns before preferences are
     * opened.
     */
    public static void removeForbiddenCommentNews(List<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String str : list) {
            editor.remove(str);
        }
        AppPreferences.applyEditor(editor);
    }

    public static void removeForbiddenCommentNews(String[] list) {
        if (list == null || list.length <= 0) {
            return;
        }
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_forbiden_comment_news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String str : list) {
            editor.remove(str);
        }
        AppPreferences.applyEditor(editor);
    }
}
