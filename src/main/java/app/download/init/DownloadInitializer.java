/*
 * Configures the app's download system once through init. It supplies a ConfigProvider for proxy,
 * thread-pool and reporting settings, and a Fetcher that does the network work. The provider reads
 * most numbers from the remote resource-download config each time it is asked, and it looks up
 * proxy ports in a static package-to-port table filled when the class loads. The fetcher has two
 * paths: JSON requests through TnRequest, parsed by Gson into a caller-given class, and byte-range
 * downloads through HttpConnector, with a one-byte probe to learn whether a server honours ranges.
 * Results and failures go back through FetchCallback.
 */
package app.download.init;

import android.content.Context;

import com.tencent.news.http.ResDownloadRemoteConfigHelper;
import com.tencent.news.system.Application;

import app.download.config.ConfigProvider;
import app.core.download.DownloadSystem;
import app.download.config.DownloadTask;
import app.download.config.Fetcher;
import app.jalmerex.JalmeRexManager;
import app.net.http.HttpConnector;
import app.prefs.AppPreferences;
import app.util.BossStat;
import net.braretro.NetGlobals;
import app.netutil.GsonProvider2;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.core.net.base.netstatus.NetStatusReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DownloadInitializer {

    // Local proxy ports keyed by package name
    public static final Map<String, Integer> proxyPorts = new HashMap<>();

    static {
        initProxyPorts();
    }

    public static Map getProxyPorts() {
        return proxyPorts;
    }

    public static void init() {
        DownloadSystem.init(new DownloadSystem.Builder(Application.getInstance())
                .setConfigProvider(new ConfigProvider() {
                    @Override
                    public String getConfigName() {
                        return "";
                    }

                    @Override
                    public boolean isProxyRequired(String packageName) {
                        // A package needs the proxy when the boolean preference stored under its
                        // name is set; isExcluded returns false, so the preference alone decides.
                        return AppPreferences.isBooleanPreference(packageName) || isExcluded(packageName);
                    }

                    @Override
                    public int getPort(String packageName) {
                        // Unknown packages get 0, the same result as getProxyPort.
                        if (getProxyPorts().containsKey(packageName)) {
                            return (Integer) getProxyPorts().get(packageName);
                        }
                        return 0;
                    }

                    @Override
                    public boolean isContinueDownload() {
                        return ResDownloadRemoteConfigHelper.getResDownloadConfig().continueDownload;
                    }

                    @Override
                    public int getCorePoolSize() {
                        return ResDownloadRemoteConfigHelper.getResDownloadConfig().corePoolSize;
                    }

                    @Override
                    public int getCorePoolSizeIn1Min() {
                        return ResDownloadRemoteConfigHelper.getResDownloadConfig().corePoolSizeIn1Min;
                    }

                    @Override
                    public void reportEvent(Context context, String eventName, Properties properties) {
                        // Each event goes both to custom-event tracking and to the event hook,
                        // with the same properties.
                        BossStat.trackCustomEvent(context, eventName, properties);
                        BossStat.callEventHook(context, eventName, false, properties);
                    }

                    @Override
                    public boolean isJalmeRex() {
                        return JalmeRexManager.getInstance().isJalmeRex();
                    }

                    @Override
                    public long getStartTime() {
                        return Application.getInstance().getAppStartTime();
                    }

                    private boolean isExcluded(String packageName) {
                        return false;
                    }

                    @Override
                    public String getName() {
                        return getConfigName();
                    }
                })
                .setRequester(new Fetcher() {
                    @Override
                    public <T> void requestJson(
                            final String url, Map<String, String> params,
                            final FetchCallback callback,
                            final Class<T> clazz) {
                        // The url is relative and is appended to the host from NetGlobals. Unlike
                        // the album requests, this one allows cached responses.
                        TnRequest.get(NetGlobals.getHostProvider().getHost() + url)
                                .putUrlParams(params)
                                .setIgnoreCache(false)
                                .setResultHandler(new ResponseParser<T>() {
                                    @Override
                                    public T parser(String json) throws Exception {
                                        return GsonProvider2.getGson().fromJson(json, clazz);
                                    }
                                })
                                .setResponseCallback(new ResponseCallback() {
                                    @Override
                                    public void onSuccess(TnRequest request, NetworkResponse response) {
                                        if (callback != null) {
                                            callback.onSuccess(response.getData());
                                        }
                                    }

                                    // A cancellation reaches the caller as an error carrying the
                                    // response's status code, the same as a failure.
                                    @Override
                                    public void onCanceled(TnRequest request, NetworkResponse response) {
                                        if (callback != null) {
                                            callback.onError(response.getStatusCode());
                                        }
                                    }

                                    @Override
                                    public void onError(TnRequest request, NetworkResponse response) {
                                        if (callback != null) {
                                            callback.onError(response.getStatusCode());
                                        }
                                    }
                                })
                                .execute();
                    }

                    @Override
                    public void fetchRange(DownloadTask task, long start, long end, FetchCallback callback) {
                        // With no connectivity the callback gets error 52, and a null connection
                        // response gets error 5, so callers can tell the two apart.
                        if (NetStatusReceiver.isConnectedOrRefresh(true)) {
                            String partRange = null;
                            // A Range header is built only for 0 <= start <= end <= file size. For
                            // example, start 0 and end 1023 on a 4096-byte file gives
                            // bytes=0-1023, while an end beyond the size leaves partRange null and
                            // no range is passed.
                            if (start >= 0 && end <= task.getFileSize() && end >= start) {
                                partRange = "bytes=" + String.valueOf(start) + "-" + String.valueOf(end);
                            }
                            // The connection call returns its response directly, so the callback
                            // runs on the calling thread before fetchRange returns.
                            NetworkResponse params = HttpConnector.getHttpConnection3(task.getUrl(), partRange, true);
                            if (params != null) {
                                if (callback != null) {
                                    callback.onSuccess(params != null ? params.getByteStream() : "");
                                }
                            } else if (callback != null) {
                                callback.onError(5);
                            }
                        } else if (callback != null) {
                            callback.onError(52);
                        }
                    }

                    @Override
                    public boolean supportsRange(DownloadTask task) {
                        // Asking for only the first byte is a cheap probe. An HTTP 206 Partial
                        // Content reply means the server serves ranges; any other status or a null
                        // response counts as no range support.
                        NetworkResponse response = HttpConnector.getHttpConnection3(task.getUrl(), "bytes=0-0", true);
                        return response != null && 206 == response.getStatusCode();
                    }

                    @Override
                    public int getThreadCount() {
                        return ResDownloadRemoteConfigHelper.getResDownloadConfig().threadCount;
                    }

                    @Override
                    public <T> void request(String url, Map<String, String> params, FetchCallback fetchCallback, Class<T> clazz) {
                        // Generic requests take the same path as requestJson.
                        requestJson(url, params, fetchCallback, clazz);
                    }
                })
        );
    }

    /**
     * Several packages share port 61000. The values are fixed here and not read from remote
     * config.
     */
    public static void initProxyPorts() {
        proxyPorts.put("com.tencent.news.p2p", 56171);
        proxyPorts.put("com.tencent.news.downloadproxy", 61000);
        proxyPorts.put("com.tencent.news.downloadproxy_64", 61000);
        proxyPorts.put("com.tencent.news.tvkplayer", 61000);
        proxyPorts.put("com.tencent.news.tvkplayer_64", 61000);
        proxyPorts.put("com.tencent.news.httpproxy", 56270);
    }

    /**
     * Same lookup as the provider's getPort, returning 0 for a package that is not in the table.
     */
    public static int getProxyPort(String packageName) {
        if (proxyPorts.containsKey(packageName)) {
            return proxyPorts.get(packageName);
        }
        return 0;
    }
}
