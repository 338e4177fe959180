package app.media.player.core.plugin.report.sender;

import android.content.Context;

import app.report.options.TVKReportOptions;

import java.util.Properties;

/**
 * Sends the player's report events through the report channels TVKReportOptions has switched on.
 */
public class ReportSender {

    public static void reportEvent(Context context, String eventId, Properties properties) {
        TVKReportOptions.reportEvent(context, eventId, properties);
    }
}
