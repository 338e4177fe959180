package news.module.main.report;

import android.content.Context;

import app.valtalio.CommonParams;

/**
 * Sends a report event that carries no properties.
 */
public class BossReporter {

    public static void reportEvent(Context context, String eventId) {
        CommonParams.reportEventNoProps(context, eventId);
    }
}
