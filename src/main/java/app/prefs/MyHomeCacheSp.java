/*
 * Caches one Response4GetHomeStarInfo as JSON under a single key in its own preferences file,
 * converting through FileUtils2 on save and load. clearCache removes only that key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.system.Application;

import app.download.config.FileUtils2;

/**
 * 「我的」页面用户相关信息的缓存数据
 */
public class MyHomeCacheSp {

    public static final String SP_FILE_NAME = "sp_my_home_cache";
    public static final String KEY_CACHE = "cache";

    public static void saveCache(Response4GetHomeStarInfo info) {
        if (info == null) {
            return;
        }
        String str = FileUtils2.toJson(info);
        // A null or empty serialization leaves any earlier cache in place instead of overwriting
        // it.
        if (str != null && str.length() > 0) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(KEY_CACHE, str);
            AppPreferences.applyEditor(editor);
        }
    }

    public static SharedPreferences getPrefs() {
        Context context = Application.getInstance();
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Response4GetHomeStarInfo getCache() {
        Response4GetHomeStarInfo info = null;

        try {
            String str = getPrefs().getString(KEY_CACHE, "");

            // Returns null when nothing is stored or when parsing or the cast throws; the error is
            // only printed.
            if (str != null && str.length() > 0) {
                info = (Response4GetHomeStarInfo) FileUtils2.fromJson(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static void clearCache() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(KEY_CACHE);
        AppPreferences.applyEditor(editor);
    }
}
