/*
 * Supplies reporters only for the CGI kind. createCgiReporter maps one of ReporterFactory's
 * BOSS_CMD_* names to a new BossCmd report bound to the given Context, while the player and
 * quality methods return null.
 */
package tvk.report.factory;

import android.content.Context;

import app.report.boss.BossCmdLiveReport;
import app.report.boss.BossCmdLoopReport;
import app.report.boss.BossCmdReportBase;
import app.report.boss.BossCmdVodReport;
import app.report.boss.BossCmdVvReport;
import app.report.boss.BossCmdVvReport2;
import player.report.LivePeriodReporter;
import app.player.event.EventListener;

public class BossReporterFactory extends ReporterFactory {

    @Override
    public LivePeriodReporter createPlayerReporter(Context context, String reporterName) {
        return null;
    }

    @Override
    public BossCmdReportBase createCgiReporter(Context context, String reporterName) {
        // Names match case-insensitively, so "BOSS_CMD_LIVE" also selects BossCmdLiveReport.
        // reporterName must be non-null because equalsIgnoreCase is called on it, and a name
        // outside the five constants yields null rather than an exception.
        if (reporterName.equalsIgnoreCase(BOSS_CMD_VOD)) {
            return new BossCmdVodReport(context);
        } else if (reporterName.equalsIgnoreCase(BOSS_CMD_LIVE)) {
            return new BossCmdLiveReport(context);
        } else if (reporterName.equalsIgnoreCase(BOSS_CMD_LOOP)) {
            return new BossCmdLoopReport(context);
        } else if (reporterName.equalsIgnoreCase(BOSS_CMD_VV)) {
            return new BossCmdVvReport2(context);
        } else if (reporterName.equalsIgnoreCase(BOSS_CMD_VV2)) {
            return new BossCmdVvReport(context);
        } else {
            return null;
        }
    }

    @Override
    public EventListener createQualityReporter(Context context, String reporterName) {
        return null;
    }
}
