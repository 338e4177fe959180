package app.news.base.utils;

import android.content.Context;

import java.util.Properties;

import app.util.BossStat;

/**
 * Counts an event of the app (by its id) in the app's statistics.
 */
public class EventTracker {

    public static void trackEvent(Context context, String eventId) {
        BossStat.trackEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, Properties properties) {
        BossStat.trackCustomEvent(context, eventId, properties);
    }
}
