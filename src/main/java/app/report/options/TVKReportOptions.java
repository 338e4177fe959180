/*
 * Routes report events to the stat service and to the beacon channel, each gated by its own player
 * config switch, which is read on every call. init schedules the stat config, and the beacon setup
 * if the beacon switch is on, on TaskExecutor, so it returns before either runs. reportEvent sets
 * up the beacon itself while the flag is still false, which covers events sent before that task
 * runs.
 */
package app.report.options;

import android.content.Context;

import com.tencent.odk.StatService;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import player.factory.TVKSDKMgrWrapper;
import app.download.config.Logger2;
import app.util.TaskExecutor;

import java.util.Properties;

/**
 * MTA and oss report options
 */
public class TVKReportOptions {
    public static final String TAG = "TVKPlayer[TVKReportOptions.java]";

    /**
     * Set before BeaconReportOptions.init runs, so later reports skip the setup.
     */
    public static boolean beaconReported;

    public static void init(final Context context) {
        try {
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    BeaconStatConfig.initConfig(context.getApplicationContext(), TVKSDKMgrWrapper.debugEnabled);

                    if (TVKMediaPlayerConfig.PlayerConfig.beacon_report_on.getValue()) {
                        setBeaconReported(true);
                        BeaconReportOptions.init(context.getApplicationContext(), TVKSDKMgrWrapper.debugEnabled);
                    }
                }
            });
        } catch (Throwable e) {
            Logger2.logInfo("TVKPlayer", "TVKReportOptions:" + e.toString());
        }
    }

    public static boolean setBeaconReported(boolean val) {
        beaconReported = val;
        return val;
    }

    /**
     * 按开关分别上报到MTA和灯塔
     */
    public static void reportEvent(Context context, String eventId, Properties properties) {
        if (TVKMediaPlayerConfig.PlayerConfig.mta_report_on.getValue())
            StatService.trackCustomKVEvent(context, eventId, properties, BeaconStatConfig.getStatInfo());

        if (TVKMediaPlayerConfig.PlayerConfig.beacon_report_on.getValue()) {
            // 首次上报前初始化灯塔
            if (!beaconReported) {
                beaconReported = true;
                BeaconReportOptions.init(context.getApplicationContext(), TVKSDKMgrWrapper.debugEnabled);
            }
            BeaconReportOptions.reportEvent(context, eventId, properties);
        }
    }
}
