/*
 * Builds one cold-start timing event from the shared PerformanceStats record and sends it.
 * reportAsync posts a task through HandlerRegistry, and reportStartTime then moves the work onto
 * the network pool, so collecting and sending never run on the caller's thread. Every timing field
 * except the first-activity end time is sent as an offset from appStartTime.
 */
package g.p.e0.n2.j0.performance;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.task.handler.HandlerRegistry;

/**
 * Reports basic performance checkpoints (cold start / key phases).
 */
public class BasicPerformanceReport {

    public static final String TAG = "BasicPerformanceReport";

    /**
     * Two hops: the posted Runnable only schedules reportStartTime, which queues the actual send
     * as a named task on the network pool.
     */
    public static void reportAsync() {
        HandlerRegistry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                reportStartTime();
            }
        });
    }

    public static void reportStartTime() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("#beaconReportStartTime") {
            @Override
            public void run() {
                // getInstance creates an empty holder if nothing was recorded, so missing
                // timestamps read as 0 and their offsets go negative. For example, appStartTime
                // 1000 with tabShowTime never set sends mTabShow = -1000.
                PerformanceStats.PerformanceData config = PerformanceStats.getInstance();

                StartTimeReport startTimeReport = new StartTimeReport("start_time_monitor");
                // mFirstActivityCreateEnd is measured from firstActivityCreateTime, not from app
                // start. With start 1000, create 1300 and createEnd 1450, it sends
                // mFirstActivityCreate 300 and mFirstActivityCreateEnd 150. fromLauncher is sent
                // as 1 or 0.
                startTimeReport
                        .put2("mAppStart", config.appStartTime)
                        .put2("mInstallType", config.installType)
                        .put2("mIsFromLauncher", config.fromLauncher ? 1 : 0)
                        .put2("mFirstActivityName", config.firstActivityName)
                        .put2("mFirstActivityCreate", (config.firstActivityCreateTime - config.appStartTime))
                        .put2("mFirstActivityCreateEnd", (config.firstActivityCreateEndTime - config.firstActivityCreateTime))
                        .put2("mMainInitStart", (config.mainInitStartTime - config.appStartTime))
                        .put2("mMainInitEnd", (config.mainInitEndTime - config.appStartTime))
                        .put2("mMainShowStart", (config.mainShowStartTime - config.appStartTime))
                        .put2("mMainShowEnd", (config.mainShowEndTime - config.appStartTime))
                        .put2("mTabInitStart", (config.tabInitStartTime - config.appStartTime))
                        .put2("mTabInitEnd", (config.tabInitEndTime - config.appStartTime))
                        .put2("mMainContentInitStart", (config.mainContentInitStartTime - config.appStartTime))
                        .put2("mMainContentInitEnd", (config.mainContentInitEndTime - config.appStartTime))
                        .put2("mFirstTabName", config.firstTabName)
                        .put2("mTabShow", (config.tabShowTime - config.appStartTime))
                        .put2("mChannelName", config.channelName)
                        .put2("mFirstScreenFinish", (config.firstScreenFinishTime - config.appStartTime))
                        .send();
            }
        });
    }

}
