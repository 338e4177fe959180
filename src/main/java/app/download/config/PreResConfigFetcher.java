/*
 * Requests resource configs from the server on a cached thread pool, with at most one request in
 * flight at a time. FetchTask fills the shared request parameters and issues the request.
 * FetchListener hands the response back to the task for parsing; each valid config is stored
 * through LocalResConfigManager and the resulting list goes to the caller's callback. The
 * requesting flag is set before submission and cleared in every listener outcome.
 */
package app.download.config;

import com.tencent.tndownload.ResConfig;
import com.tencent.tndownload.ResConfigList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 去服务器请求资源配置项
 */
public class PreResConfigFetcher {
    public static final String TAG = "PreResConfigFetcher";


    /**
     * Shared by every request: appName is set once at class load, and each run overwrites resId
     * and puid.
     */
    public static Map<String, String> requestParams = new HashMap<>();
    public static ExecutorService executor = Executors.newCachedThreadPool();
    public static AtomicBoolean requesting = new AtomicBoolean(false);

    static {
        requestParams.put("appName", TraceUtil.getApplication().getPackageName());
    }

    public static Map getParams() {
        return requestParams;
    }

    public static AtomicBoolean getRequesting() {
        return requesting;
    }

    public static void fetchConfigs(String resId, int puid, ResConfigCallback callback) {
        // A call made while a request is in flight is dropped, and its callback is never invoked.
        if (requesting.compareAndSet(false, true)) {
            executor.submit(new FetchTask(resId, puid, callback));
        }
    }

    public interface ResConfigCallback {
        public void onConfigsFetched(ArrayList<ResConfig> configList);
    }

    private static final class FetchTask implements Runnable {
        private final String resId;
        private final int puid;
        private final ResConfigCallback callback;

        FetchTask(String resId, int puid, ResConfigCallback callback) {
            this.resId = resId;
            this.puid = puid;
            this.callback = callback;
        }

        @Override
        public void run() {
            getParams().put("resId", resId);
            getParams().put("puid", puid + "");
            // Expects a ResConfigList response; the listener keeps the task to reach its puid and
            // callback.
            TraceUtil.getRequester().request(TraceUtil.getSysConfigName(),
                    getParams(), new FetchListener(this), ResConfigList.class);
        }

        private ArrayList<ResConfig> parseConfigs(Object response) {
            if (response instanceof ResConfigList) {
                ResConfigList configList = (ResConfigList) response;
                ArrayList<ResConfig> ret = new ArrayList<>();
                // Returns null unless ret is 0 and the list is non-empty.
                if (configList.ret == 0 && configList.resConfigs != null && configList.resConfigs.size() > 0) {
                    DownloadLog.verbose(TAG, "before validateAndSaveConfig " + configList.resConfigs.size());
                    for (ResConfig config : configList.resConfigs) {
                        if (null != config && config.isValid()) {
                            ret.add(config);
                            int finalPuid = puid;
                            if (!config.usePuid()) {
                                // Example: with puid 7, a config whose usePuid() is false is
                                // stored with -1, which selects the version-comparison merge
                                // rules.
                                finalPuid = -1;
                            }
                            LocalResConfigManager.getInstance().addOrUpdateConfig(config, finalPuid);
                        }
                    }
                    DownloadLog.verbose(TAG, "after validateAndSaveConfig " + ret.size());
                    return ret;
                }
            }
            return null;
        }
    }

    private static final class FetchListener implements Fetcher.FetchCallback {
        private final FetchTask fetchTask;

        FetchListener(FetchTask task) {
            this.fetchTask = task;
        }

        @Override
        public void onSuccess(Object response) {
            ArrayList<ResConfig> configs = fetchTask.parseConfigs(response);
            // The callback is invoked only for a non-empty list.
            if (configs != null && configs.size() > 0) {
                if (fetchTask.callback != null) {
                    fetchTask.callback.onConfigsFetched(configs);
                }
            }
            // The flag is cleared after the callback, so a fetch started inside the callback is
            // dropped.
            getRequesting().set(false);
        }

        @Override
        public void onError(int errCode) {
            // Errors and failures share one path, which also clears the flag.
            onFailure(errCode);
        }

        @Override
        public void onFailure(int errCode) {
            RenderContext.error(TAG, "request fail " + errCode);
            getRequesting().set(false);
        }
    }
}
