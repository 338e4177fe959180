/*
 * Upgrades plain http requests to https for hosts listed in NetConfig, keeping a per-host failure
 * counter that can stop further upgrades. intercept asks shouldUpgradeToHttps, rewrites the
 * scheme, and wraps the caller's callback so each outcome first updates the counter through
 * recordResult. The counters live in a shared concurrent map, created on demand by getHostCounter
 * and read by both paths.
 */
package app.net.interceptor.debug;

import android.os.Build;
import android.provider.Settings;

import com.tencent.renews.network.base.command.HttpCode;

import net.braretro.NetSystem;
import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import net.obmebex.RequestRecord;
import app.netutil.NetConfig;
import app.netutil.NetLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

public class HttpsUpgradeInterceptor implements Interceptor2 {

    /**
     * Keyed by host name; counters are created lazily and never removed, so the map grows by one
     * entry per distinct host checked.
     */
    public ConcurrentHashMap<String, AtomicInteger> hostCounters = new ConcurrentHashMap<>();

    /**
     * Requests that are already https return false before the counter lookup, so a counter is only
     * created for http hosts.
     */
    private <T> boolean shouldUpgradeToHttps(TnRequest<T> request) {
        HttpUrl url = request.getHttpUrl();
        if ("https".equals(url.scheme()))
            return false;
        AtomicInteger counter = getHostCounter(request.getHttpUrl().host());
        List<String> httpsHosts = NetConfig.getInewsHosts();
        // The limit is strict: once a host has recorded five failures (counter 5), 5 < 5 is false
        // and its requests stay on plain http. A null host list disables upgrading entirely.
        return httpsHosts != null && httpsHosts.contains(url.host()) && counter.get() < 5;
    }

    /**
     * Settings.Global exists only from API 17 (JELLY_BEAN_MR1), so older devices read the same key
     * from Settings.System.
     */
    private boolean isAutoTimeEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return isAutoTimeEnabledGlobal();
        else
            return isAutoTimeEnabledSystem();
    }

    private boolean isAutoTimeEnabledGlobal() {
        try {
            // This overload has no default and throws when the key is missing, which is reported
            // as auto time disabled.
            return Settings.Global.getInt(
                    NetSystem.getContext().getContentResolver(),
                    "auto_time"
            ) > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isAutoTimeEnabledSystem() {
        try {
            // The three-argument overload returns the default 0 when the key is absent, so a
            // missing setting also reads as disabled.
            return Settings.System.getInt(
                    NetSystem.getContext().getContentResolver(),
                    "auto_time",
                    0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public <T> NetworkResponse<T> intercept(Chain<T> chain) {
        TnRequest<T> request = chain.request();
        HttpUrl url = request.getHttpUrl();

        if (shouldUpgradeToHttps(request)) {
            NetLog.log(4, "Request", "request %s will submit with ssl", url);
            // Without automatic time the request is still upgraded, but its metrics record
            // autoTime as false.
            if (!isAutoTimeEnabled()) {
                NetLog.log(5, "Request", "request %s will submit with ssl but not auto sys time", url);
                request.getMetrics().autoTime = false;
            }
            // The original callback is captured before setCallback replaces it, so the wrapper can
            // still forward each result; a null original is tolerated.
            final ResponseCallback<T> originalCallback = request.getCallback();
            request = request.getOptions()
                    .setUrl(url.newBuilder()
                            .scheme("https")
                            .build())
                    .setCallback(new ResponseCallback<T>() {
                        @Override
                        public void onError(TnRequest<T> request, NetworkResponse<T> response) {
                            recordResult(request);
                            if (originalCallback != null)
                                originalCallback.onError(request, response);
                        }

                        @Override
                        public void onSuccess(TnRequest<T> request, NetworkResponse<T> response) {
                            recordResult(request);
                            if (originalCallback != null)
                                originalCallback.onSuccess(request, response);
                        }

                        @Override
                        public void onCanceled(TnRequest<T> request, NetworkResponse<T> response) {
                            recordResult(request);
                            if (originalCallback != null)
                                originalCallback.onCanceled(request, response);
                        }
                    })
                    .build();
            // The rebuilt request, not the incoming one, is passed on, so later interceptors see
            // the https URL and the wrapping callback.
            return chain.proceed(request);
        }
        return chain.proceed(request);
    }

    // Counts failed https attempts per host; a successful response resets the count.
    private void recordResult(TnRequest request) {
        // The host comes from the request handed to the callback, which for upgraded requests
        // matches the host whose counter shouldUpgradeToHttps created.
        String host = request.getHttpUrl().host();
        AtomicInteger count = hostCounters.get(host);
        RequestRecord record = request.getMetrics();
        // The first route error of type 1 adds one failure and returns, so a response with such an
        // error is never treated as a reset even if its state is STATUS_OK. Any other outcome that
        // is not STATUS_OK leaves the count unchanged.
        for (RequestRecord.RouteError error : record.failRoutes) {
            if (error.errorType == 1) {
                count.incrementAndGet();
                return;
            }
        }
        if (record.state == HttpCode.STATUS_OK)
            count.set(0);
    }

    private AtomicInteger getHostCounter(String host) {
        AtomicInteger count = hostCounters.get(host);
        if (count == null) {
            AtomicInteger newCount = new AtomicInteger(0);
            // putIfAbsent followed by a fresh get makes concurrent callers for the same host all
            // receive the one counter that won the insert.
            hostCounters.putIfAbsent(host, newCount);
            count = hostCounters.get(host);
        }
        return count;
    }
}
