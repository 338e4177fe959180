/*
 * Supplies only the player reporter: every call builds a new LivePeriodReporter, and the CGI and
 * quality methods return null.
 */
package tvk.report.factory;

import android.content.Context;

import app.report.boss.BossCmdReportBase;
import player.report.LivePeriodReporter;
import app.player.event.EventListener;

/**
 * 默认的{@link ReporterFactory}
 */
public class DefaultReporterFactory extends ReporterFactory {

    @Override
    public LivePeriodReporter createPlayerReporter(Context context, String reporterName) {
        // reporterName is never read, so any name, even null, gives a reporter.
        return new LivePeriodReporter(context);
    }

    @Override
    public BossCmdReportBase createCgiReporter(Context context, String reporterName) {
        return null;
    }

    @Override
    public EventListener createQualityReporter(Context context, String reporterName) {
        return null;
    }
}
