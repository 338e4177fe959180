/*
 * Stores the recommendation choice and a sync-error flag in a private SharedPreferences file, and
 * mirrors each write in static fields so later reads skip the file. Writes set the cache first,
 * then save with apply, which writes to disk in the background.
 */
package g.p.e0.n2.j0.recommendtip;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.utils.CommonUtils2;

public class RecommendPrefs {
    public static final String PREFS_NAME = "sp_recommend_config";
    public static final String KEY_STATE = "recommend_state";
    public static final String KEY_SYNC_ERROR = "recommend_sync_error";
    public static String cachedState;
    public static Boolean cachedSyncError;

    /**
     * 保存是否要进行个性化推荐
     */
    public static void setRecommendEnabled(boolean enable) {
        // True stores OPEN and false stores CLOSE; UNCHOOSE is only written through
        // saveRecommendState.
        saveRecommendState(enable ? RecommendState.OPEN : RecommendState.CLOSE);
    }

    public static boolean isSyncError() {
        // The cache is filled only by setSyncError; a read from the file does not fill it, and a
        // missing key reads as false.
        if (cachedSyncError != null) {
            return cachedSyncError.booleanValue();
        }
        return getPrefs().getBoolean(KEY_SYNC_ERROR, false);
    }

    public static void setSyncError(boolean error) {
        SharedPreferences.Editor editor = getPrefs().edit();
        cachedSyncError = error;
        editor.putBoolean(KEY_SYNC_ERROR, cachedSyncError);
        editor.apply();
    }

    public static SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE.
        return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, 0);
    }


    public static void saveRecommendState(String state) {
        SharedPreferences.Editor editor = getPrefs().edit();
        cachedState = state;
        editor.putString(KEY_STATE, cachedState);
        editor.apply();
    }

    public static String getRecommendState() {
        return loadRecommendState();
    }

    public static String loadRecommendState() {
        // An empty cache counts as unset, and a missing key reads as UNCHOOSE.
        if (!TextUtils.isEmpty(cachedState)) {
            return cachedState;
        }
        return getPrefs().getString(KEY_STATE, RecommendState.UNCHOOSE);
    }
}
