/*
 * Debug-mode request rewriting for network testing. Each request may first be delayed to simulate
 * a slow network. Its scheme may then be forced to https or downgraded to http according to the
 * SSL debug flag. Finally it is routed either through a local USB proxy or through RewritingDns,
 * which answers from local host-to-IP overrides before falling back to PriorityDns. Outside debug
 * mode, requests pass through untouched.
 */
package app.net.interceptor.debug;

import android.text.TextUtils;
import android.util.Log;

import app.netutil.NetLog;
import app.netutil.NetLogFlags;
import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.dns.BgpDns;
import okhttp3.dns.Dns;
import okhttp3.dns.InetAddressHolder;
import okhttp3.dns.PriorityDns;

/**
 * 方便调试用的重写dns。
 */
public class SslDebugInterceptor implements Interceptor2 {

    public RewritingDns dnsLookup = new RewritingDns();

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();
        if (DeviceConfig.isDebugMode()) {
            delayIfSlowNetwork(request);
            // The scheme is settled before the proxy or DNS is attached, and each step builds a
            // new request from the previous one's options.
            request = applyUsbProxy(applySslDebugScheme(request));
        }
        return chain.proceed(request);
    }

    private void sleepForDelay() {
        try {
            // The delay setting is multiplied by 1000, so a value of 3 blocks the calling thread
            // for 3000 ms. An interrupt ends the wait early and is only printed.
            Thread.sleep(AppPreferences.getAnalogDelayTime() * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SSL debug flag to a mode: 1 forces https, 2 forces http and 0 leaves the scheme
     * alone. Flag 0 forces https only for priority 13 requests, flag 1 only for the listed hosts,
     * and flag -1 downgrades every https request.
     */
    private <S> int getSslDebugMode(TnRequest<S> request) {
        HttpUrl httpUrl = request.getHttpUrl();
        String sslVersion = NetLogFlags.getVersion();
        if ("0".equals(sslVersion) && request.getPriority() == 13) {
            return 1;
        } else if ("1".equals(sslVersion) && (httpUrl.host().contains("api.example") ||
                httpUrl.host().contains("cdn.example") || httpUrl.host().contains("apps.example") ||
                httpUrl.host().contains("loginByWXAPP"))) {
            return 1;
        } else if ("-1".equals(sslVersion)) {
            return 2;
        }
        return 0;
    }

    private <S> TnRequest<S> applySslDebugScheme(TnRequest<S> request) {
        int sslVersion = getSslDebugMode(request);
        HttpUrl httpUrl = request.getHttpUrl();
        if (sslVersion == 1) {
            NetLog.log(android.util.Log.VERBOSE, "Request", "request %s submit by ssl debug", request.getHttpUrl());
            HttpUrl replacement = httpUrl
                    .newBuilder()
                    .scheme("https")
                    .build();
            request = request.getOptions().setUrl(replacement).newRequest();
        } else if (sslVersion == 2 && httpUrl.isHttps()) {
            NetLog.log(android.util.Log.VERBOSE, "Request", "request %s submit by ssl debug none", request.getHttpUrl());
            HttpUrl replacement = httpUrl
                    .newBuilder()
                    .scheme("http")
                    .build();
            request = request.getOptions().setUrl(replacement).newRequest();
        }
        return request;
    }

    private <S> TnRequest<S> applyUsbProxy(TnRequest<S> request) {
        // The USB proxy takes precedence: when it is on, the DNS rewrite is not applied even if
        // enabled.
        if (NetLogFlags.isUsbProxyEnabled()) {
            Proxy usb_proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", NetLogFlags.getPort()));
            NetLog.log(android.util.Log.VERBOSE, "Request", "request %s submit by usb %s ", request.getHttpUrl(), usb_proxy);
            request = request.getOptions().setProxy(usb_proxy).newRequest();
        } else if (NetLogFlags.isDnsRewriteEnabled()) {
            request = request.getOptions().setDns(dnsLookup.asDns()).newRequest();
        }
        return request;
    }

    private <S> void delayIfSlowNetwork(TnRequest<S> request) {
        // Follow-redirect requests are governed by the picture delay switch, all others by the
        // data delay switch.
        if(request.isFollowRedirects()) {
            if (AppPreferences.isAnalogDelayPicEnabled()) {
                sleepForDelay();
            }
        }else{
            if (AppPreferences.isAnalogDelayDataEnabled()) {
                sleepForDelay();
            }
        }
    }

    public class RewritingDns implements Dns {
        public static final int NO_TTL = -1;

        public Dns asDns() {
            return this;
        }

        @Override
        public void lookup(String host, Set<InetAddressHolder> out) throws UnknownHostException {
            // A non-empty override short-circuits the lookup with a single address; an empty one
            // falls through to PriorityDns.
            String proxyIp = NetLogFlags.resolveString(host);
            if (!TextUtils.isEmpty(proxyIp)) {
                NetLog.log(Log.INFO, "Request", "rewrite %s -> %s", host, proxyIp);
                // binarySearch gives a reliable answer only on a sorted array. Any index of zero
                // or more marks the override IP as a BGP address.
                boolean isBGP = Arrays.binarySearch(BgpDns.sDefaultBGPIps, proxyIp) > -1;
                out.add(new InetAddressHolder(
                        InetAddress.getByName(proxyIp),
                        isBGP,
                        NO_TTL));
                return;
            }
            PriorityDns.INSTANCE.lookup(host, out);

        }

    }


}
