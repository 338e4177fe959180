/*
 * Supplies only quality reporters, chosen by name. FEITIAN_REPORT gives an initialised
 * TVKFeiTianQualityReportImpl, PRIVATE_REPORT gives a PlayerParamReport when the
 * is_private_data_report config is on, and any other name gives null; the player and CGI methods
 * return null.
 */
package tvk.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKFeiTianQualityReportImpl;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.report.boss.BossCmdReportBase;
import player.report.LivePeriodReporter;
import player.report.PlayerParamReport;
import app.player.event.EventListener;

public class QualityReporterFactory extends ReporterFactory {

    @Override
    public LivePeriodReporter createPlayerReporter(Context context, String reporterName) {
        return null;
    }

    @Override
    public BossCmdReportBase createCgiReporter(Context context, String reporterName) {
        return null;
    }

    @Override
    public EventListener createQualityReporter(Context context, String reporterName) {
        if (reporterName.equalsIgnoreCase(FEITIAN_REPORT)) {
            final TVKFeiTianQualityReportImpl qualityReport = new TVKFeiTianQualityReportImpl(context);
            // init runs here before the reporter is returned, so the caller receives it already
            // initialised.
            qualityReport.init();
            return qualityReport;
        } else if (reporterName.equalsIgnoreCase(PRIVATE_REPORT)) {

            // The flag is read on every call, so a config change affects later lookups; when it is
            // off the caller gets null, just as for an unknown name.
            if (TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.getValue()) {
                return new PlayerParamReport(context);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
