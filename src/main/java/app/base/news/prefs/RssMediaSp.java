package app.base.news.prefs;

import app.prefs.AppPreferences;

/**
 * Saved state of the subscription media tab.
 */
public class RssMediaSp {

    public static void setFirstRssMedia(boolean firstRssMedia) {
        AppPreferences.setRssFirstRssMedia(firstRssMedia);
    }
}
