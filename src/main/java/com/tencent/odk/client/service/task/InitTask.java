/*
 * Performs the service's startup. It opens the private SharedPreferences, decides whether this
 * user is sampled for statistics reporting, records the starting mobile and Wi-Fi traffic,
 * initialises AppInfo, PrefsRepository and EventLimits, loads the alverex values and opens a
 * session. The init flag becomes true only after all of these steps succeed, and the report tasks
 * check that flag before doing anything. Any Exception clears the flag.
 */
package com.tencent.odk.client.service.task;

import android.content.Context;

import com.tencent.odk.OdkStatReportStrategy;
import com.tencent.odk.StatConfig;
import com.tencent.odk.client.report.ErrorReporter;
import com.tencent.odk.client.repository.AppInfo;
import com.tencent.odk.client.repository.EventLimits;
import com.tencent.odk.client.repository.PrefsRepository;
import com.tencent.odk.client.store.EventManager;
import com.tencent.odk.client.utils.StatLogger;
import com.tencent.odk.client.utils.StatUtils;

import java.util.Random;
import com.tencent.odk.StatService;

public class InitTask implements Runnable {

    public final StatService owner;

    public InitTask(StatService owner) {
        this.owner = owner;
    }

    /**
     * Reuses the stored "stat" value unless the switch is marked as checked or no value is stored;
     * in either of those cases it rolls a new one. A stored value other than 1 counts as disabled,
     * and an exception also yields false.
     */
    private boolean isStatisticsEnabled() {
        try {
            if (!StatService.isStatSwitchChecked(owner)) {
                int ss = StatService.getPrefs(owner).getInt("stat", -1);
                if (ss != -1) {
                    if (ss == 1) {
                        StatLogger.debug("this user can statistics event report");
                        return true;
                    }
                    StatLogger.debug("this user can not statistics event report");
                    return false;
                }
            }
            return rollStatisticsSwitch();
        } catch (Exception e) {
            StatLogger.error("isThisUserEnableStatistics", e);
            ErrorReporter.getInstance(StatService.getContext()).report(e, 8001, "isThisUserEnableStatistics error : " + e.toString());
            return false;
        }
    }

    /**
     * Draws a number from 0 to 9999 and enables the user when the roll is below
     * getStatisticsScale, so the scale works as parts per ten thousand. For example, with scale
     * 2500, a roll of 1234 enables and a roll of 2500 does not. The result is committed
     * synchronously to prefs as 1 or 0.
     */
    public boolean rollStatisticsSwitch() {
        final int roll = new Random().nextInt(10000);
        final int ss;
        if (roll < StatConfig.getStatisticsScale()) {
            StatLogger.debug("a new day, rand is " + roll + " this user can statistics event report");
            ss = 1;
        } else {
            StatLogger.debug("a new day, rand is " + roll + " this user can not statistics event report");
            ss = 0;
        }
        StatService.getPrefs(owner).edit().putInt("stat", ss).commit();
        return ss != 0;
    }

    @Override
    public void run() {
        try {
            String perfix = PrefsRepository.getPrefix(StatService.getContext());
            // Prefs must be set first, because isStatisticsEnabled reads and writes through
            // getPrefs.
            StatService.setPrefs(owner, StatService.getContext().getSharedPreferences(perfix + "odk_pri_pre_db",
                    Context.MODE_PRIVATE));
            if (StatConfig.isEnableStatisticsEventReport()) {
                StatService.setStatisticsEnabled(owner, isStatisticsEnabled());
            }
            // The result is discarded; the call creates or fetches the shared instance ahead of
            // its later use.
            EventManager.getInstance(StatService.getContext());
            PermissionPromptDialog notifier = PermissionPromptDialog.getInstance(StatService.getContext());
            notifier.setDeviceInfo(StatService.getDeviceInfo(owner));
            StatService.setMobileFlow(owner, StatUtils.getMobileFlow(StatService.getContext()));
            StatService.setWifiFlow(owner, StatUtils.getWifiFlow(StatService.getContext()));
            StatLogger.debug("app start total mobile flow is " + StatService.getMobileFlow(owner) + " wififlow is " + StatService.getWifiFlow(owner));
            AppInfo.init(StatService.getContext());
            PrefsRepository.init(StatService.getContext());
            EventLimits.init(StatService.getContext());
            // run() is called directly, so the alverex load finishes on this thread before the
            // session update and before the init flag is set.
            StatService.getAlverexTask(owner).run();
            StatService.getEventReporter(owner).updateSession(false, System.currentTimeMillis());
            StatLogger.info("init completed, appkey is " + AppInfo.getAppKey(StatService.getContext())
                    + " channel is " + AppInfo.getChannel(StatService.getContext())
                    + " , sdk version is 5.1.9.008 report strategy : " + StatConfig.getReportStrategy(StatService.getContext()));
            StatService.getInitFlag(owner).set(true);
            // With the APP_LAUNCH strategy and a connected state, stored events are sent
            // immediately as part of startup.
            if (notifier.isConnected() && StatConfig.getReportStrategy(StatService.getContext()) == OdkStatReportStrategy.APP_LAUNCH) {
                EventManager eventService = EventManager.getInstance(StatService.getContext());
                eventService.sendEvents();
            }
        } catch (Exception e) {
            StatLogger.error("init", e);
            StatLogger.warn("init failed, odk will be disabled");
            ErrorReporter.getInstance(StatService.getContext()).report(e, 1001, "init " + e.toString());
            StatService.getInitFlag(owner).set(false);
        }
    }
}
