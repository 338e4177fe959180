/*
 * Sends analytics events through StatService. The public track methods wrap properties in a
 * PropertiesSafeWrapper, pass them to the static property hook, check their serialized size in
 * debug mode, and queue the actual send on TaskDispatcher's network pool, so they return before
 * anything is sent. initStat must run first: it stores the hooks that all calls share and
 * configures StatConfig. Failures go to handleError, which rethrows in debug mode and reports them
 * otherwise.
 */
package app.util;

import android.content.Context;
import android.os.Process;

import androidx.annotation.Nullable;

import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.odk.OdkCommitEventCallback;
import com.tencent.odk.OdkStatReportStrategy;
import com.tencent.odk.StatConfig;
import com.tencent.odk.StatService;

import java.nio.charset.Charset;
import java.util.Properties;

import org.json.JSONObject;

import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;
import app.valtalio.ErrorReporter;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.timeline.PerfTracer;
import tips.toast.TipsToast2;
import rx.functions.Action3;
import rx.functions.Action4;

public class BossStat {
    /**
     * Passed to StatConfig.setMaxStoreEventCount in configureStat.
     */
    public static final int REPORT_LIMIT = 10000;
    public static final String COUNT_KEY = "count";
    /**
     * Set by initStat and called with the event id and the wrapped properties before they are
     * sent.
     */
    public static Action3<Context, String, PropertiesSafeWrapper> propertyHook;
    public static Action4<Context, String, Boolean, Properties> eventHook;

    public static Action3 getPropertyHook() {
        return propertyHook;
    }

    /**
     * 初始化Boss埋点模块
     *
     * @param context       Context
     * @param reserved      未使用
     * @param closeReport   true时关闭上报
     * @param isMainProcess 是否在主进程中
     * @param closeUserSrc  未使用
     * @param channel_token 安装渠道
     * @param propertyHook  上报前对属性的回调
     * @param eventHoook    事件回调
     */
    public static void initStat(Context context, int reserved, boolean closeReport,
                                 boolean isMainProcess, boolean closeUserSrc,
                                 String channel_token,
                                 Action3<Context, String, PropertiesSafeWrapper> propertyHook,
                                 Action4<Context, String, Boolean, Properties> eventHoook) {
        // The property hook is stored before configureStat runs and the event hook after it.
        // configureStat sleeps for one second in the main process, so there this call blocks for
        // at least that long.
        BossStat.propertyHook = propertyHook;
        configureStat(context, closeReport, isMainProcess, closeUserSrc, channel_token);
        BossStat.eventHook = eventHoook;
    }

    public static void trackCustomEvent(Context context, String eventId, Properties properties) {
        trackCustomEventImpl(context, eventId, properties, true);
    }

    public static void trackKVEvent(Context context, @Nullable String eventId,
            @Nullable final Properties properties) {
        // A null context drops the event silently, before any hook runs or any size check is made.
        if (context == null) {
            return;
        }
        final Context finalContext = context;
        try {
            // This is created on the caller's thread, so a failure on the pool thread is reported
            // together with the stack of the code that queued the event.
            final Throwable callSite = new Throwable();
            final String finalEventId = eventId;
            final Properties finalProperties;
            // In this method the wrapping, the hook and the size check all run on the caller's
            // thread; only the StatService call is queued.
            if (!(properties instanceof PropertiesSafeWrapper)) {
                finalProperties = new PropertiesSafeWrapper(properties);
            } else {
                finalProperties = properties;
            }

            if (propertyHook != null) {
                propertyHook.call(context, eventId, (PropertiesSafeWrapper) finalProperties);
            }

            checkBossProperties(eventId, finalProperties);

            TaskDispatcher.runOnNetworkPool(new NamedTask("Boss#trackCustomEventImpl", 1) {

                @Override
                public void run() {
                    try {
                        StatService.trackCustomKVEvent(finalContext.getApplicationContext(),
                                finalEventId, finalProperties);

                    } catch (Exception e) {
                        logError(callSite);
                        logError(e);
                    }
                }
            });
        } catch (Exception e) {
            // This covers failures in wrapping, the hook, the size check or queuing. In debug mode
            // handleError turns them into a RuntimeException that reaches the caller.
            handleError(e);
        }
    }

    public static void trackEndKVEvent(final Context context, final String eventId,
            @Nullable final Properties properties) {
        final Throwable callSite = new Throwable();
        TaskDispatcher.runOnNetworkPool(
                new NamedTask("Boss#trackCustomEndKVEventImpl", 1) {
                    @Override
                    public void run() {
                        try {
                            Properties safeProperty = properties;
                            if (!(properties instanceof PropertiesSafeWrapper)) {
                                safeProperty = new PropertiesSafeWrapper(properties);
                            }
                            getPropertyHook().call(context, eventId,
                                    (PropertiesSafeWrapper) safeProperty);
                            // logProperties does nothing except run the debug-mode size check.
                            logProperties(eventId, safeProperty);
                            StatService.trackCustomEndKVEvent(context.getApplicationContext(),
                                    eventId,
                                    safeProperty);
                        } catch (Exception e) {
                            // handleError rethrows in debug mode, so in that mode only the first
                            // of these two logError calls takes effect.
                            logError(e);
                            logError(callSite);
                        }
                    }
                });
    }

    public static void trackEvent(Context context, String eventId) {
        trackCustomEventImpl(context, eventId, null /* Properties */, true);
    }

    public static void trackCustomBeginKVEvent(final Context context, final String eventId,
            @Nullable final Properties properties) {
        final Throwable callSite = new Throwable();
        TaskDispatcher.runOnNetworkPool(
                new NamedTask("Boss#trackCustomBeginKVEventImpl", 1) {
                    @Override
                    public void run() {
                        try {
                            Properties safeProperty = properties;
                            if (!(properties instanceof PropertiesSafeWrapper)) {
                                safeProperty = new PropertiesSafeWrapper(properties);
                            }
                            getPropertyHook().call(context, eventId,
                                    (PropertiesSafeWrapper) safeProperty);
                            logProperties(eventId, safeProperty);
                            StatService.trackCustomBeginKVEvent(context.getApplicationContext(),
                                    eventId, safeProperty);
                        } catch (Exception e) {
                            logError(e);
                            logError(callSite);
                        }
                    }
                });
    }

    public static void logProperties(String eventId, Properties properties) {
        checkBossProperties(eventId, properties);
    }

    /**
     * Serializes the map to JSON with JSONObject and measures its UTF-8 bytes against 12 * 1024 =
     * 12288. For example, a 13000-byte payload shows a tip and logs an error with the event id,
     * while a 12288-byte payload does not. Runs only in debug mode, returns at once for null
     * properties, and never stops the send.
     */
    public static void checkBossProperties(String eventId, Properties properties) {
        if (properties == null) {
            return;
        }
        if (DeviceConfig.isDebugMode()) {
            try {
                byte[] bytes = new JSONObject(properties)
                        .toString()
                        .getBytes(Charset.forName("UTF-8"));
                if (bytes.length > 12 * 1024) {
                    TipsToast2.getInstance()
                            .showGatedDefaultTips(eventId + "\u4e0a\u62a5\u53c2\u6570\u8fc7\u957f\u3002");
                    AppLog.e("Boss-checkBossProperties", eventId + "\u4e0a\u62a5\u53c2\u6570\u8fc7\u957f\u3002");
                }
            } catch (Exception e) {
                // A serialization failure is only logged, so the caller still goes on to send the
                // event.
                Log2.e2("BossUtils", "[checkBossProperties] crash " + e);
            }
        }

    }

    public static void logError(Throwable e) {
        handleError(e);
    }

    /**
     * Prints the trace in every mode. Debug builds then throw a RuntimeException wrapping e; other
     * builds pass e to ErrorReporter and return normally.
     */
    public static void handleError(Throwable e) {
        e.printStackTrace();
        if (DeviceConfig.isDebugMode()) {
            throw new RuntimeException(e);
        } else {
            ErrorReporter.reportError(e, null);
        }
    }

    /**
     * trackCustomEvent, trackEvent and reportEvent all call this with useHook set to true. The
     * wrapping, the hook, the size check and the trackCustomKVEvent send all run inside the pooled
     * task.
     */
    public static void trackCustomEventImpl(final Context context, final String eventId,
            @Nullable final Properties properties, final boolean useHook) {
        final Throwable callSite = new Throwable();
        TaskDispatcher.runOnNetworkPool(
                new NamedTask("Boss#trackCustomEventImpl", 1) {
                    @Override
                    public void run() {
                        // With a null context the queued task does nothing.
                        if (context != null) {
                            try {
                                Properties safeProperties = properties;
                                if (!(properties instanceof PropertiesSafeWrapper)) {
                                    safeProperties = new PropertiesSafeWrapper(properties);
                                }
                                if (useHook && getPropertyHook() != null) {
                                    getPropertyHook().call(context, eventId,
                                            (PropertiesSafeWrapper) safeProperties);
                                }

                                logProperties(eventId, safeProperties);
                                StatService.trackCustomKVEvent(context.getApplicationContext(),
                                        eventId,
                                        safeProperties);
                            } catch (Exception e) {
                                logError(callSite);
                                logError(e);
                            }
                        }

                    }
                });
    }

    /**
     * Asks StatService to send every event it still holds in memory, and passes the callback
     * through unchanged.
     */
    public static void commitEvents(Context context, OdkCommitEventCallback callback) {
        AppLog.debug("commitAllEventsInMem", "commit all");
        StatService.commitAllEventsInMem(context, callback);
    }

    /**
     * Catches every Throwable, so a failure while reporting one crash cannot raise another one
     * from here.
     */
    public static void reportCrash(Context ctx, Throwable throwable, Thread thread) {
        try {
            StatService.reportCrash(ctx, throwable, thread);
        } catch (Throwable ignored) {

        }
    }

    /**
     * In the main process this logs the pid, blocks for one second, and uses one app key with
     * concurrent-process mode on; other processes use a different key. Any exception, including an
     * interrupted sleep, is only printed, and the settings after the failing step are then not
     * applied.
     */
    public static void configureStat(Context appCtx, boolean closeReport, boolean isMain,
            boolean closeUserSrc, String channel_token) {
        try {
            if (isMain) {
                AppLog.info("=======service=====" + Process.myPid());
                Thread.sleep(1000);
                StatConfig.setAppKey("YOUR_SERVICE_APP_KEY");
                StatConfig.setEnableConcurrentProcess(true);
            } else {
                AppLog.info("=======activity=====" + Process.myPid());
                StatConfig.setAppKey("YOUR_ACTIVITY_APP_KEY");
            }

            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setDebugEnable(DeviceConfig.isDebugMode());

            // closeReport switches smart reporting and the stat service off together, and leaving
            // it false switches both on.
            if (closeReport) {
                StatConfig.setEnableSmartReporting(false);
                StatConfig.setEnableStatService(false);
            } else {
                StatConfig.setEnableSmartReporting(true);
                StatConfig.setEnableStatService(true);
            }
            StatConfig.setReportStrategy(appCtx, OdkStatReportStrategy.BATCH);
            StatConfig.setBatchSendCycle(10000);
            StatConfig.setInstallChannel(channel_token);
            StatConfig.setMaxStoreEventCount(REPORT_LIMIT);
            StatConfig.setMaxParallelTimmingEvents(4096);
            StatConfig.setMaxSendRetryCount(10);
            StatConfig.setMaxBatchReportCount(10);
            StatConfig.setAppVersion(DeviceConfig.getAppChannel());
            PerfTracer.getInstance().log(PerfTracer.TAG, "Boss init finished");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callEventHook(Context context, String eventId, boolean onlyWifi,
            Properties properties) {
        // Reads the field once, so the null check and the call use the same hook even if another
        // thread replaces it in between.
        Action4<Context, String, Boolean, Properties> hook = eventHook;
        if (hook != null) {
            hook.call(context, eventId, onlyWifi, properties);
        }
    }

    /**
     * Reports the event with its properties, through the property hook like trackCustomEvent.
     */
    public static void reportEvent(Context context, String eventId, Properties properties) {
        trackCustomEventImpl(context, eventId, properties, true);
    }
}
