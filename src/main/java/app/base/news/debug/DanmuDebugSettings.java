package app.base.news.debug;

import app.prefs.AppPreferences;

/**
 * Debug switches of the danmu (barrage) list (read only in debug builds).
 */
public class DanmuDebugSettings {
    public static final String KEY_DANMU_FORBIDDEN = "debug_danmu_forbidden";

    /**
     * Whether barrage answers are treated as "danmu forbidden".
     */
    public static boolean isDanmuForbidden() {
        return AppPreferences.getBooleanPreference(KEY_DANMU_FORBIDDEN, false);
    }
}
