/*
 * Holds the timing, routing and error details of one HTTP request made through OkHttp, plus a
 * chain of follow-up records for later URLs. Each record takes its start time and network status
 * when built; connection code appends attempted, canceled and failed routes, and startFollowUp
 * links a new record. collect stamps the end time and cost on the last record in the followUp
 * chain, then passes the record to a static Collector, whose exceptions are logged and swallowed.
 * toString renders every field, including current NetSpeedMonitor readings, as one log text.
 */
package net.obmebex;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.TnRequest;
import app.netutil.NetLog;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusMonitor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Address;
import okhttp3.AddressUtils;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.TlsVersion;
import okhttp3.internal.connection.ConnectionSession;

public class RequestRecord {

    // 客户端发起请求到收到响应总耗时
    public long requestCost;
    // 业务解析耗时
    public long parserCost;
    /**
     * Set only on records created by startFollowUp and left 0 otherwise; collect checks this to
     * choose between it and startTime.
     */
    public long followUpStart;
    public long batchCount;
    public long contentLength;
    public int retryCount = 0;
    public int retCode;
    public String message;
    // 响应体原文，解析失败时写入错误日志
    public String jsonBody;
    // 读取响应失败后是否进入了重试
    public boolean retried;
    // 发起 https 请求时系统时间是否为自动时间
    public boolean autoTime = true;
    public TnRequest request;
    public int type;
    public boolean closed;
    // 网络请求相关时间
    public long dnsStartTime;
    public long dnsCost;
    public long connectStartTime;
    public long connectCost;
    public long requestEndTime;
    public long tlsCost;
    public long sendTime;
    public long receiveTime;
    public long bodyEndTime;
    public boolean reuse;
    public boolean cached;
    public boolean recordEnabled;
    public boolean completed;
    public long startTime;
    public long endTime;
    public String libType;
    public ArrayList<RouteError> failRoutes;
    public List<ConnectionSession> attemptSessions;
    public List<ConnectionSession> canceledSessions;
    public Route route;
    public HttpUrl url;
    public NetStatusInfo networkState;
    public String extraInfo;
    public Map<String, String> signature;
    public HttpCode state;
    public RequestRecord followUp;
    public Throwable error;
    public boolean canceled;
    public String remark;
    public int selectorError;

    /**
     * 路由错误信息
     */
    public static class RouteError {
        public Route route;
        public Throwable error;
        /**
         * Holds the status value passed to addRouteError.
         */
        public int lastSuccess;
        /**
         * Coded by addRouteError from the exception's class.
         */
        public int errorType;
        public List<TlsVersion> tlsVersions = new ArrayList<>();
        public List<CipherSuite> cipherSuites = new ArrayList<>();
        public boolean supportsTlsExtensions;

        @Override
        public String toString() {
            // Reads route and error without null checks, so both must be set.
            return "route: " + route.socketAddress()
                    + " type: " + errorType
                    + " last success: " + lastSuccess
                    + " error: " + error.getMessage()
                    + " supportTls: " + TextUtils.join(",", tlsVersions)
                    + " supportCipher: " + TextUtils.join(",", cipherSuites)
                    + " extension: " + supportsTlsExtensions
                    + " cause by: " + error.getCause();
        }
    }

    /**
     * Static and shared by every record; replaced through setCollector.
     */
    public static Collector collector;

    public RequestRecord(TnRequest request, int type) {
        this.libType = "okOpt";
        // -1 marks a timing that has not been measured; toString prints it unchanged.
        this.dnsCost = -1;
        this.connectCost = -1;
        this.tlsCost = -1;
        this.sendTime = -1;
        this.receiveTime = -1;
        this.bodyEndTime = -1;
        this.contentLength = -1;
        this.reuse = false;
        this.cached = false;
        this.selectorError = 0;
        this.recordEnabled = true;
        this.completed = false;
        this.retCode = -1;
        this.request = request;
        this.url = request.getHttpUrl();
        // elapsedRealtime is monotonic, so the differences are not affected by changes to the wall
        // clock.
        this.startTime = SystemClock.elapsedRealtime();
        this.failRoutes = new ArrayList<>();
        this.attemptSessions = new ArrayList<>();
        this.canceledSessions = new ArrayList<>();
        this.type = type;
        this.networkState = NetStatusMonitor.getInstance().getStatusInfo();
    }

    private String hostOf(Route route) {
        if (route == null) {
            return null;
        }

        Address address = route.address();
        // Prefers the host from AddressUtils when it is non-empty, and otherwise falls back to the
        // address URL's host.
        if (AddressUtils.getHost(address) != null && AddressUtils.getHost(address).length() > 0) {
            return AddressUtils.getHost(address);
        }
        return address.url().host();
    }

    private String attemptSessionsToString() {
        StringBuilder attemptSb = new StringBuilder();
        for (ConnectionSession connectionSession : attemptSessions) {
            attemptSb.append(connectionSession);
            attemptSb.append(",");
        }
        return attemptSb.toString();
    }

    private Object canceledSessionsToString() {
        StringBuilder canceledSb = new StringBuilder();
        for (ConnectionSession connectionSession : canceledSessions) {
            canceledSb.append(connectionSession);
            canceledSb.append(",");
        }
        return canceledSb.toString();
    }

    /**
     * Each entry, including the last, is followed by a comma.
     */
    private String failRoutesToString() {
        StringBuilder failSb = new StringBuilder();
        for (RouteError failRoute : failRoutes) {
            failSb.append(failRoute);
            failSb.append(",");
        }
        return failSb.toString();
    }

    private String signatureToString() {
        StringBuilder signatureSb = new StringBuilder();
        if (signature != null) {
            for (Map.Entry<String, String> entry : signature.entrySet()) {
                signatureSb.append(entry.getKey());
                signatureSb.append("->");
                signatureSb.append(entry.getValue());
                signatureSb.append(";");
            }
        }
        return signatureSb.toString();
    }

    @Override
    public String toString() {
        // The 33 slots fill the 33 format specifiers below in order, so adding a field means
        // changing both the array size and the format text.
        Object[] objects = new Object[33];
        objects[0] = url;
        objects[1] = url.host();
        objects[2] = socketAddress(route);
        objects[3] = error;
        objects[4] = dnsCost;
        objects[5] = connectCost;
        objects[6] = tlsCost;
        // The gap between construction and followUpStart, which only startFollowUp sets.
        objects[7] = followUpStart - startTime;
        objects[8] = retCode;
        objects[9] = message;
        objects[10] = type;
        objects[11] = sendTime;
        objects[12] = receiveTime;
        // Server wait time, e.g. send 120 and receive 350 give 230.
        objects[13] = receiveTime - sendTime;
        objects[14] = bodyEndTime - receiveTime;
        objects[15] = contentLength;
        objects[16] = reuse;
        objects[17] = cached;
        objects[18] = batchCount;
        objects[19] = parserCost;
        objects[20] = requestCost;
        objects[21] = endTime - startTime;
        objects[22] = libType;
        objects[23] = failRoutesToString();
        objects[24] = attemptSessionsToString();
        objects[25] = canceledSessionsToString();
        objects[26] = signatureToString();
        objects[27] = state;
        objects[28] = selectorError;
        // getInstance may create the monitor here, and creating it registers its network listener
        // as a side effect.
        objects[29] = NetSpeedMonitor.getInstance().getLastSpeed();
        objects[30] = NetSpeedMonitor.getInstance().getLevel();
        objects[31] = networkState.getExtra("strength");
        // Formatting followUp calls its own toString, so the whole chain is printed nested.
        objects[32] = followUp;
        // A fixed locale keeps number formatting the same whatever the device's locale is.
        return String.format(Locale.CHINA, "url: %s\nhost: %s, route: %s, " +
                        "error: %s, dns: %d, connect: %d, tls: %d, init: %d, retcode: %d, message: %s, type: %s, " +
                        "send: %d, receive: %d, cost: %d, body cost: %d, length: %d, reuse: %s, cached: %s, batch: %s, " +
                        ", parser cost: %d, request total: %d, total: %d, libtype: %s, failRoute: { %s }, attemptRoute: { %s }, " +
                        "canceledRoutes:{ %s }, signature: { %s } State: %s, selectorError %s bandwidth %s quality %s strength %s \nfollowup -> %s"
                , objects);
    }

    public String socketAddress(Route route) {
        if (route == null) {
            return null;
        }
        return route.socketAddress().toString();
    }

    public void markRequestEnd() {
        // getCostTime depends on this; until it is called, requestEndTime is still 0.
        requestEndTime = SystemClock.elapsedRealtime();
    }

    public static void collect(RequestRecord record) {
        if (record == null) {
            return;
        }

        // The collector is read once into a local, so a setCollector call during collection does
        // not change which collector is used.
        Collector cur = collector;
        RequestRecord root = record.getRootRecord();
        root.endTime = SystemClock.elapsedRealtime();
        // Cost counts from followUpStart when it is set: followUpStart 5000 and endTime 5800 give
        // 800; otherwise it counts from startTime.
        root.requestCost = root.endTime - (root.followUpStart != 0 ? root.followUpStart : root.startTime);

        if (cur != null) {
            try {
                // The argument record is passed, not the chain end that was just stamped.
                cur.collect(record);
            } catch (Exception e) {
                e.printStackTrace();
                NetLog.log(Log.WARN, "Request", "exception %s in performance collector", e);
            }
        }
    }

    public void addCanceledSession(ConnectionSession connectionSession) {
        canceledSessions.add(connectionSession);
    }

    public long getCostTime() {
        return requestEndTime - startTime;
    }

    public RequestRecord getRootRecord() {
        // Recurses along followUp and returns the last record in the chain, or this record when
        // there is no follow-up.
        return followUp != null ? followUp.getRootRecord() : this;
    }

    public void addRouteError(Route route, Throwable error, int status, ConnectionSpec connectionSpec) {
        RouteError failRoute = new RouteError();
        failRoute.route = route;
        failRoute.error = error;
        failRoute.lastSuccess = status;
        if (connectionSpec != null) {
            List<CipherSuite> cipherSuites = connectionSpec.cipherSuites();
            if (cipherSuites != null) {
                failRoute.cipherSuites.addAll(cipherSuites);
            }
            List<TlsVersion> tlsVersions = connectionSpec.tlsVersions();
            if (tlsVersions != null) {
                failRoute.tlsVersions.addAll(tlsVersions);
            }
            failRoute.supportsTlsExtensions = connectionSpec.supportsTlsExtensions();

        }

        // Order matters: SocketTimeoutException extends InterruptedIOException, and these and
        // SSLException are all IOExceptions, so the narrower checks must come first; a null error
        // falls through to 3.
        if (error instanceof SSLException) {
            failRoute.errorType = 1;
        } else if (error instanceof SocketTimeoutException) {
            failRoute.errorType = 0;
        } else if (error instanceof InterruptedIOException) {
            failRoute.errorType = 4;
        } else if (error instanceof IOException) {
            failRoute.errorType = 2;
        } else {
            failRoute.errorType = 3;
        }

        failRoutes.add(failRoute);
        // A failed route clears the reuse flag and the connect and TLS costs, so the next
        // attempt's values start unmeasured.
        reuse = false;
        connectCost = -1;
        tlsCost = -1;
    }

    public void addAttemptSession(ConnectionSession connectionSession) {
        this.attemptSessions.add(connectionSession);
    }

    public RequestRecord startFollowUp(HttpUrl url) {
        // The new record shares the request and type but takes its own start time and network
        // status, then its URL is replaced; any earlier followUp link is overwritten.
        followUp = new RequestRecord(request, type);
        followUp.url = url;
        followUp.followUpStart = SystemClock.elapsedRealtime();
        return followUp;
    }

    public interface Collector {
        void collect(RequestRecord record);
    }

    public static void setCollector(Collector c) {
        collector = c;
    }

}
