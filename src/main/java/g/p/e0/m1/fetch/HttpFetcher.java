/*
 * Bridges the image pipeline's custom network fetch to the app's TnRequest client. execute stores
 * the pipeline callback and fetch state, and startRequest then rewrites the URL in buildUrl, picks
 * a priority and sends a GET. Each outcome of that request sets finished and goes to handleResult,
 * which turns it into a pipeline response, cancel or failure. A priority change before any outcome
 * cancels the running request and starts a new one. The static sharp flag is a lazily loaded
 * switch shared by all instances.
 */
package g.p.e0.m1.fetch;

import com.tencent.fresco.imagepipeline.common.HttpFrescoResult;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.producers.CustomizeFetchState;
import com.tencent.fresco.imagepipeline.producers.CustomizeNetworkFetcher;
import com.tencent.news.model.pojo.RemoteConfig;

import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.client.news.util.SharpPUtils;
import app.base.news.config.RemoteConfigManager;
import app.device2.DeviceInfo;
import app.prefs.AppPreferences;
import app.client.lib.net.util.NetworkUtils;

import okhttp3.HttpUrl;

public class HttpFetcher implements CustomizeNetworkFetcher.HttpEngineInterface {
    public boolean checkErrorHead;
    public CustomizeFetchState fetchState;
    public TnRequest request;
    public CustomizeNetworkFetcher.HttpResponseCallback responseCallback;
    /**
     * Loaded from preferences once by isSharpEnabled, unless setSharpEnabled sets it first.
     */
    public static boolean sharpEnabled = false;
    public static volatile boolean sharpInitialized = false;

    // set once the request has reported a result; a later priority change no longer restarts it
    public volatile boolean finished=false;

    // priority requested by the pipeline; -1 until a priority change arrives
    private volatile int priorityCode = -1;

    @Override
    public void onException(Exception exception) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void execute(CustomizeFetchState customizeFetchState, CustomizeNetworkFetcher.HttpResponseCallback httpResponseCallback) {
        // These must be stored before startRequest, because its catch reports through
        // responseCallback and a priority restart reuses fetchState.
        responseCallback = httpResponseCallback;
        checkErrorHead = customizeFetchState.isCheckErrorHead();
        fetchState = customizeFetchState;
        startRequest(customizeFetchState);
    }


    @Override
    public void onReadFinish() {

    }

    @Override
    public void onProcessStream() {

    }

    @Override
    public boolean isNetAvailable() {
        return NetworkUtils.isNetAvailable();
    }

    @Override
    public void onCancel() {
        // Cancels the network call, then notifies the pipeline directly, even if no request was
        // ever started.
        if (request != null) {
            request.doCancel();
        }
        if (responseCallback != null) {
            responseCallback.onCancel();
        }
    }

    @Override
    public void onPriorityChange(Priority priority) {
        // Only a different priority on an unfinished request restarts it. The old callback is
        // cleared before cancelling so the dropped request reports nothing. priorityCode is set
        // before startRequest so the new request uses it.
        int pro = priorityToCode(priority);
        if (request != null && (request.getPriority() != pro) && !finished) {
            request.getOptions().setResponseCallback(null);
            request.doCancel();
            priorityCode = pro;
            startRequest(fetchState);
        }
    }


    private HttpUrl buildUrl(CustomizeFetchState customizeFetchState) {
        // An unparseable URI throws here; startRequest catches it and reports onFailure.
        HttpUrl src = HttpUrl.parse(customizeFetchState.getUri().toString());
        if (src == null) {
            throw new IllegalArgumentException("fresco url error " + customizeFetchState.getUri());
        }
        RemoteConfig tmpConfig = RemoteConfigManager.getInstance().getConfig();
        // Without a remote config the URL is used unchanged, with no format or tracking
        // parameters.
        if (tmpConfig == null) {
            return src;
        }
        boolean allowSharpP = SharpPUtils.isSupported() && AppPreferences.isSharpPAllowed();
        HttpUrl.Builder result = null;
        // Sharp takes precedence over webp. webp applies only when sharp is off for this fetch or
        // not allowed, and only for hosts on the config's webp list.
        if (customizeFetchState.isEnableSharpP() && allowSharpP) {
            result = src.newBuilder().setQueryParameter("tp", "sharp");
        } else if (customizeFetchState.isEnableWebp() && tmpConfig.getWebpHosts().contains(src.host())) {
            result = src.newBuilder().setQueryParameter("tp", "webp");
        }
        // Tracking hosts get __img_log=1 and devid on top of any tp. For example, a webp host that
        // is also tracked ends with tp=webp&__img_log=1&devid=<id>. setQueryParameter replaces any
        // existing value of the same name.
        if (tmpConfig.getImageTrackingHosts().contains(src.host())) {
            if (result == null) {
                result = src.newBuilder();
            }

            try {
                result.setQueryParameter("__img_log", "1").setQueryParameter("devid", DeviceInfo.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            return result.build();
        } else {
            return src;
        }
    }

    public static boolean isSharpEnabled() {
        // Double-checked locking: once the preference has been read, the volatile sharpInitialized
        // lets later calls skip the lock.
        if (!sharpInitialized) {
            synchronized (HttpFetcher.class) {
                if (!sharpInitialized) {
                    sharpEnabled = AppPreferences.isSharppFootPrint();
                    sharpInitialized = true;
                }
            }
        }
        return sharpEnabled;
    }

    public static void setSharpEnabled(boolean enabled) {
        synchronized (HttpFetcher.class) {
            // Marking the flag initialized stops isSharpEnabled from later overwriting this value
            // with the preference.
            sharpEnabled = enabled;
            sharpInitialized = true;
        }
    }

    private void startRequest(CustomizeFetchState customizeFetchState) {
        try {
            // A priority from onPriorityChange wins. Otherwise prefetches get 14 and other fetches
            // get 16.
            request = new TnRequest.GetRequest<>(buildUrl(customizeFetchState).toString(), customizeFetchState.isAllowLongBack())
                    .setVerbose(true)
                    .setRetryDelay(customizeFetchState.getRange())
                    .setPriority(priorityCode >= 0 ? priorityCode : (customizeFetchState.getContext().isPrefetch() ? 14 : 16))
                    .setKeepAlive(customizeFetchState.isContinueLastEnable())
                    .setSkipCache(true)
                    .setCacheEnabled(false)
                    // the callback reads the picture's body: on the request's thread, not the main one
                    .setIgnoreCache(false)
                    .setResponseCallback(new ResponseCallback() {
                        @Override
                        public void onCanceled(TnRequest call, NetworkResponse response) {
                            // Cancel, error and success all take the same path; handleResult tells
                            // them apart by the HTTP code.
                            finished = true;
                            handleResult(response);

                        }

                        @Override
                        public void onError(TnRequest call, NetworkResponse response) {
                            finished = true;
                            handleResult(response);
                        }

                        @Override
                        public void onSuccess(TnRequest call, NetworkResponse response) {
                            finished = true;
                            handleResult(response);
                        }
                    }).newRequest();
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or executing, including a bad URL, goes to the pipeline
            // as a failure.
            responseCallback.onFailure(e);
        }

    }

    private void handleResult(NetworkResponse response) {
        // responseCallback is set in execute; without it the result is dropped.
        if (responseCallback == null) {
            return;
        }
        switch (response.getHttpCode()) {
            case STATUS_OK:
                // The byte stream is passed to the pipeline unread. A content length above
                // Integer.MAX_VALUE would wrap in the int cast.
                responseCallback.onResponse(new HttpFrescoResult(response.getByteStream(), (int) response.getContentLength()));
                break;
            // Both cancel kinds map to onCancel. Every other code, including any not listed, maps
            // to onFailure with the response message.
            case SYSTEM_CANCELLED:
            case USER_CANCELLED:
                responseCallback.onCancel();
                break;
            default:
                responseCallback.onFailure(new Exception(response.getMessage()));
                break;
        }
    }

    private int priorityToCode(Priority pro) {
        // Example: a priority whose ordinal is 2 maps to 16, while null or any other ordinal maps
        // to 14.
        int code = 14;
        if (pro != null) {
            switch (pro.ordinal()) {
                case 2:
                    code = 16;
                    break;
            }
        }
        return code;
    }


}
