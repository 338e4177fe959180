/*
 * Assembles the shared HTTP stack and keeps its tunable settings in step with remote
 * configuration. initNetworkSdk hands NetSystem the timeouts already stored in NetConfig, along
 * with listeners, interceptors, executor selection, URL priority, response parsing and base hosts.
 * It then clears the socket host binding and subscribes to config events. Each event reruns ten
 * appliers in a fixed order, and each writes one value into NetConfig, a static store that the
 * stack reads. Most appliers use the same precedence: a per-user value from SpecialUserInfo first,
 * then the remote value from RemoteValuesHelper, then a default.
 */
package app.net.config;

import android.text.TextUtils;
import android.util.Base64;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.article.meta.RemoteConfigHelper;
import app.device.DeviceUtils2;
import app.feed.holder.FeedItemUtils;
import app.log.upload.UploadLog;
import app.net.interceptor.debug.DebugLogInterceptor;
import app.net.interceptor.debug.DefaultHeadersInterceptor;
import app.net.interceptor.debug.DnsInterceptor;
import app.net.interceptor.debug.HttpsFallbackInterceptor;
import app.net.interceptor.debug.HttpsUpgradeInterceptor;
import app.net.interceptor.debug.LongBackTnInterceptor;
import app.net.interceptor.debug.NetworkCheckInterceptor;
import app.net.interceptor.debug.PushProcessInterceptor;
import app.net.interceptor.debug.SslDebugInterceptor;
import app.net.interceptor.debug.UrlRewriteInterceptor;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.prefs.ServerUrlStore;
import app.rx.StickyEventBus;
import app.task.pool.PriorityThreadPool;
import app.task.pool.UploadLogThreadPool;
import app.util.CryptoUtils;
import app.core.lib.util.DeviceConfig;
import app.util.StorageUtils;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SpecialUserInfo;
import com.tencent.news.system.Application;
import net.braretro.NetGlobals;
import net.braretro.NetSystem;
import app.netutil.NetConfig;
import app.network.interceptor.ApnProxyInterceptor;
import app.network.interceptor.Interceptor2;
import app.net.request.HttpRequest;
import app.net.request.HttpRequest2;
import app.net.request.TnRequest;
import g.p.l0.a.netstatus.NetInfoCallback;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.dns.BgpDns;

public class NetConfigApplier {
    /**
     * Delegates to applyBlockSslConfig; the config subscription calls it so the blocked-SSL list
     * is recomputed on each event.
     */
    public static void applyBlockSsl(RemoteConfig config) {
        applyBlockSslConfig(config);
    }

    /**
     * The reporter passed to setConfig has two hooks. getRequestTag returns debug JSON read from
     * the SD card for the request URL in debug mode, and an empty string otherwise. onResult
     * precomputes title line counts on parsed results.
     */
    public static NetSystem.NetReporter createLineCountCallback() {
        return new NetSystem.NetReporter() {
            @Override
            public String getRequestTag(HttpRequest2 request) {
                if (DeviceConfig.isDebugMode()) {
                    return FeedItemUtils.readDebugJsonFromSdCard(request.getUrl());
                } else {
                    return "";
                }
            }

            @Override
            public void onResult(TnRequest request, Object data) {
                // Only results that implement ICalLineItemsProvider are measured; any other data,
                // including null, is left untouched.
                if (data instanceof ICalLineItemsProvider) {
                    try {
                        FeedItemUtils.calculateTitleLineCount((ICalLineItemsProvider) data, request.getOptions());
                    } catch (Exception e) {
                        if (DeviceConfig.isDebugBuild()) {
                            TipsToast2.getInstance().showGatedTips("line count cal failed");
                        }

                        UploadLog.logWarning("ListItemHelper", "calculate title line count failed", e);
                    }
                }
            }
        };
    }

    /**
     * A per-user value wins if positive, else a positive remote value, else 0. For example,
     * per-user 0 and remote 15000 applies 15000. Writing 0 on the last branch replaces any earlier
     * value instead of keeping it.
     */
    public static void applyWriteTimeout(RemoteConfig config) {
        long writeTimeout = SpecialUserInfo.getWriteTimeout();
        if (writeTimeout > 0) {
            UploadLog.logDebug("Net", "apply special write timeout " + writeTimeout);
            NetConfig.setSocketWriteTimeout(writeTimeout);
        } else {
            long remoteWriteTimeout = RemoteValuesHelper.getWriteTimeout();
            if (remoteWriteTimeout > 0) {
                UploadLog.logDebug("Net", "apply remote write timeout " + remoteWriteTimeout);
                NetConfig.setSocketWriteTimeout(remoteWriteTimeout);
            } else {
                UploadLog.logDebug("Net", "apply default write timeout");
                NetConfig.setSocketWriteTimeout(0);
            }
        }
    }


    public static void applyHostBind(RemoteConfig config) {
        applyBindConfig(config);
    }


    public static void applyReadTimeout(RemoteConfig config) {
        applyReadTimeoutConfig(config);
    }

    /**
     * The server tag is empty for server type 1 and "_" plus the type otherwise, so type 2 gives
     * "_2". It is passed in the client config for BGP DNS.
     */
    public static void initNetworkSdk() {
        String serverTag = "";
        if (ServerUrlStore.getServerType() != 1) {
            serverTag = "_" + ServerUrlStore.getServerType();
        }

        // Timeouts are read from NetConfig at build time, so anything stored there before this
        // call becomes the stack's starting value. Later changes arrive through the config
        // subscription.
        NetSystem.create(Application.getInstance(), new HttpExecutorProvider()).init(new NetSystem.Builder()
                .setConnectTimeout(NetConfig.getSocketConnectTimeout())
                .setReadTimeout(NetConfig.getSocketReadTimeout())
                .setWriteTimeout(NetConfig.getSocketWriteTimeout())
                .setRequestListeners(createNetHandlers())
                .setInterceptors(createInterceptors())
                .setConnectionSelector(new NewsUrlTagResolver())
                .setCallFactory(createTagDispatcher())
                .setConfig(createLineCountCallback())
                .setTaskHook(new OnceInitializer())
                .setNetworkListeners(createEventListeners())
                .setLogTag(createNetLogPath())
                .setBgpDnsConfig(new NetGlobals.ClientConfig("pushProcess", Application.getInstance().getCurrProcessName(),
                        "----xsampleappandroiduploadx------", serverTag, new NetGlobals.HostProvider() {
                    // Each getter reads the NewsRequestFactory field when it is called, so the
                    // host current at that moment is returned.
                    @Override
                    public String getApiHost() {
                        return NewsRequestFactory.hobbyApiHost;
                    }


                    @Override
                    public String getWlHost() {
                        return NewsRequestFactory.WL_BASE_URL;
                    }

                    @Override
                    public String getRlHost() {
                        return NewsRequestFactory.DEFAULT_RL_URL;
                    }

                    @Override
                    public String getFlHost() {
                        return NewsRequestFactory.FL_BASE_URL;
                    }

                    @Override
                    public String getRlHostFallback() {
                        return NewsRequestFactory.RL_BASE_URL;
                    }
                }))
                .setRouteFactory(new FilteringRouteFactory()));

        // The binding is cleared first. It returns only when a config event runs applyBindConfig
        // and the per-user key validates.
        resetHostBind();
        // Subscribing after init means config events adjust a stack that has already been built.
        subscribeRemoteConfig();
    }

    /**
     * Each ConfigEvent reruns all ten appliers in this order. Every applier reads its values from
     * SpecialUserInfo and RemoteValuesHelper, and a per-user setting that is later removed falls
     * back to the remote value or the default on the next event.
     */
    public static void subscribeRemoteConfig() {
        StickyEventBus.getInstance().observe(RemoteConfigHelper.ConfigEvent.class)
                .subscribe(new Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        RemoteConfig config = configEvent.config;
                        NetConfigApplier.applyReadTimeout(config);
                        NetConfigApplier.applyWriteTimeoutDelegate(config);
                        NetConfigApplier.applyConnectTimeout(config);
                        NetConfigApplier.applyMultiConnectDelay(config);
                        NetConfigApplier.applyIdlePoolCount(config);
                        NetConfigApplier.applyStableRouteFilter(config);
                        NetConfigApplier.applyDnsExpired(config);
                        NetConfigApplier.applyBlockIpRouteDelegate(config);
                        NetConfigApplier.applyBlockSsl(config);
                        NetConfigApplier.applyHostBind(config);
                    }
                });
    }

    public static void applyWriteTimeoutDelegate(RemoteConfig config) {
        applyWriteTimeout(config);
    }

    public static void applyConnectTimeout(RemoteConfig config) {
        applyConnectTimeoutConfig(config);
    }

    public static void applyMultiConnectDelay(RemoteConfig config) {
        applyMultiConnectDelayConfig(config);
    }

    public static void applyIdlePoolCount(RemoteConfig config) {
        applyIdlePoolCountConfig(config);
    }

    public static void applyStableRouteFilter(RemoteConfig config) {
        applyStableRouteFilterConfig(config);
    }

    public static void applyDnsExpired(RemoteConfig config) {
        applyDnsExpiredConfig(config);
    }

    public static void applyBlockIpRouteDelegate(RemoteConfig config) {
        applyBlockIpRoute(config);
    }

    /**
     * The tiers are chosen by null rather than emptiness, so an empty per-user list is applied as
     * is and hides the remote list. When both sources are null, null is written.
     */
    public static void applyBlockIpRoute(RemoteConfig config) {
        List<String> specialIp = SpecialUserInfo.getBlockIpList();
        if (specialIp != null) {
            UploadLog.logDebug("Net", "apply special block route " + TextUtils.join(",", specialIp));
            NetConfig.setBlockRouteList(specialIp);
            return;
        }

        List<String> firstList = RemoteValuesHelper.getBlockIpList();
        if (firstList != null) {
            UploadLog.logDebug("Net", "apply remote block route " + TextUtils.join(",", firstList));
            NetConfig.setBlockRouteList(firstList);
            return;
        }

        UploadLog.logDebug("Net", "apply default block route");
        NetConfig.setBlockRouteList(null);
    }


    /**
     * A non-null per-user list is applied outright. Otherwise, when SSL over BGP is disabled, the
     * default BGP IPs are also blocked: they are appended to the remote list if one exists, or
     * used alone. For example, remote [a] with BGP disabled gives a plus every default BGP IP,
     * while remote null with BGP enabled writes null.
     */
    public static void applyBlockSslConfig(RemoteConfig config) {

        List<String> specialIp = SpecialUserInfo.getBlockSSLList();
        if (specialIp != null) {
            UploadLog.logDebug("Net", "apply special block ssl " + TextUtils.join(",", specialIp));
            NetConfig.setBlockSslList(specialIp);
            return;
        }

        List<String> firstList = RemoteValuesHelper.getBlockSSLList();
        boolean isBgp = RemoteValuesHelper.getEnableSSLBgp();
        List<String> extraList = Arrays.asList(BgpDns.sDefaultBGPIps);
        if (firstList != null) {
            if (!isBgp) {
                firstList.addAll(extraList);
            }

            UploadLog.logDebug("Net", "apply remote block ssl " + TextUtils.join(",", firstList));
            NetConfig.setBlockSslList(firstList);
            return;
        }

        if (!isBgp) {
            UploadLog.logDebug("Net", "apply block bgp ssl");
            NetConfig.setBlockSslList(extraList);
            return;
        }

        UploadLog.logDebug("Net", "apply default block ssl");
        NetConfig.setBlockSslList(null);
    }

    /**
     * The precedence is the same as for the write timeout, with positive values required at both
     * tiers and 0 written as the default.
     */
    public static void applyConnectTimeoutConfig(RemoteConfig config) {

        long specialIp = SpecialUserInfo.getConnectTimeout();
        if (specialIp > 0) {
            UploadLog.logDebug("Net", "apply special connect timeout " + specialIp);
            NetConfig.setSocketConnectTimeout(specialIp);
            return;
        }

        long firstList = RemoteValuesHelper.getConnectTimeout();
        if (firstList > 0) {
            UploadLog.logDebug("Net", "apply remote write timeout " + firstList);
            NetConfig.setSocketConnectTimeout(firstList);
        } else {
            UploadLog.logDebug("Net", "apply default connect timeout");
            NetConfig.setSocketConnectTimeout(0);
        }
    }

    /**
     * The checks use != 0 rather than > 0, so a negative per-user or remote value is applied too.
     * Only 0 falls through to the next tier.
     */
    public static void applyDnsExpiredConfig(RemoteConfig config) {
        long defaultDnsExpired = SpecialUserInfo.getDefaultDnsExpired();
        if (defaultDnsExpired != 0) {
            UploadLog.logDebug("Net", "apply special ens expired " + defaultDnsExpired);
            NetConfig.setDnsExpireTimeout(defaultDnsExpired);
            return;
        }

        long remoteDefaultDnsExpired = RemoteValuesHelper.getDefaultDnsExpired();
        if (remoteDefaultDnsExpired != 0) {
            UploadLog.logDebug("Net", "apply remote dns expired " + remoteDefaultDnsExpired);
            NetConfig.setDnsExpireTimeout(remoteDefaultDnsExpired);
        } else {
            UploadLog.logDebug("Net", "apply default dns expired");
            NetConfig.setDnsExpireTimeout(0);
        }
    }

    /**
     * The checks use >= 0, so 0 is an accepted explicit value and only negative values fall
     * through. For example, per-user -1 and remote 0 applies 0. When neither tier gives a value,
     * -1 is written.
     */
    public static void applyIdlePoolCountConfig(RemoteConfig config) {
        int specialIp = SpecialUserInfo.getMaxIdlePoolCount();
        if (specialIp >= 0) {
            UploadLog.logDebug("Net", "apply special idle count " + specialIp);
            NetConfig.setMaxIdleInPool(specialIp);
            return;
        }

        int firstList = RemoteValuesHelper.getMaxIdlePoolCount();
        if (firstList >= 0) {
            UploadLog.logDebug("Net", "apply remote idle count " + firstList);
            NetConfig.setMaxIdleInPool(firstList);
        } else {
            UploadLog.logDebug("Net", "apply default idle count");
            NetConfig.setMaxIdleInPool(-1);
        }
    }

    /**
     * This is the only applier here whose fallback is non-zero: when neither tier is positive,
     * 4000 is written.
     */
    public static void applyMultiConnectDelayConfig(RemoteConfig config) {
        long specialIp = SpecialUserInfo.getMultiConnectDelay();
        if (specialIp > 0) {
            UploadLog.logDebug("Net", "apply special multi delay " + specialIp);
            NetConfig.setConnectDelayWait(specialIp);
            return;
        }

        long firstList = RemoteValuesHelper.getMultiConnectDelay();
        if (firstList > 0) {
            UploadLog.logDebug("Net", "apply remote  multi delay " + firstList);
            NetConfig.setConnectDelayWait(firstList);
        } else {
            UploadLog.logDebug("Net", "apply default multi delay");
            NetConfig.setConnectDelayWait(4000);
        }
    }

    /**
     * Per-user if positive, then remote if positive, else 0. For example, per-user 0 and remote
     * 8000 applies 8000.
     */
    public static void applyReadTimeoutConfig(RemoteConfig config) {
        long specialIp = SpecialUserInfo.getReadTimeout();
        if (specialIp > 0) {
            UploadLog.logDebug("Net", "apply special read timeout " + specialIp);
            NetConfig.setSocketReadTimeout(specialIp);
            return;
        }

        long firstList = RemoteValuesHelper.getReadTimeout();
        if (firstList > 0) {
            UploadLog.logDebug("Net", "apply remote read timeout " + firstList);
            NetConfig.setSocketReadTimeout(firstList);
        } else {
            UploadLog.logDebug("Net", "apply default read timeout");
            NetConfig.setSocketReadTimeout(0);
        }
    }

    /**
     * There is no remote tier for host binding. The per-user host is bound to the fixed host name
     * only when the per-user key validates and the host is non-null. Every other path clears the
     * binding, including a valid key with a null host.
     */
    public static void applyBindConfig(RemoteConfig config) {
        if (isValidBindKey(SpecialUserInfo.getSpecialBindHostKey())) {
            String specialHost = SpecialUserInfo.getSpecialBindHost();
            if (specialHost != null) {
                UploadLog.logDebug("Net", "apply special bind r.host.example -> " + specialHost);
                NetConfig.setSocketBindHost("r.host.example", specialHost);
                return;
            }

        } else {
            UploadLog.logDebug("Net", "wrong key denney special bind ");
        }

        UploadLog.logDebug("Net", "apply remove bind ");
        NetConfig.setSocketBindHost("r.host.example", null);
    }


    /**
     * Both tiers must be positive to apply, so 0 and negative values fall through; 0 is the
     * default.
     */
    public static void applyStableRouteFilterConfig(RemoteConfig config) {
        int specialIp = SpecialUserInfo.getStableRouteFilter();
        if (specialIp > 0) {
            UploadLog.logDebug("Net", "apply special stable filter " + specialIp);
            NetConfig.setStableRoute(specialIp);
            return;
        }

        int routeCount = RemoteValuesHelper.getStableRouteFilter();
        if (routeCount > 0) {
            UploadLog.logDebug("Net", "apply remote stable filter " + routeCount);
            NetConfig.setStableRoute(routeCount);
        } else {
            UploadLog.logDebug("Net", "apply default stable filter");
            NetConfig.setStableRoute(0);
        }
    }

    /**
     * Used once during init. After that, host binding is set only through applyBindConfig.
     */
    public static void resetHostBind() {
        NetConfig.setSocketBindHost("r.host.example", null);
    }

    // The key is accepted only if it decrypts to one of this device's identifiers.
    public static boolean isValidBindKey(String key) {
        // The key is Base64-decoded, RSA-decrypted with the application context, and compared in
        // turn against the Android ID, the IMEI and the global UUID. The first match returns true.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        try {
            byte[] data = Base64.decode(key, Base64.DEFAULT);
            String value = CryptoUtils.decryptRsa(Application.getInstance(), data);
            // Rejecting an empty decrypted value first ensures it cannot equal an identifier that
            // is also empty.
            if (TextUtils.isEmpty(value))
                return false;
            else if (TextUtils.equals(DeviceConfig.getAndroidId(Application.getInstance()), value)) {
                return true;
            } else if (TextUtils.equals(DeviceUtils2.getImei(), value)) {
                return true;
            } else if (TextUtils.equals(AppPreferences.getGlobalUuid(), value)) {
                return true;
            }

        } catch (Exception e) {
            // Any failure while decoding, decrypting or reading identifiers is logged and treated
            // as an invalid key.
            UploadLog.logDebug("Net", "resolve special key fail", e);
        }

        return false;
    }

    /**
     * The request listeners are built fresh on each call, and NetSystem receives them in this list
     * order.
     */
    public static List<Interceptor2> createNetHandlers() {
        List<Interceptor2> handlers = new ArrayList<>();
        handlers.add(new LongBackTnInterceptor());
        handlers.add(new NetworkCheckInterceptor());
        handlers.add(new PushProcessInterceptor());
        handlers.add(new HttpsUpgradeInterceptor());
        handlers.add(new DnsInterceptor());
        handlers.add(new SslDebugInterceptor());
        handlers.add(new ApnProxyInterceptor());
        handlers.add(new DebugLogInterceptor());
        handlers.add(new DefaultHeadersInterceptor());
        return handlers;
    }

    /**
     * These are standard OkHttp interceptors: the two fallback and rewrite interceptors, followed
     * by one built by ClientIp.
     */
    public static List<Interceptor> createInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HttpsFallbackInterceptor());
        interceptors.add(new UrlRewriteInterceptor());
        interceptors.add(ClientIp.createClientIpInterceptor());
        return interceptors;
    }

    /**
     * Both network listeners come from ClientIp; one extends the SSL information and the other the
     * export IP.
     */
    public static List<NetInfoCallback> createEventListeners() {
        List<NetInfoCallback> list = new ArrayList<>();
        list.add(ClientIp.createSslExtender());
        list.add(ClientIp.createExportIpExtender());
        return list;
    }

    /**
     * "netlog" is appended to the cache path without adding a separator.
     */
    public static String createNetLogPath() {
        return StorageUtils.getCachePath() + "netlog";
    }

    /**
     * Parsing of each tagged response is delegated to HttpTagDispatch, and any exception it throws
     * propagates to NetSystem.
     */
    public static NetSystem.CallFactory createTagDispatcher() {
        return new NetSystem.CallFactory() {
            @Override
            public Object createCall(HttpRequest request, String tag) throws Exception {
                return HttpTagDispatch.parseResponse(request, tag);
            }
        };
    }

    /**
     * This hook acts at most once per instance. The compareAndSet flips the flag before the
     * activity check, so if no activity sits at depth 1 on the first task, the IMEI permission
     * prompt is never requested. Throwables are printed rather than rethrown, so a failed prompt
     * does not disturb the task.
     */
    public static class OnceInitializer implements NetSystem.TaskHook {
        public AtomicBoolean initialized = new AtomicBoolean(false);

        @Override
        public void onTask() {
            try {
                if (initialized.compareAndSet(false, true) && ActivityHierarchyManager.getActivityFromTop(1) != null) {
                    PermissionRequests.request(ActivityHierarchyManager.getActivityFromTop(1), PermissionPrompts.GET_IMEI_PROMPT, null);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps level codes to executors: 18 to service 0, 13 to 1, 19 to 2, 16 to 3, 20 and 21 to 4,
     * and any other code to 5. Level 17 goes to the shared upload-log pool instead.
     */
    public static class HttpExecutorProvider implements NetSystem.ExecutorProvider {
        /**
         * The pool is created once per provider instance, and every non-17 level shares it.
         */
        public PriorityThreadPool executors = new PriorityThreadPool("http_pool", 2, 3, 1, 3, 5, 6, 7);

        @Override
        public ExecutorService getExecutor(int level) {
            switch (level) {
                case 13:
                    return executors.getLevelService(1);
                case 19:
                    return executors.getLevelService(2);
                case 17:
                    return UploadLogThreadPool.getInstance().getExecutor();
                case 16:
                    return executors.getLevelService(3);
                case 20:
                case 21:
                    return executors.getLevelService(4);
                case 18:
                    return executors.getLevelService(0);
                default:
                    return executors.getLevelService(5);
            }
        }
    }
}
