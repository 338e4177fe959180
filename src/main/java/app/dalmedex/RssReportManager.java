/*
 * Samples network and page-load measurements and sends them as report objects. A sampling roll,
 * made once when the singleton is built, decides whether request-level and H5 timing reports go
 * out. The rates come from preferences through readRate, which also stores them in the fields that
 * every report receives. onRequestFinished routes each finished RequestRecord to per-route and
 * final reports, and reportH5Timing pairs a start time from markStart with timings read by running
 * PageTimingScript in the WebView, clearing the key when done.
 */
package app.dalmedex;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.news.report.monitor.module.BaseReport;
import com.tencent.news.report.monitor.module.ChannelRefreshReport;
import com.tencent.news.report.monitor.module.H5Report;
import com.tencent.news.report.monitor.module.NewsDetailReport;
import com.tencent.news.report.monitor.module.NewsImageReport;
import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.webview.BaseWebView;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.config.ClientIp;
import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import net.obmebex.NetSpeedMonitor;
import net.obmebex.RequestRecord;
import net.obmebex.SpeedLevel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Random;

/**
 * Report
 * usage: call {@link RssReportManager#rollSampling()} to decide whether to report;
 * before making a request, {@link RssReportManager#markStart(String)}.
 * after the request, {@link RssReportManager#clearStart(String)} clears the key
 */
public class RssReportManager {
    public static final String TAG = "RssReportManager";
    public static final String TL_PREFIX = "TL-";
    public static final String NEWS_DETAIL_PREFIX = "NEWS_DETAIL-";
    public static long TIMEOUT_MS = 30_000L;
    public static final String DEFAULT_SAMPLE_RATE = "0.003";
    public static final String DEFAULT_H5_SAMPLE_RATE = "0.0003";
    /**
     * key: id;value: the startTime
     */
    public HashMap<String, Long> startTimes = new HashMap<>();
    public boolean initialized = false;
    /**
     * Holds the result of the last rollSampling. It gates markStart, reportH5Timing and the
     * OK-status report on the channel and detail path.
     */
    public boolean sampled = false;
    /**
     * Hold the values last read by readRate and are passed to every report constructor; they keep
     * the defaults until a read happens.
     */
    public String sampleRate = DEFAULT_SAMPLE_RATE;
    public String h5SampleRate = DEFAULT_H5_SAMPLE_RATE;

    private String fetchSampleRate() {
        return readRate(false);
    }

    private void initSampling() {
        rollSampling();
    }

    public static RssReportManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        public static final RssReportManager INSTANCE = new RssReportManager();

        public static RssReportManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * initialized is always false on a new instance, so each construction rolls sampling once.
     * Through the holder class, that happens on the first getInstance call in the process.
     */
    public RssReportManager() {
        if (!initialized) {
            initSampling();
            initialized = true;
        }
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * A switch value of 0 turns sampling off. Otherwise a uniform float in [0, 1) is compared with
     * the rate, so 0.003 hits about 3 times in 1000, 1 always hits and 0 never does. A rate that
     * fails to parse counts as a miss.
     */
    public boolean rollSampling() {
        try {
            if (AppPreferences.getReportSwitch() == 0) {
                sampled = false;
                return sampled;
            }
            float current = new Random().nextFloat();
            float rate = Float.parseFloat(fetchSampleRate());
            sampled = current < rate;

        } catch (NumberFormatException e) {
            sampled = false;
        }
        return sampled;
    }

    public boolean isSampled() {
        return sampled;
    }

    /**
     * Same roll as rollSampling, but against the image report rate and without touching sampled,
     * so every call is an independent draw.
     */
    public boolean rollH5Sampling() {
        try {
            if (AppPreferences.getReportSwitch() == 0) {
                return false;
            }
            float current = new Random().nextFloat();
            float rate = Float.parseFloat(readRate(true));
            return current < rate;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @param id before the http request
     */
    public void markStart(String id) {
        // Nothing is recorded when sampling missed, so reportH5Timing later finds no key and
        // skips. A repeated id overwrites the earlier start time.
        if (id != null && sampled){
            startTimes.put(id, elapsedRealtime());
        }
    }

    /**
     * @param request request record
     */
    public void onRequestFinished(RequestRecord request) {
        // Records whose request follows redirects go to the image report path. All others go to
        // the channel and detail path, which also requires a ReportTag extra.
        if (request != null && request.request != null) {
            if (request.request.isFollowRedirects()) {
                reportRequestResult(request);
            } else {
                reportFailedRequest(request);
            }
        }
    }

    private void reportFailedRequest(RequestRecord request) {
        if (request.request == null || !(request.request.getExtra() instanceof ReportTag)) {
            return;
        }
        // Reports are dropped while the speed level is unknown, and for both user and system
        // cancellations.
        if (NetSpeedMonitor.getInstance().getLevel() == SpeedLevel.LEVEL_UNKNOWN) {
            return;
        }
        //user cancelled request
        if (request.state == HttpCode.USER_CANCELLED || request.state == HttpCode.SYSTEM_CANCELLED) {
            return;
        }

        Object reportTag = request.request.getExtra();
        if (!(reportTag instanceof ReportTag)) {
            return;
        }

        // One report object is reused for every send below. Each fillReport call overwrites the
        // fields it sets and sends the report again, while mPushMark keeps its value. When a tag
        // is both a channel and a detail, the channel report wins.
        ReportTag tag = (ReportTag) reportTag;
        BaseReport report = null;
        if (tag.isNewsChannel()) {
            report = new ChannelRefreshReport(sampleRate, h5SampleRate);
        }else if (tag.isNewsDetail()) {
            report = new NewsDetailReport(sampleRate, h5SampleRate);
        }
        if (report == null){
            return;
        }

        if (tag.isReported() && report instanceof NewsDetailReport) {
            ((NewsDetailReport) report).mPushMark = 1;
        }

        for (RequestRecord.RouteError error : request.failRoutes) {
            String errorMsg = error.error.getMessage();
            String retCode = NetErrorCode.classify(error);
            fillReport(request, null, report, retCode, errorMsg, request.socketAddress(error.route), "");
        }

        // A response error is always reported; an OK status is reported only when this process is
        // sampled. For example, two failed routes followed by success while sampled give three
        // reports.
        if (request.state == HttpCode.ERROR_RESPONSE_ERROR
                || (request.state == HttpCode.STATUS_OK && sampled)) {
            fillReport(request, null, report, NetErrorCode.RESPONSE_ERROR, request.message,
                    request.socketAddress(request.route),
                    String.valueOf(request.retryCount));
        }
    }

    /**
     * Formats the preference value with up to ten fraction digits and no exponent, so 3.0E-4
     * becomes 0.0003 and 1.0 becomes 1. A negative rate, or any failure while reading, formatting
     * or parsing, falls back to the default for that kind. The chosen field is updated as a side
     * effect, and the returned text always parses as a float.
     */
    private String readRate(boolean isH5) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.##########");
            if (isH5) {
                h5SampleRate = decimalFormat.format(AppPreferences.getImageReportRate());
            } else {
                sampleRate = decimalFormat.format(AppPreferences.getReportRate());
            }
            if (!isH5) {
                float rate = Float.parseFloat(sampleRate);
                if (rate < 0) {
                    sampleRate = DEFAULT_SAMPLE_RATE;
                }
            }
            if (isH5) {
                float rate = Float.parseFloat(h5SampleRate);
                if (rate < 0) {
                    h5SampleRate = DEFAULT_H5_SAMPLE_RATE;
                }
            }
        } catch (Throwable t) {
            if (isH5) {
                h5SampleRate = DEFAULT_H5_SAMPLE_RATE;
            } else {
                sampleRate = DEFAULT_SAMPLE_RATE;
            }
        }

        return isH5 ? h5SampleRate : sampleRate;
    }

    /**
     * 上报 h5 错误信息(h5 回调错误信息:errorCall=1;errCode=;errMsg=;code=;svrIp;)
     *
     * @param error
     */
    public void reportH5Error(final String error) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("reportH5Error", 2) {
            @Override
            public void run() {
                if (error == null) {
                    return;
                }

                // split drops trailing empty parts, so an input whose last field is empty yields
                // four parts and is ignored. Part 0 is not used, and each other part is stored as
                // it stands, without splitting on '='.
                String[] datas = error.split(";");
                if (5 != datas.length) {
                    return;
                }

                H5Report report = new H5Report(sampleRate, h5SampleRate);
                report.mRetCode = datas[1];
                report.mMsg = datas[2];
                report.mServer_code = datas[3];
                report.mServer_ip = datas[4];
                report.report();
            }
        });
    }

    /**
     * @param request request record
     */
    private void reportRequestResult(RequestRecord request) {
        //user cancelled request
        if (request.state == HttpCode.USER_CANCELLED) {
            return;
        }

        // Unlike the channel and detail path, this path needs no ReportTag. It still drops
        // cancellations and skips reporting while the speed level is unknown.
        if (NetSpeedMonitor.getInstance().getLevel() == SpeedLevel.LEVEL_UNKNOWN) {
            return;
        }

        // system cancelled request is not reported either
        if (request.state == HttpCode.SYSTEM_CANCELLED) {
            return;
        }

        if (request.request == null) {
            return;
        }

        for (RequestRecord.RouteError error : request.failRoutes) {
            // Route errors of type 4 are skipped here, while the channel and detail path reports
            // them.
            if (error.errorType == 4) {
                continue;
            }

            String socketAddress = request.socketAddress(error.route);
            String errorMsg = error.error.getMessage();
            String retCode = NetErrorCode.classify(error);
            reportImage(request, socketAddress, retCode, errorMsg, "");
        }

        // OK responses are reported only when a fresh rollH5Sampling draw hits, regardless of
        // sampled.
        if (request.state == HttpCode.ERROR_RESPONSE_ERROR
                || (request.state == HttpCode.STATUS_OK && rollH5Sampling())) {
            reportImage(request, request.socketAddress(request.route), NetErrorCode.RESPONSE_ERROR,
                    request.message,
                    String.valueOf(request.retryCount));
        }
    }

    public void reportH5Timing(final BaseWebView webView, final String key, final String retCode, final String errCode,
            final String svrIp) {
        // Measures only in sampled processes and only when markStart stored a time under this key.
        // evaluateJavascript needs SDK 19 or later, so older devices send nothing.
        if (sampled && webView != null) {
            if (TextUtils.isEmpty(key) || !startTimes.containsKey(key)) {
                return;
            }

            final H5Report report = new H5Report(sampleRate, h5SampleRate);
            report.mDomain = webView.getUrl();
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(PageTimingScript.PAGE_TIMING_SCRIPT,
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // evaluateJavascript returns the script's string JSON-encoded, so
                                // its surrounding quotes are stripped and the value reaches
                                // parseTimings as plain 12|30|0|80|15.
                                String data = s.replaceAll("\"", "");
                                logInfo("H5 onReceiveValue: " + data.toString());
                                parseTimings(report, data);
                                report.mRetCode = retCode;
                                report.mServer_code = errCode;
                                report.mServer_ip = svrIp;
                                // Checked again because the key may have been cleared since the
                                // call began, and unboxing a missing value would throw. With a
                                // start of 1000 and a current time of 1850, the rendering time is
                                // 850 ms.
                                if (startTimes.get(key) != null){
                                    report.mRenderingTime = elapsedRealtime()
                                            - startTimes.get(key);
                                }

                                // The key is removed after each measurement, so a second call with
                                // the same key returns early until markStart runs again.
                                clearStart(key);
                                report.report();
                            }
                        });

            }
        }
    }



    private void reportImage(RequestRecord request, String socketAddress, String retCode, String errMsg,
                             String retryCount) {
        NewsImageReport report = new NewsImageReport(sampleRate, h5SampleRate);
        report.mUrl = request.url.toString();
        report.mServer_code = retryCount;
        // With send 100, receive 180 and body end 260, the first packet time is 80, the transfer
        // time 80 and the net time 160. The id is the request URL with the current elapsed
        // realtime appended, and mServer_code carries the retry count.
        report.mTransferTime = request.bodyEndTime - request.receiveTime;
        report.mFirstPacketTime = request.receiveTime - request.sendTime;
        report.mData_len = String.valueOf(request.contentLength);
        report.mRetCode = retCode;
        report.mServer_ip = socketAddress;
        report.mId = request.request.getUrl() + SystemClock.elapsedRealtime();
        report.mMsg = errMsg;
        report.mNetTime = request.bodyEndTime - request.sendTime;
        report.mSvrIp = ClientIp.getClientIpValue();
        report.report();
    }

    private void fillReport(RequestRecord request, String id, BaseReport report, String retCode, String errMsg,
                            String socketAddress, String retryCount) {
        report.mId = id;
        // Uses the same derived times as reportImage, plus mInitialTime as sendTime minus
        // startTime and mDataParseTime as dnsStartTime minus connectStartTime. The DNS, TCP, TLS
        // and total costs are copied from the record.
        report.mInitialTime = request.sendTime - request.startTime;
        report.mTransferTime = request.bodyEndTime - request.receiveTime;
        report.mServer_code = retryCount;
        report.mData_len = String.valueOf(request.contentLength);
        report.mServer_ip = socketAddress;
        report.mFirstPackageTime = request.receiveTime - request.sendTime;
        report.mDataParseTime = request.dnsStartTime - request.connectStartTime;
        report.mNetTime = request.bodyEndTime - request.sendTime;
        report.mRetCode = retCode;
        report.mDnsTime = request.dnsCost;
        report.mTcpTime = request.connectCost;
        report.mTlsTime = request.tlsCost;
        report.mMsg = errMsg;
        report.mSvrIp = ClientIp.getClientIpValue();
        report.mTotalTime = request.requestCost;
        fillDomainAndCgi(report, request.url.toString());
        report.report();
    }

    private void fillDomainAndCgi(BaseReport report, String url) {
        // domain and cgi parse
        if (report == null || TextUtils.isEmpty(url)) {
            return;
        }

        String domainCgi = url;
        domainCgi = domainCgi.replaceAll("http://", "");
        domainCgi = domainCgi.replaceAll("https://", "");
        int endIndex = domainCgi.length();
        if (domainCgi.contains("?")) {
            endIndex = domainCgi.indexOf("?");
        }
        domainCgi = domainCgi.substring(0, endIndex);

        if (domainCgi.contains("/")) {
            report.mDomain = domainCgi.substring(0, domainCgi.indexOf("/"));
            report.mCgi = domainCgi.substring(domainCgi.indexOf("/") + 1);
            if (report.mCgi.contains("/")) {
                report.mCgi = report.mCgi.substring(0, report.mCgi.indexOf("/"));
            }
        } else {
            report.mDomain = domainCgi;
        }
    }

    /**
     * after report,you need to invoke clearStart
     *
     * @param id
     */
    public void clearStart(String id) {
        startTimes.remove(id);
    }

    private void parseTimings(H5Report report, String data) {
        if (data != null) {
            try {
                String[] timings = data.split("\\|");
                // Fields are set only when exactly five values arrive. A non-numeric value stops
                // parsing at that point, so 12|30|x|80|15 sets the DNS and TCP times and leaves
                // the rest unchanged.
                if (timings.length == 5) {
                    report.mDnsTime = Long.parseLong(timings[0]);
                    report.mTcpTime = Long.parseLong(timings[1]);
                    report.mTlsTime = Long.parseLong(timings[2]);
                    report.mFirstPackageTime = Long.parseLong(timings[3]);
                    report.mTransferTime = Long.parseLong(timings[4]);
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * The body is empty, so messages passed here or through logDebug are discarded.
     */
    public static void logInfo(String msg){
    }

    /**
     * Whether this process reports its requests: the sampling rolled at start hit.
     */
    public boolean isEnabled() {
        return sampled;
    }

    public static void logDebug(String msg) {
        logInfo(msg);
    }
}
