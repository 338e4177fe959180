/*
 * Sends analytics events to the Beacon SDK. Both report overloads first write a debug log summary
 * and, in debug mode, also call the no-op reporter, whose result is ignored. They then send to
 * Beacon only when ReportManager.isDatongCollectEnabled() is true, and otherwise return false. The
 * four-argument overload uses ReportManager.getReportAppKey(), while the five-argument one uses
 * the appKey the caller passes. Neither ext nor immediate reaches Beacon.
 */
package app.report;

import android.text.TextUtils;

import app.netutil.GsonProvider2;
import app.util.AppLog;
import app.util.MobileUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventResult;
import com.tencent.beacon.event.open.EventType;
import report.api.ReportLogger;
import report.api.service.base.AutoReporter;

import java.util.Map;

public class BeaconAutoReporter implements AutoReporter {

    private static final String TAG = "TNAutoReporter";

    /**
     * 上報統一入口
     *
     * @param ext       當前view的直接持有者
     * @param eventID   當前的事件id
     * @param params    事件帶的參數组. Map<String, String>
     * @param immediate 是否立刻发送
     * @return 是否上报成功
     */
    @Override
    public boolean report(Object ext, String eventID, Map<String, String> params, boolean immediate) {
        // logEvent returns at once outside debug mode, so release builds do no string building or
        // JSON parsing here.
        logEvent(eventID, params);

        if (MobileUtil.isDebugMode()) {
            // The no-op reporter always returns true, and its result is discarded, so the debug
            // branch has no effect on what this method returns.
            NoopAutoReporter.INSTANCE.report(ext, eventID, params, immediate);
        }

        if (ReportManager.isDatongCollectEnabled()) {
            // The returned value is Beacon's own success flag, or false when the event id is
            // empty.
            return reportToBeacon(eventID, ReportManager.getReportAppKey(), params);
        } else {
            return false;
        }
    }

    /**
     * 上報統一入口
     *
     * @param ext       当前view的直接持有者
     * @param eventID   当前的事件id
     * @param params    事件带的参数组. Map<String, String>
     * @param immediate 是否立刻发送
     * @param appKey    上报使用的 Beacon appkey
     * @return 是否上报成功
     */
    @Override
    public boolean report(Object ext, String eventID, Map<String, String> params, boolean immediate, String appKey) {
        logEvent(eventID, params);

        if (MobileUtil.isDebugMode()) {
            // Same debug-only call as the other overload; the appKey is passed along only to match
            // that signature.
            NoopAutoReporter.INSTANCE.report(ext, eventID, params, immediate, appKey);
        }

        if (ReportManager.isDatongCollectEnabled()) {
            // Unlike the four-argument overload, the app key comes from the caller, not from
            // ReportManager.
            return reportToBeacon(eventID, appKey, params);
        } else {
            return false;
        }
    }

    /**
     * 输出上报的关键信息在log中
     */
    private void logEvent(String eventID, Map<String, String> params) {
        if (!MobileUtil.isDebugMode()) {
            return;
        }
        StringBuilder sbLog = new StringBuilder("eventId = " + eventID);
        if (params != null) {
            // Missing keys make Map.get return null, which StringBuilder appends as the text
            // "null".
            sbLog.append(", eid = ").append(params.get("dt_eid"));
            sbLog.append(", pgId = ").append(params.get("dt_pgid"));

            // Page paths are logged only for the page-in and page-out events.
            if ("dt_pgin".equals(eventID) || "dt_pgout".equals(eventID)) {
                sbLog.append(", pg_path = ").append(params.get("dt_pg_path"));
                sbLog.append(", refpg_path = ").append(params.get("dt_refpg_path"));
            }
            String str = params.get("udf_kv");
            if (str != null) {
                // udf_kv is read as a JSON object. debug_title wins over debug_comment; for
                // example, {"debug_title":"Home"} adds ", title = Home".
                Map<String, Object> map = GsonProvider2.getGson().fromJson(str,
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                if (map != null) {
                    String key = "debug_title";
                    if (map.containsKey(key)) {
                        sbLog.append(", title = ").append(map.get(key));
                    } else if (map.containsKey("debug_comment")) {
                        sbLog.append(", title = ").append(map.get("debug_comment"));
                    }
                }
            }
        }
        ReportLogger.debug(TAG, sbLog.toString());
    }

    /**
     * 达通上报
     */
    private boolean reportToBeacon(String eventKey, String appKey, Map<String, String> params) {
        // A null or empty event code returns false before any Beacon event is built.
        if (TextUtils.isEmpty(eventKey)) {
            return false;
        }

        // Every event is marked succeeded and sent as REALTIME, whatever the caller's immediate
        // flag was.
        BeaconEvent event = BeaconEvent.builder().withCode(eventKey).withIsSucceed(true).withType(EventType.REALTIME)
                .withParams(params).withAppKey(appKey).build();
        EventResult result = BeaconReport.getInstance().report(event);

        // This result is logged at info level in every build, not only in debug mode.
        AppLog.info("Beacon", "EventResult{  " + "eventKey:+" + eventKey + ",eventID:" + result.eventID + ", errorCode: "
                + result.errorCode + ", errorMsg: " + result.errMsg + "}");

        return result.isSuccess();
    }
}
