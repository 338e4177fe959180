package app.base.news.debug;

import app.prefs.AppPreferences;

/**
 * Debug switches of the live page (read only in debug builds).
 */
public class LiveDebugSettings {
    public static final String KEY_MOCK_LIVE_END = "debug_live_mock_live_end";

    /**
     * Whether a live page acts as if the live ended a moment after playback starts.
     */
    public static boolean isMockLiveEnd() {
        return AppPreferences.getBooleanPreference(KEY_MOCK_LIVE_END, false);
    }
}
