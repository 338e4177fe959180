/*
 * Starts remote config requests per resource id, keeps at most one in flight for each id, and
 * delivers the outcome to that id's listener. fetch records the listener, asks
 * FetchTracker.beginFetch, fills the shared request parameters and runs a FetchTask on a cached
 * pool; the callback reports to the tracker, which clears the in-flight flag, turns the response
 * into a ResConfig or a coded DownloadError, and calls the listener. TNDownloadSystem.init must
 * run before this class is first used, since its static setup reads the application through it.
 */
package app.download.config;

import com.tencent.tndownload.ResConfig;
import com.tencent.tndownload.ResConfigList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResConfigFetcher {
    public static final String TAG = "ResConfigFetcher";
    /**
     * One map shared by all fetches; each fetch overwrites resId and puid here, and FetchTask
     * hands this same map to the requester.
     */
    public static Map<String, String> requestParams = new HashMap<>();
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One listener per resource id; a later fetch with a listener replaces it, and it stays until
     * removeListener.
     */
    public static HashMap<String, FetchListener> listeners = new HashMap<>();

    static {
        requestParams.put("appName", TNDownloadSystem.getApplication().getPackageName());
    }

    public static class FetchTracker {
        public volatile HashMap<String, Boolean> fetchingFlags = new HashMap<>();

        public void handleResponse(Object response, String resId, int puid) {
            synchronized (this) {
                // The flag is cleared before the listener is called, so a listener may start a new
                // fetch for the same id.
                fetchingFlags.put(resId, false);
            }

            DownloadError error = new DownloadError(resId);
            ResConfig latestResConfig = null;
            // Checks run in order: no ResConfigList gives 61, non-zero ret 63, null or empty list
            // 62; only the first config is used.
            if (response != null && response instanceof ResConfigList) {
                ResConfigList resConfigList = (ResConfigList) response;
                if (resConfigList.ret == 0) {
                    ArrayList<ResConfig> resConfigs = resConfigList.resConfigs;
                    if (resConfigs != null && resConfigs.size() > 0) {
                        latestResConfig = resConfigList.resConfigs.get(0);
                        if (latestResConfig != null && latestResConfig.ret == 0) {
                            LocalResConfigManager.getInstance().addOrUpdateConfig(latestResConfig, puid);
                            DownloadLog.debug(TAG, "uptLocalConfigs" + latestResConfig.ˈ().toString());

                            // Re-read from the local manager so the listener gets the stored
                            // config; if it is missing, code 65 is reported.
                            ResConfig uptLocalResConfig = (ResConfig) LocalResConfigManager.getInstance().getResConfigs().get(resId);
                            if (uptLocalResConfig != null) {
                                DownloadLog.debug(TAG, "get uptLocalConfigs" + uptLocalResConfig.ˈ().toString());
                                notifySuccess(uptLocalResConfig);
                                return;
                            } else {
                                error.setCode(65);
                                error.setMessage("ERROR_CONFIG_FAIL_UPDATE");
                                Logger2.error(TAG, "get uptLocalConfigs null");
                            }
                        }
                    } else {
                        error.setCode(62);
                        error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_EMPTY");
                    }
                } else {
                    error.setCode(63);
                    error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_RET");
                }
            } else {
                error.setCode(61);
                error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_NULL");
            }
            Logger2.error(TAG, "request success but resConfig invalid " + resId);
            notifyListener(resId, error);
        }


        public void finishFetch(String resId, DownloadError error) {
            synchronized (this) {
                fetchingFlags.put(resId, false);
            }
            notifyListener(resId, error);
        }

        /**
         * Marks the resource as being fetched; returns false if a fetch is already running.
         */
        public synchronized boolean beginFetch(String resId) {
            // A missing flag counts as idle.
            if (fetchingFlags.get(resId) != null && fetchingFlags.get(resId)) {
                return false;
            }
            fetchingFlags.put(resId, true);
            return true;
        }

        private void notifyListener(String resId, DownloadError error) {
            // Looked up at delivery and called on the current thread; with no listener registered
            // the result is dropped.
            if (getListeners().containsKey(resId) && getListeners().get(resId) != null) {
                ((FetchListener) getListeners().get(resId)).onConfigError(error);
            }
        }

        private void notifySuccess(ResConfig resConfig) {
            // Looked up by the stored config's id rather than the requested resId.
            if (getListeners().containsKey(resConfig.id) && getListeners().get(resConfig.id) != null) {
                ((FetchListener) getListeners().get(resConfig.id)).onConfigReady(resConfig);
            }
        }
    }


    public static FetchTracker tracker = new FetchTracker();


    public static Map getRequestParams() {
        return requestParams;
    }

    public static FetchTracker getTracker() {
        return tracker;
    }

    public static HashMap getListeners() {
        return listeners;
    }

    public static void fetch(String resId, int puid, FetchListener listener) {
        if (listener != null) {
            // A null listener keeps any earlier one; calling again while a fetch runs only swaps
            // the listener, and the running fetch reports to the new one.
            listeners.put(resId, listener);
        }

        if (tracker.beginFetch(resId)) {
            DownloadLog.verbose(TAG, "startFetching:" + resId);
            requestParams.put("resId", resId);
            requestParams.put("puid", String.valueOf(puid));
            executor.submit(new FetchTask(resId, puid));
        }
    }


    public static void removeListener(String resId) {
        listeners.remove(resId);
    }

    public interface FetchListener {
        void onConfigReady(ResConfig resConfig);

        void onConfigError(DownloadError error);
    }
}
