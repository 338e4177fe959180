/*
 * Abstract contract for building player, CGI and quality reporters from a Context and a
 * reporterName, plus the names that subclasses match case-insensitively: FEITIAN_REPORT and
 * PRIVATE_REPORT for quality, BOSS_CMD_* for CGI. The subclasses in this package each fill in one
 * kind and return null for the other two.
 */
package tvk.report.factory;

import android.content.Context;

import app.report.boss.BossCmdReportBase;
import player.report.LivePeriodReporter;
import app.player.event.EventListener;

public abstract class ReporterFactory {

    public final static String FEITIAN_REPORT = "feitian_report";

    public final static String PRIVATE_REPORT = "private_report";

    public final static String BOSS_CMD_VOD = "boss_cmd_vod";
    public final static String BOSS_CMD_LIVE = "boss_cmd_live";
    public final static String BOSS_CMD_VV = "boss_cmd_vv";
    public final static String BOSS_CMD_VV2 = "boss_cmd_vv2";
    public final static String BOSS_CMD_LOOP = "boss_cmd_loop";

    public abstract LivePeriodReporter createPlayerReporter(Context context, String reporterName);

    public abstract BossCmdReportBase createCgiReporter(Context context, String reporterName);

    public abstract EventListener createQualityReporter(Context context, String reporterName);
}
