/*
 * Reports plugin events to a server in batches kept in SharedPreferences until the server confirms
 * them. reportEvent turns one event into a JSON object string, adds it to the stored set, and
 * passes the whole set, including earlier unconfirmed reports, to ReportUploader. The uploader
 * debounces: each new report cancels the pending task and schedules a fresh one 20 seconds out, so
 * a burst of events ends in a single request. Only a response whose BaseRet code is 0 removes the
 * sent strings from the stored set; otherwise they remain and go out again with the next report.
 */
package app.plugin2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.news.model.pojo.BaseRet;

import app.log.upload.UploadLog;
import app.net.callback.EmptyHttpRecvListener;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.core.lib.util.DeviceConfig;
import app.util.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PluginReportUtil {

    /**
     * The pattern has one-second resolution, so two calls with identical arguments in the same
     * second build identical strings and the stored set keeps only one of them.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String KEY_PACKAGE_NAME = "package_name";
    public static String KEY_EXTERNAL_STORAGE = "external_storage";
    public static String KEY_INTERNAL_STORAGE = "internal_storage";
    public static String KEY_DATE = "date";
    public static final String KEY_VERSION = "version";
    public static String KEY_EVENT_TYPE = "event_type";
    public static final String KEY_EVENT_KEY = "event_key";
    /**
     * 消息内容，Base64 编码
     */
    public static final String KEY_ENCODE_MESSAGE = "encode_message";

    public static String getDateFormat() {
        return DATE_FORMAT;
    }

    public static String getDateKey() {
        return KEY_DATE;
    }

    public static String getInternalStorageKey() {
        return KEY_INTERNAL_STORAGE;
    }

    public static String getEventTypeKey() {
        return KEY_EVENT_TYPE;
    }

    public static String getPackageNameKey() {
        return KEY_PACKAGE_NAME;
    }

    public static String getExternalStorageKey() {
        return KEY_EXTERNAL_STORAGE;
    }

    /**
     * Returns silently when packageName or eventKey is null; a null or empty message only leaves
     * out the encoded message field. The set from cacheReport always contains the new report, so
     * the uploader never gets an empty set from here.
     */
    public static void reportEvent(Context context, String packageName, int eventType, String eventKey, String message, int packageVersion) {
        if (packageName == null || eventKey == null) {
            return;
        }
        UploadLog.logDebug("plugin_report", "plugin load event " + eventKey + " package: " + packageName + " ver: " + packageVersion + " msg: " + message);
        String report = ReportJsonBuilder.buildReport(packageName, eventType, eventKey, message, packageVersion);
        Set reports = CachedReportStore.cacheReport(context, report);
        ReportUploader.uploadReports(context, reports);
    }

    public static class ReportUploader {

        /**
         * 20 * 1000 = 20000 ms; because scheduleUpload cancels the previous task, a report
         * arriving 15 s after another pushes the upload to 20 s after the later one.
         */
        public static long REPORT_INTERVAL_MS = 20L * 1000L;
        /**
         * Id of the single pending upload, replaced on every schedule and null before the first
         * one.
         */
        public static String uploadTaskId = null;

        public static void uploadReports(Context context, Set reports) {
            scheduleUpload(context, reports);
        }

        /**
         * A null set is ignored. Each task carries the full stored set at scheduling time, so
         * cancelling the older task drops no report that is still held in the store.
         */
        public static void scheduleUpload(Context context, Set<String> reports) {
            if (reports == null) {
                return;
            }

            // only the latest scheduled upload is kept
            TaskScheduler.getInstance().cancelTask(uploadTaskId);
            ReportUploader.UploadTask uploadTask = new ReportUploader.UploadTask(reports, context);
            uploadTaskId = TaskScheduler.getInstance().scheduleTask(uploadTask, REPORT_INTERVAL_MS);
        }

        private static final class UploadTask implements Runnable {

            private final Set reports;
            private final Context context;

            private UploadTask(Set reports, Context context) {
                this.reports = reports;
                this.context = context;
            }

            @Override
            public void run() {
                // The same set object is later handed to removeCachedReports, so only strings that
                // were sent get removed and reports added in the meantime stay stored.
                String eventJSON = ReportJsonBuilder.formatSet(reports);
                HttpRequest request = NewsRequestFactory.getInstance().crashReportRequest(eventJSON);
                EmptyHttpRecvListener httpRequestListener = new EmptyHttpRecvListener() {

                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object result) {
                        // Any other outcome, a nonzero ret or a result of another type, leaves the
                        // reports cached to be resent with the next reportEvent.
                        if (result != null && result instanceof BaseRet && ((BaseRet) result).getRet() == 0) {
                            CachedReportStore.removeCachedReports(context, reports);
                        }
                    }
                };
                TaskDispatcher.submitRequest(request, httpRequestListener);
            }
        }
    }

    public static class CachedReportStore {

        public static String SP_NAME = "sp_plugin_report";
        public static String KEY_CACHED_REPORT = "key_cached_report";

        /**
         * 向 SP 内存储的 Set 添加报告信息, 并返回当前 SP 内的完整集合.
         */
        public static Set cacheReport(Context context, String errorReport) {
            return addCachedReport(context, errorReport);
        }

        /**
         * 向 SP 增加报告信息
         */
        public static synchronized Set<String> addCachedReport(Context context, String report) {
            // The stored set is copied before editing because the instance returned by
            // getStringSet must not be modified. apply updates the in-memory preferences at once
            // and writes to disk later, so the next read already sees the change; both methods are
            // synchronized on the class so an add and a remove cannot interleave and lose a
            // report.
            SharedPreferences sp = context.getSharedPreferences(SP_NAME , Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Set<String> existingReports = sp.getStringSet(KEY_CACHED_REPORT, null);
            Set<String> reportSet;
            if (existingReports == null) {
                reportSet = new HashSet<>();
            } else {
                reportSet = new HashSet<>(existingReports);
            }
            // Adding a string already present leaves the set unchanged, so duplicate reports
            // collapse into one.
            reportSet.add(report);
            editor.putStringSet(KEY_CACHED_REPORT, reportSet);
            editor.apply();
            return reportSet;
        }

        public static synchronized void removeCachedReports(Context context, Set<String> reports) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME , Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Set<String> existingReports = sharedPreferences.getStringSet(KEY_CACHED_REPORT, null);
            // With no stored set there is nothing to remove, and apply commits an empty edit.
            if (existingReports != null) {
                Set<String> reportSet = new HashSet<>(existingReports);
                reportSet.removeAll(reports);
                editor.putStringSet(KEY_CACHED_REPORT, reportSet);
            }
            editor.apply();
        }
    }

    public static class ReportJsonBuilder {

        public static String formatSet(Set set) {
            return joinSet(set);
        }

        public static String buildReport(String packageName, int eventType, String eventKey, String message, int packageVersion) {
            return buildReportJson(packageName, eventType, eventKey, message, packageVersion);
        }

        /**
         * Output field order: package_name, version, event_type, event_key, an optional storage
         * size, date, then an optional encode_message.
         */
        public static String buildReportJson(String packageName, int eventType, String eventKey, String message, int packageVersion) {
            JsonObject jsonObject = new JsonObject();
            addPackageProperties(jsonObject, packageName, packageVersion);
            addEventProperties(eventType, eventKey, jsonObject);
            addInternalStorageSize(eventType, jsonObject);
            addExternalStorageSize(eventType, jsonObject);
            addDateProperty(jsonObject);
            addEncodedMessage(message, jsonObject);
            return jsonObject.toString();
        }

        public static void addDateProperty(JsonObject jsonObject) {
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat(getDateFormat(), Locale.getDefault());
            String dateString = formatter.format(currentTime);
            // The pattern's space becomes an underscore, so a value shaped yyyy-MM-dd HH:mm:ss is
            // stored as yyyy-MM-dd_HH:mm:ss.
            dateString = dateString.replaceAll(" ", "_");
            jsonObject.addProperty(getDateKey(), dateString);
        }

        // event type -2 reports the available size under the internal storage key
        public static void addExternalStorageSize(int eventType, JsonObject jsonObject) {
            if (eventType == -2) {
                // Both storage methods measure the same cache path; since -1 and -2 are distinct,
                // at most one size field appears, and other event types get none.
                long availableInternalStorage = DeviceConfig.getAvailableBytesChecked(StorageUtils.getCachePath());
                jsonObject.addProperty(getInternalStorageKey(), availableInternalStorage);
            }
        }

        // event type -1 reports the available size under the external storage key
        public static void addInternalStorageSize(int eventType, JsonObject jsonObject) {
            if (eventType == -1) {
                long availableExternalStorage = DeviceConfig.getAvailableBytesChecked(StorageUtils.getCachePath());
                jsonObject.addProperty(getExternalStorageKey(), availableExternalStorage);
            }
        }

        public static void addEventProperties(int eventType, String eventKey, JsonObject jsonObject) {
            jsonObject.addProperty(getEventTypeKey(), eventType);
            jsonObject.addProperty(PluginReportUtil.KEY_EVENT_KEY, eventKey);
        }

        public static void addPackageProperties(JsonObject jsonObject, String packageName, int packageVersion) {
            jsonObject.addProperty(getPackageNameKey(), packageName);
            jsonObject.addProperty(KEY_VERSION, packageVersion);
        }

        /**
         * Appends each element plus a comma, then turns the last character into ']': {a, b} gives
         * "[a,b," and then "[a,b]". Order follows HashSet iteration, not insertion order; the
         * elements are already JSON object strings, so the result reads as a JSON array.
         */
        public static String joinSet(Set<String> set) {
            StringBuilder sb = new StringBuilder("[");
            for (String str : set) {
                sb.append(str);
                sb.append(",");
            }
            sb.setCharAt(sb.length() - 1, ']');
            return sb.toString();
        }

        public static void addEncodedMessage(String message, JsonObject jsonObject) {
            if (!TextUtils.isEmpty(message)) {
                // Base64.DEFAULT inserts line breaks into long output and ends with one, which
                // Gson escapes when the object is serialized; getBytes uses the platform default
                // charset.
                String encodeMessage = Base64.encodeToString(message.getBytes(), Base64.DEFAULT);
                jsonObject.addProperty(KEY_ENCODE_MESSAGE, encodeMessage);
            }
        }
    }
}
