/*
 * Keeps a short list of crash records in multi-process shared preferences and uploads them to a
 * server. saveCrash builds a record from a throwable, skips it when its encoded stack equals the
 * newest stored one, drops the oldest past three and writes the list back. scheduleCrashLog and
 * reportPendingCrashes later read that list on background threads and hand it to sendReports.
 * sendReports limits uploads per UTC day with a stored day number and counter, and clears or trims
 * the stored list only after a successful reply. saveCrash, reportRepairLevel, the background
 * tasks and the upload callback all lock the class object around their read-modify-write of the
 * stored list.
 */
package app.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.BaseRet;
import com.tencent.news.startup.CrashReportLog;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.callback.EmptyHttpRecvListener;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.download.config.FileUtils2;
import app.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class CrashReporter {

    /**
     * Event codes written into each record's event field: buildCrashLog sets eventCrash, and the
     * record added by scheduleCrashLog gets eventPending through getPendingEvent.
     */
    public static String eventCrash = "101";
    public static String eventPending = "102";
    public static String eventRecovery = "103";
    /**
     * Stack text is cut to this many characters before Base64 encoding, so the stored field ends
     * up longer than this.
     */
    public static final int maxStackLength = 4096;
    /**
     * saveCrash drops the oldest record when the list already holds this many, so storage keeps at
     * most this many crash records.
     */
    public static final int maxStoredReports = 3;
    public static final String prefName = "sp_init_app";
    public static final String prefKeyReportString = "reportString";
    /**
     * Holds the UTC day number of the last counted upload day; a larger current day resets the
     * daily counter.
     */
    public static final String prefKeyYesterday = "yesterday";
    public static final String prefKeyReportTimes = "reportTimes";
    public static final String prefKeyRepairLevel = "repairLevel";
    /**
     * Number of successful uploads allowed per UTC day. With reportTimes 5 stored for today,
     * sendReports returns without sending until the day number grows.
     */
    public static final int maxReportsPerDay = 5;
    public static final long oneDayMillis = 86400000L;

    public static String getPendingEvent() {
        return eventPending;
    }

    /**
     * A missing key yields an empty string. Any deserialization failure, or a null or empty
     * result, gives a new ArrayList, so callers can always add and remove. This method takes no
     * lock itself; every caller shown here already holds the class lock.
     */
    public static List<CrashReportLog> loadReports() {
        Application application = Application.getInstance();
        SharedPreferences preference = application.getSharedPreferences(
                prefName, Context.MODE_MULTI_PROCESS);
        String reportString = preference.getString(prefKeyReportString, "");
        List<CrashReportLog> list = null;
        // Malformed stored text is printed and treated as having no reports, so loading never
        // throws to the caller.
        try {
            list = (List<CrashReportLog>) FileUtils2.deserialize(reportString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) {
            list = new ArrayList<CrashReportLog>();
        }
        return list;
    }

    public static List getReportList() {
        return loadReports();
    }

    /**
     * Uploads whatever is stored, on the IO pool and under the class lock. Any throwable is
     * swallowed inside the task and does not reach the pool.
     */
    public static void reportPendingCrashes() {
        NamedTask task = new NamedTask("report-crash") {
            @Override
            public void run() {
                synchronized (CrashReporter.class) {
                    try {
                        List<CrashReportLog> list = getReportList();
                        if (!list.isEmpty()) {
                            submitReports(list, false);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        };
        TaskDispatcher.runOnIoPool(task);
    }

    /**
     * Pass-through to sendReports with a raw list; with sync false the upload runs in the
     * background and this returns at once.
     */
    public static void submitReports(
            final List list, final boolean sync) {
        sendReports(list, sync);
    }

    /**
     * Does nothing for an empty list or a debuggable build. The sent reports leave storage and the
     * counter is raised only after the server accepts the upload. After a failure the reports stay
     * for the next attempt.
     */
    public static void sendReports(
            final List<CrashReportLog> list, boolean sync) {
        if (list.isEmpty()) {
            return;
        }
        if (AppStartup.isDebuggable()) {
            return;
        }

        Application application = Application.getInstance();
        final SharedPreferences preference = application.getSharedPreferences(
                prefName, Context.MODE_MULTI_PROCESS);
        final Editor editor = preference.edit();
        // The counter belongs to the stored day and is only meaningful while that day equals
        // today.
        int reportTimes = preference.getInt(prefKeyReportTimes, 0);
        long yesterday = preference.getLong(prefKeyYesterday, 0);
        // Epoch millis divided by one day gives a UTC day count, e.g. 1,700,000,000,000 ms gives
        // day 19675.
        final long today = System.currentTimeMillis() / oneDayMillis;

        // On a new day, the day number goes into the editor and the local count restarts at 0.
        // Neither change is committed unless an upload succeeds, because both paths reuse this
        // editor. Example: stored day 19000, today 19001, count 5, so the count is treated as 0
        // and sending goes ahead.
        if (today > yesterday) {
            editor.putLong(prefKeyYesterday, today);
            reportTimes = 0;
        }
        if (reportTimes >= maxReportsPerDay) {
            return;
        }

        // The whole list is sent as one JSON array built with the full Gson instance.
        Object[] reports = list.toArray();
        String reportString = GsonProvider.getFullGson().toJson(reports);
        HttpRequest request = NewsRequestFactory.getInstance()
                .crashReportRequest2(reportString);
        if (sync) {
            // Blocks the calling thread. On HTTP 200 the stored list is blanked entirely, and the
            // count plus any pending day change are committed together. On any other status
            // nothing is written.
            if (request.toHttpResult(request.toTNRequest(null).executeSync()).getStatusCode() == HttpCode.STATUS_OK) {
                editor.putString(prefKeyReportString, "");
                reportTimes++;
                editor.putInt(prefKeyReportTimes, reportTimes);
                editor.commit();
            }
        } else {
            // Fixed before sending as a floor; the callback stores at least this, or the count
            // stored for today plus one when that is larger.
            final int finalTimes = reportTimes + 1;
            EmptyHttpRecvListener listener = new EmptyHttpRecvListener() {
                @Override
                public void onHttpRecvOK(HttpRequest request, Object object) {
                    // Success here means a BaseRet reply with ret 0; any other reply leaves
                    // storage and the counter untouched.
                    if (object instanceof BaseRet
                            && ((BaseRet) object).getRet() == 0) {
                        synchronized (CrashReporter.class) {
                            // Re-reads the count under the lock because another upload may have
                            // committed meanwhile. A stored day earlier than today means no count
                            // exists for today yet. Example: finalTimes 3 and stored count now 3
                            // give max(3, 4) = 4.
                            int times = preference.getLong(prefKeyYesterday, 0) < today
                                    ? 0 : preference.getInt(prefKeyReportTimes, 0);
                            // Reloads instead of reusing list, so crashes saved while the request
                            // was in flight are kept. Only entries matching sent ones are removed,
                            // and a blank string is stored instead of a serialized empty list.
                            List<CrashReportLog> stored = loadReports();
                            removeSent(stored, list);
                            editor.putString(prefKeyReportString,
                                    stored.isEmpty() ? "" : FileUtils2.serialize(stored));
                            editor.putInt(prefKeyReportTimes, Math.max(finalTimes, times + 1));
                            editor.commit();
                        }
                    }
                }
            };
            TaskDispatcher.submitRequest(request, listener);
        }
    }

    /**
     * Compares records by their Gson JSON text, not by equals. One stored match is removed per
     * sent record, so a duplicate is removed only as many times as it was sent. A record that was
     * never stored, such as the pending one from scheduleCrashLog, matches nothing unless an
     * identical record is stored.
     */
    private static void removeSent(List<CrashReportLog> stored, List<CrashReportLog> sent) {
        for (CrashReportLog s : sent) {
            String json = GsonProvider.getFullGson().toJson(s);
            for (int i = 0; i < stored.size(); i++) {
                if (json.equals(GsonProvider.getFullGson().toJson(stored.get(i)))) {
                    stored.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Tags the newest record with the level only in the in-memory copy, so the tag is uploaded but
     * not saved. The level is persisted for later pending records. The upload then runs
     * synchronously on the calling thread, holding the class lock for the whole request.
     */
    public synchronized static void reportRepairLevel(int repairLevel) {
        List<CrashReportLog> list = loadReports();
        if (!list.isEmpty()) {
            CrashReportLog report = list.get(list.size() - 1);
            report.key_level = repairLevel;
        }
        Application application = Application.getInstance();
        SharedPreferences preference = application.getSharedPreferences(
                prefName, Context.MODE_MULTI_PROCESS);
        final Editor editor = preference.edit();
        editor.putInt(prefKeyRepairLevel, repairLevel);
        editor.commit();
        sendReports(list, true);
    }

    /**
     * Appends a pending record to a fresh copy of the stored list and uploads it in the
     * background. The record carries the last saved repair level, or -1 if none was saved, and is
     * never written to storage itself.
     */
    public static void scheduleCrashLog(long delay) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (CrashReporter.class) {
                    List<CrashReportLog> list = getReportList();
                    Application application = Application.getInstance();
                    SharedPreferences preference = application
                            .getSharedPreferences(prefName,
                                    Context.MODE_MULTI_PROCESS);
                    CrashReportLog report = new CrashReportLog();
                    report.event = getPendingEvent();
                    report.key_crash_time = System.currentTimeMillis();
                    report.key_level = preference.getInt(prefKeyRepairLevel, -1);
                    list.add(report);
                    submitReports(list, false);
                }
            }
        };

        // 固定延迟 45 秒，参数 delay 不参与
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.postDelayed(task, 45000L);
    }

    /**
     * The stack text is truncated, turned into bytes with the platform default charset and
     * Base64-encoded with DEFAULT flags, which add line breaks. saveCrash compares these encoded
     * strings to spot repeats. A null stack string leaves key_stacktrace null.
     */
    public static CrashReportLog buildCrashLog(Throwable e) {
        CrashReportLog log = new CrashReportLog();

        String stackTrace = AppStartup.CrashHandler
                .getStackTraceString(e);
        if (stackTrace != null) {
            int maxLength = maxStackLength;
            int length = Math.min(stackTrace.length(), maxLength);
            stackTrace = stackTrace.substring(0, length);
            byte[] encrypt = stackTrace.getBytes();
            int flags = Base64.DEFAULT;
            stackTrace = Base64.encodeToString(encrypt, flags);
            log.key_stacktrace = stackTrace;
        }

        log.event = eventCrash;
        log.key_crash_time = System.currentTimeMillis();
        log.key_memory = StorageUtils.getAvailableMemory();

        Application application = Application.getInstance();
        Context context = application.getApplicationContext();
        String processName = AppStartup.getCurrentProcessName(context);
        log.process_name = processName;

        return log;
    }

    /**
     * Example: stored [A,B,C] plus new D gives [B,C,D]. If the next crash has the same encoded
     * stack as D, nothing is written.
     */
    public synchronized static void saveCrash(Throwable e) {
        List<CrashReportLog> list = loadReports();

        CrashReportLog report = buildCrashLog(e);

        if (!list.isEmpty()) {
            CrashReportLog last = list.get(list.size() - 1);
            // Only the newest record is checked, so a stack equal to an older entry is still
            // stored. TextUtils.equals treats two null stacks as equal.
            if (TextUtils.equals(report.key_stacktrace, last.key_stacktrace)) {
                return;
            }

            if (list.size() >= maxStoredReports) {
                list.remove(0);
            }
        }
        list.add(report);

        Application application = Application.getInstance();
        SharedPreferences preference = application.getSharedPreferences(
                prefName, Context.MODE_MULTI_PROCESS);
        final Editor editor = preference.edit();
        String reportString = FileUtils2.serialize(list);
        editor.putString(prefKeyReportString, reportString);
        // commit writes synchronously, so the record is persisted before this returns.
        editor.commit();
    }
}
