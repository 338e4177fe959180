/*
 * Keeps one int "version" per red-dot id in the shared preferences file spUserCenterView, under
 * the key "reddot" plus the id. For example, id "favor" maps to "reddotfavor". An id never stored
 * reads 0, and UserCenterCellPresenter compares this value with an entry's upVer.
 */
package g.p.e0.n2.m0.reddot;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;

/*
 * 小红点本地缓存存取方法
 */
public class RedDotStorage {
    public static final String SP_NAME = "spUserCenterView";
    public static final String KEY_PREFIX = "reddot";

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getRedDot(String id) {
        return getPrefs().getInt(KEY_PREFIX + id, 0);
    }

    public static void setRedDot(String id, int version) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(KEY_PREFIX + id, version);
        AppPreferences.applyEditor(editor);
    }
}
