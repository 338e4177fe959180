/*
 * Inspects finished network request records and sends forced analytics events for slow setups,
 * JSON parse errors, selector errors, repeated low-IP route failures, protocol errors,
 * network-library failures, unstable routes and a random sample of request timings. `register`
 * installs a collector on `RequestRecord` that runs these checks, and a connection-pool callback
 * on `ConnectionStatusWatcher`; nothing is reported until it has been called. Each check filters
 * the record itself and, when it matches, builds a `PropertiesSafeWrapper` of fields and sends one
 * event. Static atomic counters carry state between calls: a streak of low-IP failures across
 * requests, and pool totals across connection reports.
 */
package app.valtalio;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import app.elrarix.HttpErrorReporter;
import app.location.LbsLocationManager;
import app.log.upload.ErrorLogWriter;
import app.log.upload.UploadLog;
import app.net.config.ClientIp;
import app.dalmedex.NetErrorCode;
import app.dalmedex.RssReportManager;
import app.netutil.NetLog;
import app.prefs.AppPreferences;
import app.task.pool.PriorityThreadPool;
import app.core.lib.util.DeviceConfig;
import net.braretro.NetSystem;
import net.braretro.ReportCallback;
import net.obmebex.NetSpeedMonitor;
import net.obmebex.RequestRecord;
import net.obmebex.SpeedLevel;
import tips.toast.TipsToast2;

import java.net.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ConnectionStatusWatcher;
import okhttp3.RouteStats;
import okhttp3.Route;

/**
 * Reporter for requests
 * 请求结果上报
 */
public class NetReporter {

    /**
     * Each `on*` method forwards the record unchanged to its `report*` counterpart; the collector
     * calls these entry points.
     */
    public static void onInitTooLong(RequestRecord performance) {
        reportInitTooLong(performance);
    }

    public static void onJsonError(RequestRecord performance) {
        reportJsonError(performance);
    }

    public static void onSelectorError(RequestRecord performance) {
        reportSelectorError(performance);
    }

    public static void onLowIpFailure(RequestRecord performance) {
        reportLowIpFailure(performance);
    }

    public static void onProtocolError(RequestRecord performance) {
        reportProtocolError(performance);
    }

    public static void onNetlibError(RequestRecord performance) {
        reportNetlibError(performance);
    }

    public static void onRouteTraceError(RequestRecord performance) {
        reportRouteTraceError(performance);
    }


    /**
     * Writes the full record to the upload log only when debug mode is off; the report methods
     * call it after they report.
     */
    public static void logPerformance(RequestRecord performance) {
        if (!DeviceConfig.isDebugMode()) {
            UploadLog.logDebug("net-performance", performance.toString());
        }
    }

    /**
     * Configuration key read once in `register` for the sampling rate of `reportPerformance`.
     */
    public final static String valtaLioRateKey = "net_report_rate";

    /**
     * Sends one event for each failed route that `RouteStats` does not consider stable and that
     * succeeded before (`lastSuccess > 0`). The route address is left out when its socket address
     * is unresolved.
     */
    public static void reportRouteTraceError(RequestRecord performance) {
        for (RequestRecord.RouteError routeError : performance.failRoutes) {
            if (!RouteStats.isStable(routeError.route) &&
                    routeError.lastSuccess > 0) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                if (routeError.route.socketAddress().getAddress() != null) {
                    properties.put("route", routeError.route.socketAddress().getAddress().getHostAddress());
                }
                properties.put("lastSuccess", routeError.lastSuccess);
                CommonParams.reportEventForced(Application.getInstance(), "boss_net_trace_route_error", properties);
            }
        }
    }

    public static AtomicInteger timeoutCount = new AtomicInteger(0);

    /**
     * Only records for the listed hosts count, and only if the final state is OK, the connection
     * was not reused and the type is not 13. A qualifying record with no failed routes, or one not
     * marked canceled, resets the streak to zero. Any other qualifying record adds one to the
     * streak.
     */
    public static void reportLowIpFailure(RequestRecord performance) {
        String host = performance.url.host();
        if (!(host.contains("r.newsfeed.example") ||
                host.contains("w.newsfeed.example") ||
                host.contains("img.newsfeed.example"))) {
            return;
        } else if (performance.state != HttpCode.STATUS_OK) {
            return;
        } else if (performance.reuse) {
            return;
        } else if (performance.type == 13) {
            return;
        } else if (performance.failRoutes.size() <= 0 ||
                !performance.canceled) {
            lowIpFailCount.set(0);
            return;
        }
        lowIpFailCount.incrementAndGet();

        // For example, three qualifying records in a row with failed routes make the count 3,
        // which exceeds 2 and reports. The count is not reset after a report, so each further
        // record in the streak reports again.
        if (lowIpFailCount.get() > 2) {
            NetLog.flush();
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("url", performance.url);
            properties.put("type", performance.networkState.getTypeName());
            // Time from the request start to the follow-up start, the same value that
            // `reportInitTooLong` checks.
            properties.put("init", performance.followUpStart - performance.startTime);
            StringBuilder sb = new StringBuilder();
            // Joins the resolved addresses of the failed routes with a trailing comma, such as
            // "a,b,", and skips unresolved ones.
            for (RequestRecord.RouteError routeError : performance.failRoutes) {
                if (routeError.route.socketAddress().getAddress() != null) {
                    sb.append(routeError.route.socketAddress().getAddress().getHostAddress()).append(",");
                }
            }
            properties.put("failRoute", sb.toString());
            properties.put("failCount", performance.failRoutes.size());
            properties.put("continue", lowIpFailCount.get());
            properties.put("requestType", performance.type);

            CommonParams.reportEventForced(Application.getInstance(), "boss_net_always_lowIp_warm", properties);

            if (DeviceConfig.isDebugMode() && lowIpFailCount.get() > 2) {
                TipsToast2.getInstance().showToast("only bgp success", 0);
            }
        }
        // Reached by every record that changed the streak, whether or not an event was sent.
        logPerformance(performance);
    }

    /**
     * Reports only request types 16 and 13 whose setup time exceeds 5000. For example, a
     * `startTime` of 1000 and a `followUpStart` of 7000 give 6000, which reports.
     */
    public static void reportInitTooLong(RequestRecord performance) {
        long init = performance.followUpStart - performance.startTime;
        String api = performance.url.toString();
        if (init > 5000 &&
                (performance.type == 16 ||
                        performance.type == 13)) {
            NetLog.flush();
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("url", api);
            properties.put("dns", performance.dnsCost);
            properties.put("connect", performance.connectCost);
            properties.put("reuse", performance.reuse ? "1" : "0");
            properties.put("tls", performance.tlsCost);
            properties.put("finalState", performance.state == HttpCode.STATUS_OK ? "0" : "1");
            properties.put("spend", performance.requestCost);
            properties.put("type", performance.networkState.getTypeName());
            properties.put("init", performance.followUpStart - performance.startTime);
            // The executor for this request type is cast to read its queue length; the queue size
            // is recorded as 0 when no executor is returned.
            PriorityThreadPool.LevelExecutor requestExecutor = (PriorityThreadPool.LevelExecutor) NetSystem.getExecutorService(performance.type);
            properties.put("queueSize", requestExecutor == null ? 0 : requestExecutor.getQueueSize());
            properties.put("requestType", performance.type);
            if (performance.route != null) {
                properties.put("route", performance.route.socketAddress());
                properties.put("proxy", performance.route.proxy() == Proxy.NO_PROXY ? "0" : "1");
            }
            // Prefers the cached city and falls back to the current city; the location code is
            // omitted when both are null.
            City city = LbsLocationManager.getInstance().getCachedCity();
            if (city == null) {
                city = LbsLocationManager.getInstance().getCurrentCity();
            }
            if (city != null) {
                properties.put("loc", city.getAdCode());
            }
            properties.put("libtype", performance.libType);
            CommonParams.reportEventForced(Application.getInstance(), "boss_net_init_too_long_warm", properties);
            logPerformance(performance);
        }
    }

    /**
     * Reports a non-zero selector error only when an executor exists for the request type, since
     * the event carries that executor's queue size.
     */
    public static void reportSelectorError(RequestRecord performance) {
        if (performance.selectorError != 0) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            NetLog.flush();
            PriorityThreadPool.LevelExecutor executorService = (PriorityThreadPool.LevelExecutor) NetSystem.getExecutorService(performance.type);
            if (executorService != null) {
                properties.put("requestPoolSize", executorService.getQueueSize());
                properties.put("type", performance.networkState.getTypeName());
                properties.put("requestType", performance.type);
                CommonParams.reportEventForced(Application.getInstance(), "boss_net_selector_error_warm", properties);
                logPerformance(performance);
            }
        }
    }

    /**
     * Tolerates a null record. `api` is set only when a JSON body exists, so an event needs a URL,
     * a body and an error all present. The body is written to the error log as bytes in the
     * platform's default charset.
     */
    public static void reportJsonError(RequestRecord performance) {
        String api = performance == null || performance.jsonBody == null ? null : performance.url.toString();
        String body = performance == null ? null : performance.jsonBody;
        Throwable e = performance == null ? null : performance.error;
        if (!TextUtils.isEmpty(api)
                && !TextUtils.isEmpty(body) && e != null) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_error_json");
            ErrorLogWriter.writeJsonErrorLog(api, performance.jsonBody.getBytes());
            UploadLog.logWarning("JsonErr", "[JsonErrStart========================================================]\n"
                    + api
                    + "\n"
                    + e.toString()
                    + "\n --get--> \n"
                    + body
                    + "\n[========================================================JsonErrEnd]");
            if (DeviceConfig.isDebugMode()) {
                e.printStackTrace();
                if (AppPreferences.isNetworkToastEnabled()) {
                    final String toastApi = api;
                    // The toast is posted to the UI thread because this method runs wherever the
                    // collector runs.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Application.getInstance(), "Json解析失败: api=" + toastApi, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Streak of consecutive low-IP failures, shared by all requests and updated only by
     * `reportLowIpFailure`.
     */
    public static AtomicInteger lowIpFailCount = new AtomicInteger(0);
    /**
     * Counts connection-pool reports since the last pool warning; reset to 0 after each warning.
     */
    public static AtomicLong poolConnections = new AtomicLong(0);
    /**
     * Sum of `handShakeTime` values since the last pool warning; reset together with
     * `poolConnections`.
     */
    public static AtomicLong poolSuccess = new AtomicLong(0);
    public static AtomicInteger jsonErrorCount = new AtomicInteger(0);
    public static AtomicInteger sslErrorCount = new AtomicInteger(0);

    /**
     * Runs only when the request has a key, the network speed level is known and a client IP value
     * is available. It can send one event for each failed route, one for a response error (code
     * 1003) and one sampled event for success (code 1000). Any failed route also sets `sslError`,
     * which triggers the system-time event below.
     */
    public static void reportNetlibError(RequestRecord performance) {
        if (!TextUtils.isEmpty(performance.request.getKey())
                && NetSpeedMonitor.getInstance().getLevel() != SpeedLevel.LEVEL_UNKNOWN
                && !TextUtils.isEmpty(ClientIp.getClientIpValue())) {
            // A single timestamp is taken so that every event from this record carries the same
            // `client_time`.
            Date date = Calendar.getInstance().getTime();
            boolean sslError = false;
            for (RequestRecord.RouteError routeError : performance.failRoutes) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("devtype", 2);
                properties.put("termtype", Build.BRAND);
                properties.put("nettype", performance.networkState.getNetType());
                properties.put("svr_ip", ClientIp.getClientIpValue());
                if (routeError.route.socketAddress().getAddress() != null) {
                    properties.put("server_ip", routeError.route.socketAddress().getAddress().getHostAddress());
                }
                properties.put("cgi", performance.url.encodedPath());
                // `NetErrorCode` derives the return code from the route error itself, unlike the
                // fixed codes in the two blocks below.
                properties.put("retcode", NetErrorCode.classify(routeError));
                properties.put("msg", routeError.error.toString());
                properties.put("tls_ver", TextUtils.join(",", routeError.tlsVersions));
                properties.put("certpath", TextUtils.join(",", routeError.cipherSuites));
                properties.put("domain", performance.url.host());
                properties.put("client_time", date);
                CommonParams.reportEventForced(Application.getInstance(), "news_client_netlib_error", properties);
                sslError = true;
            }

            if (performance.state == HttpCode.ERROR_RESPONSE_ERROR) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("devtype", 2);
                properties.put("termtype", Build.BRAND);
                properties.put("nettype", performance.networkState.getNetType());
                properties.put("svr_ip", ClientIp.getClientIpValue());
                if (performance.route != null && performance.route.socketAddress().getAddress() != null) {
                    properties.put("server_ip", performance.route.socketAddress().getAddress().getHostAddress());
                }
                properties.put("cgi", performance.url.encodedPath());
                properties.put("retcode", "1003");
                properties.put("msg", performance.message);
                properties.put("server_code", performance.retryCount);
                properties.put("domain", performance.url.host());
                properties.put("client_time", date);
                CommonParams.reportEventForced(Application.getInstance(), "news_client_netlib_error", properties);
            }

            if (performance.state == HttpCode.STATUS_OK) {
                // Successful requests are reported only when `RssReportManager` rolls a sample, so
                // a successful record usually produces no event here.
                if (RssReportManager.getInstance().rollSampling()) {
                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    properties.put("devtype", 2);
                    properties.put("termtype", Build.BRAND);
                    properties.put("nettype", performance.networkState.getNetType());
                    properties.put("svr_ip", ClientIp.getClientIpValue());
                    if (performance.route != null) {
                        // Unlike the blocks above, this stores the whole socket address rather
                        // than the host string.
                        properties.put("server_ip", performance.route.socketAddress());
                    }
                    properties.put("cgi", performance.url.encodedPath());
                    properties.put("retcode", "1000");
                    properties.put("msg", performance.message);
                    properties.put("server_code", performance.retryCount);
                    properties.put("domain", performance.url.host());
                    properties.put("client_time", date);
                    CommonParams.reportEventForced(Application.getInstance(), "news_client_netlib_error", properties);
                }
            }

            if (sslError) {
                logPerformance(performance);

                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("auto", performance.autoTime);
                properties.put("client_time", date);
                CommonParams.reportEventForced(Application.getInstance(), "news_system_time_ssl_error", properties);
            }
        }
    }

    /**
     * Reports only the protocol-error and unknown-error states, attaching the whole record as the
     * `performance` property.
     */
    public static void reportProtocolError(RequestRecord performance) {
        if (performance.state == HttpCode.ERROR_NET_PROTOCOL ||
                performance.state == HttpCode.ERROR_UNKNOWN_ERROR) {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("url", performance.url.toString());
            properties.put("type", performance.networkState.getTypeName());
            if (performance.route != null && performance.route.socketAddress().getAddress() != null) {
                properties.put("route", performance.route.socketAddress().getAddress().getHostAddress());
            }
            if (performance.error != null) {
                properties.put("error", performance.error);
            }
            properties.put("performance", performance);
            CommonParams.reportEventForced(Application.getInstance(), "boss_net_protocol_error_warm", properties);
            logPerformance(performance);
        }
    }

    /**
     * Forwards the record unchanged; sampling is decided inside `reportPerformance`.
     */
    public static void maybeReportPerformance(RequestRecord performance, Random random, double reportRate) {
        reportPerformance(performance, random, reportRate);
    }

    public static void reportPerformance(RequestRecord performance, Random random, double reportRate) {
        // Each record reports with probability `reportRate`; with the default of 0.00001, about
        // one record in 100,000 is reported.
        if (random.nextDouble() < reportRate) {
            String api = performance.url.toString();
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("url", api);
            properties.put("dns", performance.dnsCost);
            properties.put("connect", performance.connectCost);
            properties.put("reuse", performance.reuse ? "1" : "0");
            properties.put("tls", performance.tlsCost);
            properties.put("finalState", performance.state == HttpCode.STATUS_OK ? "0" : "1");
            properties.put("spend", performance.requestCost);
            properties.put("type", performance.networkState.getTypeName());
            properties.put("init", performance.followUpStart - performance.startTime);
            properties.put("requestType", performance.type);
            // True for either a system cancel or a user cancel.
            properties.put("cancel", performance.state == HttpCode.SYSTEM_CANCELLED || performance.state == HttpCode.USER_CANCELLED);
            properties.put("selectorError", performance.selectorError);
            if (performance.route != null) {
                properties.put("route", performance.route.socketAddress());
                properties.put("proxy", performance.route.proxy() == Proxy.NO_PROXY ? "0" : "1");
            }
            City city = LbsLocationManager.getInstance().getCachedCity();
            if (city == null) {
                city = LbsLocationManager.getInstance().getCurrentCity();
            }
            if (city != null) {
                properties.put("loc", city.getAdCode());
            }
            properties.put("libtype", performance.libType);
            CommonParams.reportEventForced(Application.getInstance(), "boss_net_performance", properties);
        }
    }

    public static AtomicLong getPoolConnections() {
        return poolConnections;
    }

    public static AtomicLong getPoolSuccess() {
        return poolSuccess;
    }

    /**
     * Reads the rate and creates the `Random` once, so both are shared by every collected record.
     * A configuration change made after this call does not affect sampling.
     */
    public static void register() {
        double reportRate = CommonValuesHelper.get(valtaLioRateKey, 0.00001);
        Random random = new Random();

        RequestRecord.Collector collector = new RequestRecord.Collector() {

            @Override
            public void collect(RequestRecord performance) {
                // The record is always logged in debug mode, and otherwise for type 13 or a state
                // other than OK.
                if (DeviceConfig.isDebugMode()
                        || performance.type == 13
                        || performance.state != HttpCode.STATUS_OK) {
                    UploadLog.logDebug("net-performance", performance.toString());
                }
                // These three checks look only at the head record, once per collection.
                HttpErrorReporter.reportError(performance);
                NetReporter.onInitTooLong(performance);
                NetReporter.onJsonError(performance);
                // walk the chain of follow-up requests
                while (performance != null) {
                    NetReporter.onSelectorError(performance);
                    NetReporter.onLowIpFailure(performance);
                    NetReporter.maybeReportPerformance(performance, random, reportRate);
                    NetReporter.onProtocolError(performance);
                    NetReporter.onNetlibError(performance);
                    NetReporter.onRouteTraceError(performance);
                    RssReportManager.getInstance().onRequestFinished(performance);
                    performance = performance.followUp;
                }
            }
        };

        RequestRecord.setCollector(collector);


        ConnectionStatusWatcher.getInstance().register(new ReportCallback() {
            @Override
            public void onReport(String host, String readTimeout, long connections, long handShakeTime, long connectTime, boolean success) {
                // Each pool report adds 1 to the connection count and its `handShakeTime` to the
                // running sum.
                long connections1 = NetReporter.getPoolConnections().incrementAndGet();
                long handShakeTime1 = NetReporter.getPoolSuccess().addAndGet(handShakeTime);
                // Warns after more than 5 reports once the report count times 1.5 exceeds the sum.
                // For example, 6 reports with a total of 8 give 9 > 8, so it reports, and both
                // counters are then reset to start a new window.
                if (success && connections1 > 5 && connections1 * 1.5 > handShakeTime1) {
                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    NetLog.flush();
                    properties.put("connections", connections1);
                    properties.put("success", handShakeTime1);
                    properties.put("opt", "1");
                    CommonParams.reportEventForced(Application.getInstance(), "boss_net_pool_over_refresh_warm", properties);
                    NetReporter.getPoolConnections().set(0);
                    NetReporter.getPoolSuccess().set(0);
                }
            }
        });
    }
}
