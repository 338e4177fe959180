/*
 * Maps a URL, normalized by StringUtils.normalizeKey, to a version string in "sp_mob_css_version".
 * Saving skips a URL that is empty or normalizes to an empty key, while reading looks up whatever
 * key results and returns an empty string when nothing matches.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.netutil.StringUtils;
import com.tencent.news.system.Application;

public class MobCssVersionStore {
    public static final String TAG = "SpMobCssVersion";

    public static void saveMobCssVersion(String url, String cssVersion) {
        String key = "";
        if (!TextUtils.isEmpty(url)) {
            key = StringUtils.normalizeKey(url);
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences prefs = Application.getInstance().getSharedPreferences("sp_mob_css_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, cssVersion);
        applyEditor(editor);
    }

    public static String getMobCssVersion(String url) {
        String key = "";
        if (!TextUtils.isEmpty(url)) {
            key = StringUtils.normalizeKey(url);
        }

        // Unlike saveMobCssVersion, this does not return early on an empty key; it still queries
        // preferences.
        SharedPreferences prefs = Application.getInstance().getSharedPreferences("sp_mob_css_version", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Applies the editor only when it is not null; this class uses its own helper rather than
     * AppPreferences.applyEditor.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
