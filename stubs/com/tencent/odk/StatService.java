// Stand-in for the ODK analytics SDK: StatService, its reporting entry and the owner its report
// tasks work on. Events, crashes and flushes are accepted and dropped; the state the tasks read
// and write is kept.
package com.tencent.odk;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.odk.client.service.event.CustomStatEvent;
import com.tencent.odk.client.service.task.AlverexTask;
import com.tencent.odk.client.service.task.EventCache;
import com.tencent.odk.player.OdkStatReportedInfo;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StatService {

    private static volatile StatService instance;
    private static volatile Context appContext;

    public volatile boolean needSaveFirst;

    private final AtomicBoolean initFlag = new AtomicBoolean(false);
    private final AtomicBoolean alverexFlag = new AtomicBoolean(true);
    private final EventCache eventCache = new EventCache();
    private final AlverexTask alverexTask = new AlverexTask(this);
    private final SessionRecorder sessionRecorder = new SessionRecorder();
    private volatile SharedPreferences prefs;
    private volatile boolean statSwitchChecked;
    private volatile long mobileFlow;
    private volatile long wifiFlow;

    private StatService() {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties, OdkStatReportedInfo info) {
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void commitAllEventsInMem(Context context, OdkCommitEventCallback callback) {
    }

    public static void reportCrash(Context context, Throwable throwable, Thread thread) {
    }

    public static StatService getInstance(Context context) {
        if (instance == null) {
            synchronized (StatService.class) {
                if (instance == null) {
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                    instance = new StatService();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public void sendEvent(String content, int priority) {
    }

    public void resetSendState() {
        needSaveFirst = false;
    }

    public static AtomicBoolean getInitFlag(StatService owner) {
        return owner.initFlag;
    }

    public static AtomicBoolean getAlverexFlag(StatService owner) {
        return owner.alverexFlag;
    }

    public static AlverexTask getAlverexTask(StatService owner) {
        return owner.alverexTask;
    }

    public static void setAlverex(StatService owner, String alverex) {
    }

    public static void setBackupAlverex(StatService owner, String alverex) {
    }

    public static EventCache getEventCache(StatService owner) {
        return owner.eventCache;
    }

    /**
     * Cached events are handed on and the cache is emptied; nothing is sent.
     */
    public static void sendCachedEvents(StatService owner) {
        drainCache(owner);
        finishCommit(owner);
    }

    public static void saveCachedEvents(StatService owner) {
        drainCache(owner);
    }

    public static void finishCommit(StatService owner) {
    }

    public static SessionRecorder getEventReporter(StatService owner) {
        return owner.sessionRecorder;
    }

    public static boolean checkEventAllowed(StatService owner, String eventName, CustomStatEvent event) {
        return eventName != null && eventName.length() > 0;
    }

    public static boolean isStatSwitchChecked(StatService owner) {
        return owner.statSwitchChecked;
    }

    public static SharedPreferences getPrefs(StatService owner) {
        return owner.prefs;
    }

    public static void setPrefs(StatService owner, SharedPreferences prefs) {
        owner.prefs = prefs;
    }

    public static void setStatisticsEnabled(StatService owner, boolean enabled) {
        owner.statSwitchChecked = true;
    }

    public static Object getDeviceInfo(StatService owner) {
        return null;
    }

    public static long getMobileFlow(StatService owner) {
        return owner.mobileFlow;
    }

    public static void setMobileFlow(StatService owner, long flow) {
        owner.mobileFlow = flow;
    }

    public static long getWifiFlow(StatService owner) {
        return owner.wifiFlow;
    }

    public static void setWifiFlow(StatService owner, long flow) {
        owner.wifiFlow = flow;
    }

    private static void drainCache(StatService owner) {
        synchronized (owner.eventCache) {
            while (owner.eventCache.pollBatch() != null) {
                // each batch is dropped
            }
        }
    }

    /**
     * Records named events and session starts for the owner; they are dropped.
     */
    public static final class SessionRecorder {

        public void recordEvent(String eventName, long timestamp, Map params) {
        }

        public void updateSession(boolean background, long timestamp) {
        }
    }
}
