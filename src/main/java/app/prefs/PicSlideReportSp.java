/*
 * Keeps a boolean flag per item id in "sp_pic_slide_had_report", opening the file from the
 * application context on every call. markReported sets a flag, and isReported reads it with false
 * as the default. The remove methods delete a single id, a list or an array, and all writes go
 * through AppPreferences.applyEditor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import java.util.List;

/**
 *
 *  记录上报成功的pic slide
 */

public class PicSlideReportSp {

    public static void removeReported(String itemId) {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE).edit();
        // Afterwards isReported returns false for this id.
        editor.remove(itemId);
        AppPreferences.applyEditor(editor);
    }

    public static boolean isReported(String itemId) {
        Context context = Application.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE);
        return prefs.getBoolean(itemId, false);
    }

    public static void markReported(String itemId) {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE).edit();
        editor.putBoolean(itemId, true);
        AppPreferences.applyEditor(editor);
    }

    public static void removeReportedList(List<String> pids) {
        // Null or empty input returns without opening an editor; otherwise all removals are
        // applied together in one apply.
        if (pids != null && pids.size() > 0) {
            Context context = Application.getInstance();
            SharedPreferences.Editor editor = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE).edit();
            for (String pid : pids) {
                editor.remove(pid);
            }
            AppPreferences.applyEditor(editor);
        }
    }

    public static void removeReportedArray(String[] pids) {
        // Same rule as the list version: a null or empty array does nothing.
        if (pids != null && pids.length > 0) {
            Context context = Application.getInstance();
            SharedPreferences.Editor editor = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE).edit();
            for (String pid : pids) {
                editor.remove(pid);
            }
            AppPreferences.applyEditor(editor);
        }
    }

    public static void clearReported() {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_pic_slide_had_report", Context.MODE_PRIVATE).edit();
        // Removes every flag in the file at once.
        editor.clear();
        AppPreferences.applyEditor(editor);
    }


}
