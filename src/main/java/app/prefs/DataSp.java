/*
 * Stores and reads string values in one private preferences file, "sp_data", opened afresh from
 * the application context on each call. Writes go through AppPreferences.applyEditor, and clearAll
 * and getString are plain aliases of clearData and getData.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

/**
 * 通用数据SharedPreferences保存类
 */
public class DataSp {
    public static void putData(String key, String value) {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        AppPreferences.applyEditor(editor);
    }

    public static String getData(String key) {
        Context context = Application.getInstance();
        // An absent key yields an empty string, so callers cannot tell a missing key from a stored
        // empty value.
        return context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void clearData() {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit();
        // Wipes every key in sp_data, not just the ones written through putData.
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    public static void removeData(String key) {
        Context context = Application.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit();
        editor.remove(key);
        AppPreferences.applyEditor(editor);
    }

    public static void clearAll() {
        clearData();
    }

    public static String getString(String key) {
        return getData(key);
    }
}
