package app.news.core.prefs;

import app.prefs.DislikeCache;

/**
 * The in-memory caches kept beside the preferences for one main screen's life.
 */
public class PrefsCache {

    /**
     * Forgets what was cached (the items disliked this session).
     */
    public static void clear() {
        DislikeCache.clear();
    }
}
