/*
 * Coordinates fetching, confirming and downloading one resource by id, and fans every outcome out
 * to the callbacks registered for that id. start and startAsap read the stored config. A missing
 * or unusable config is re-fetched and comes back through onConfigReady or onConfigError; a usable
 * one goes to handleConfig or to the confirm dialog. handleConfig skips the download when the
 * stored file's md5 matches and checks free space. startDownload then throttles, deduplicates by
 * URL, creates the temp file and schedules a DownloadJob, which calls back into the range, save,
 * check and listener methods here. The callback map, the downloading URL list and the asap counter
 * are static and shared.
 */
package app.download.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tndownload.ResConfig;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadManager implements DownloadListener2, ResConfigFetcher.FetchListener {
    public static final int PRIOR_BASE = 0;
    public static final int PRIOR_ASAP_BASE = 100;
    /**
     * downloadAsap为true的下载任务使用，对其递增改变优先级
     */
    public static int asapPriority = PRIOR_ASAP_BASE;
    public static final String TAG = "TNDownloadManager";

    /**
     * Maps each resource id to its callbacks; several managers for the same id share one list, and
     * registerCallback changes its contents inside a runnable handed to the main thread.
     */
    public static ConcurrentHashMap<String, ArrayList<Callback>> callbackMap = new ConcurrentHashMap<>();
    /**
     * 保存正在下载的url
     */
    public static CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList<>();
    public Activity activity;
    public String resId;
    public Callback callback;
    public int version;
    public int appVersion;
    public int priority;
    public boolean silent;
    public boolean autoDownload;
    public boolean downloadAsap;
    public AlertDialog dialog;

    /**
     * The builder's callback is registered right away, so events for this id reach it even before
     * start is called; downloadAsap is not copied and stays false until fetchAndTryDownload sets
     * it.
     */
    public DownloadManager(Builder builder) {
        this.resId = builder.resId;
        this.callback = builder.callback;
        this.priority = builder.priority;
        this.appVersion = builder.appVersion;
        this.version = builder.version;
        this.silent = builder.silent;
        this.autoDownload = builder.autoDownload;
        this.activity = builder.activity;
        registerCallback();
    }

    private boolean isDownloadAllowed() {
        // Downloads are allowed on wifi, or on any network when the config provider enables them.
        return NetworkStatus.isWifi() || TNDownloadSystem.getConfigProvider().isDownloadEnabled();
    }

    void unregisterCallback() {
        // The whole list for the resource is removed, so callbacks that other managers registered
        // for the same id also stop getting events; this runs after each final outcome.
        callbackMap.remove(resId);
        DownloadLog.verbose(TAG, "resetCallback " + resId);
    }

    /**
     * asapPriority is a static counter: each asap start raises it by one, so two asap starts get
     * 101 and 102. A normal start asking for priority 150 is capped at 99, below the numbers asap
     * starts count up from.
     */
    private int nextPriority() {
        int prior;
        if (downloadAsap) {
            asapPriority++;
            prior = asapPriority;
        } else {
            if (priority >= PRIOR_ASAP_BASE) {
                prior = PRIOR_ASAP_BASE - 1;
                DownloadLog.debug("----priority----", "cannot set priority >= PRIOR_ASAP_BASE when do not need downloadAsap");
            } else {
                prior = priority;
            }
        }
        return prior;
    }

    void handleConfig(final ResConfig config) {
        // A null config leaves path null and matches no branch below, so nothing happens.
        final String path = config == null ? null : PathUtils2.getResPath(TNDownloadSystem.getApplication(), config.id, config.version + "");
        // If the resource file for this version already exists with the expected md5, the download
        // is skipped and success is reported from that file.
        if (config != null && !TextUtils.isEmpty(config.md5) && config.md5.equalsIgnoreCase(FileUtils2.fileMd5(path))) {
            config.local = path;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "----onDownloadSuccess without download----" + resId);
                    for (Callback cb : getCallbacks()) {
                        if (cb != null) {
                            cb.onDownloadSuccess(config.toDownloadTask());
                        }
                    }
                    unregisterCallback();
                }
            });
        } else if (config != null && !hasEnoughSpace(config)) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "----onNoEnoughSpace----" + resId);
                    // Silent managers leave the message to their callbacks; otherwise only a toast
                    // is shown and callbacks get no event, though they are still dropped.
                    if (silent) {
                        for (Callback cb : getCallbacks()) {
                            if (cb != null) {
                                cb.onNoEnoughSpace(config.toDownloadTask());
                            }
                        }
                    } else {
                        Toast.makeText(TNDownloadSystem.getApplication(), "存储空间不足，请清理后重试", Toast.LENGTH_SHORT).show();
                    }
                    unregisterCallback();
                }
            });
        } else if (config != null) {
            startDownload(config, this);
        }
    }

    private void registerCallback() {
        TNDownloadSystem.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // The list is created on first use for the id and put back into the map; the
                // contains check keeps the same callback from being added twice when start runs
                // again.
                ArrayList<Callback> list = callbackMap.get(resId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!list.contains(callback)) {
                    list.add(callback);
                    DownloadLog.verbose(TAG, "addCallback " + resId + callback.hashCode() + " size " + list.size());
                }
                callbackMap.put(resId, list);
            }
        });
    }


    private void fetchConfig() {
        // The start notice is posted to the main thread, while the fetch begins on the caller's
        // thread; its result comes back through onConfigReady or onConfigError.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        DownloadLog.verbose(TAG, "----onFetchConfigStart---- " + resId);
                        cb.onFetchStart();
                    }
                }
            }
        });
        ResConfigFetcher.fetch(resId, appVersion, this);
    }

    @NonNull
    ArrayList<Callback> getCallbacks() {
        // Returns the list stored in the map rather than a copy, or a new empty list when nothing
        // is registered, so callers can loop without a null check.
        ArrayList<Callback> cbs = callbackMap.get(resId);
        if (cbs == null) {
            return new ArrayList<>();
        }
        return cbs;
    }

    public void start() {
        fetchAndTryDownload(false);
    }

    private boolean hasEnoughSpace(ResConfig config) {
        // A failed space lookup leaves space at -1, which, like a size of zero or less, counts as
        // enough space.
        boolean hasEnough = true;
        long space = -1;
        try {
            space = PathUtils2.getAvailableSpace(TNDownloadSystem.getApplication());
        } catch (Exception ignored) {
        }
        if (config != null && config.size > 0 && space >= 0) {
            // A 10 KB margin is required, e.g. a 5242880-byte resource needs at least 5253120
            // bytes free.
            if (config.size + 10 * 1024 > space) {
                hasEnough = false;
            }
        }
        return hasEnough;
    }

    private void showConfirmDialog(final ResConfig config) {
        // The runnable is posted so the dialog is built on the main thread.
        postToMain(new ConfirmDownloadRunnable(this, config));
    }

    private boolean isTmpFileExists(ResConfig config){
        boolean result = false;
        // Checks the local path that startDownload records before scheduling a job; the result is
        // true only when that path names a .tmp file that still exists.
        if (!TextUtils.isEmpty(config.local) && config.local.endsWith(".tmp")) {
            File tmpFile = new File(config.local);
            if (tmpFile.exists()) {
                result = true;
            }
        }
        return result;
    }

    private boolean canAddDownload(ResConfig config) {
        boolean canAdd = true;
        // Without asap, a URL that is already downloading is refused. With asap, a waiting
        // scheduler task named by this URL is removed and the URL is released, so startDownload
        // can queue it again with an asap priority. If no queued task carries the URL, the request
        // stays refused.
        if (downloadingList.contains(config.downloadUrl)) {
            canAdd = false;
            DownloadLog.verbose(TAG, "already in downloadingList" + config.downloadUrl);
            if (downloadAsap) {
                PriorityBlockingQueue<Runnable> queue = TaskScheduler.getTaskQueue();
                DownloadLog.verbose(TAG, "queue Size: " + queue.size());
                for (Iterator iterator = queue.iterator();
                     iterator.hasNext(); ) {
                    Object o = iterator.next();
                    if (o instanceof TaskScheduler.PriorityTask) {
                        TaskScheduler.PriorityTask task = (TaskScheduler.PriorityTask) o;
                        if (config.downloadUrl.equals(task.getName())) {
                            iterator.remove();
                            canAdd = true;
                            break;
                        }
                    }
                }
                if (canAdd) {
                    downloadingList.remove(config.downloadUrl);
                    DownloadLog.verbose(TAG, "do readd " + config.id);
                }
            }
        }
        return canAdd;
    }

    public boolean startAsap() {
        return fetchAndTryDownload(true);
    }

    /**
     * 是否可以直接下载，不能直接下载时需要先确认
     */
    private boolean shouldAutoDownload(ResConfig config) {
        // Both halves must hold. First, downloads are allowed and the config is not manual-only,
        // or the config forces download. Second, there is a reason to fetch now: a preload config,
        // an asap start, a positive requested version that compareVersion puts below the local
        // one, an unfinished .tmp download with precheck on, or a whitelisted id with precheck on
        // and downloads allowed.
        return ((isDownloadAllowed() && !config.isManualDownload()) || config.isForceDownload()) &&
                (config.isPreload() || downloadAsap || (version > 0 && LocalResConfigManager.compareVersion(version,LocalResConfigManager.getLocalVersion(config.id)) < 0)
                        || (TNDownloadSystem.getConfigProvider().isPrecheckEnabled() && isTmpFileExists(config))
                        || (TNDownloadSystem.getConfigProvider().isPrecheckEnabled() && isDownloadAllowed() && TNDownloadSystem.getConfigProvider().isInWhitelist(config.id)));
    }

    /**
     * @param downloadAsap true表示立即下载
     * @return true表示本地该版本有效
     */
    private boolean fetchAndTryDownload(boolean downloadAsap) {
        // The callback is registered again because an earlier final event may have removed the
        // list; downloadAsap is stored here for nextPriority, canAddDownload and
        // shouldAutoDownload to read.
        DownloadLog.verbose(TAG, "fetchAndTryDownload " + resId + ": " + version + " downloadAsap : " + downloadAsap);
        registerCallback();
        this.downloadAsap = downloadAsap;
        if (TextUtils.isEmpty(resId)) {
            Logger2.error(TAG, "fetchAndTryDownload, id is null！！!");
            return false;
        } else {
            Map<String, ResConfig> configMap = LocalResConfigManager.getInstance().getResConfigs();
            ResConfig config = configMap.get(resId);
            if (config == null) {
                Logger2.info(TAG, "local resConfig is null, begin fetch config: " + resId);
                fetchConfig();
                //去请求网络获取配置文件，不能触发下载
                return false;
            } else if (LocalResConfigManager.isCurrentVersionValid(version, appVersion, config)) {
                //本地有该版本且有效
                fetchConfig();//去请求网络获取配置文件，不能触发下载
                // True is returned at once while the refresh fetch still runs; its onConfigReady
                // only drops the callbacks if the same version is still valid.
                return true;
            } else if (config.isAvailable(appVersion)) {
                // Both branches use the stored config: the auto path goes through handleConfig,
                // and otherwise ConfirmDownloadRunnable either reports onDownloadConfirm or asks
                // the user.
                if (shouldAutoDownload(config)) {
                    Logger2.info(TAG, "do AutoDownload " + resId);
                    handleConfig(config);
                } else {
                    showConfirmDialog(config);
                }
            } else {//本地资源文件不匹配，请求下接口
                Logger2.info(TAG, "localConfig illegal, begin fetch config");
                fetchConfig();//去请求网络获取配置文件，不能触发下载
            }
        }
        return false;
    }

    //按线程数分片，计算第position片的起始位置
    long computeRangeStart(int position, long size, int threadCount) {
        // Each slice after the first starts one byte past the previous slice's end, e.g. a size of
        // 1000 with 3 threads gives starts 0, 334 and 667.
        long range = size / threadCount;
        if (position == 0) {
            return 0;
        } else {
            return range * position + 1;
        }
    }

    //计算第position片的结束位置，最后一片到size为止
    long computeRangeEnd(int position, long size, int threadCount) {
        // For example, a size of 1000 with 3 threads gives ends 333, 666 and 1000, so the last
        // slice takes the remainder of size / threadCount; with one thread, position 0 ends at the
        // full size.
        long range = size / threadCount;
        if (position == 0) {
            return range;
        } else if (position == threadCount - 1) {
            return size;
        } else {
            return range * (position + 1);
        }
    }

    public void release() {
        // Asks ResConfigFetcher to drop the listener for this id and clears the builder callback;
        // a callback already in callbackMap stays there until unregisterCallback runs.
        ResConfigFetcher.removeListener(resId);
        callback = null;
    }

    public void tryDownloadLocal() {
        // Uses only the stored config, with no fetch; when no config is stored, handleConfig does
        // nothing.
        ResConfig config = LocalResConfigManager.getInstance().getResConfigs().get(resId);
        handleConfig(config);
    }

    @Override
    public void onProgress(final long progress, final DownloadTask task) {
        // Job progress arrives on worker threads, so each event is posted to the main thread
        // before the callbacks see it.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        cb.onProgress(progress, task);
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadSuccess(final DownloadTask task) {
        // Called from the job's thread once checkAndRename has returned 0.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        if (version > 0) {//本次下载版本号> 0，表示版本升级
                            Logger2.info(TAG, "----onVersionUpgrade----" + resId + " path: " + task.getPath());
                            cb.onVersionUpgrade(task);
                        }
                        Logger2.info(TAG, "----onDownloadSuccess----" + resId);
                        cb.onDownloadSuccess(task);
                    }
                }
                unregisterCallback();
            }
        });
    }

    @Override
    public void onDownloadFail(final DownloadTask task, final Throwable throwable) {
        // Failures from startDownload (frequency limit, temp file creation) and from the job all
        // arrive here.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        Logger2.error(TAG, "----onDownloadFail----" + resId);
                        cb.onDownloadFail(task, throwable);
                    }
                }
                unregisterCallback();
            }
        });
    }

    @Override
    public void onConfigReady(final ResConfig config) {
        // isEmpty is true only for a non-null closed config. An open config available to this app
        // version is first passed to the callbacks. Then the callbacks are simply dropped when the
        // requested version is already valid locally; otherwise the config takes the same
        // auto-download or confirm path as a stored config.
        boolean isEmpty = config != null && config.isClosed();
        if (config != null && !isEmpty && config.isAvailable(appVersion)) {//config valid
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (Callback cb : getCallbacks()) {
                        if (cb != null) {
                            DownloadLog.verbose(TAG, "----onFetchConfigSuccess---- " + resId);
                            cb.onConfigReady(config);
                        }
                    }
                }
            });
            if (LocalResConfigManager.isCurrentVersionValid(version, appVersion, config)) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        unregisterCallback();
                    }
                });
            } else {
                if (shouldAutoDownload(config)) {
                    Logger2.info(TAG, "doAutoDownload: " + resId);
                    handleConfig(config);
                } else {
                    showConfirmDialog(config);
                }
            }
        } else {//res not valid
            // For a closed resource with a requested version, that version's resource path is
            // queued for deletion.
            if(isEmpty && version>0){
                String tmpPath = PathUtils2.getResPath(TNDownloadSystem.getApplication(), resId,version+"");
                LocalResConfigManager.addPendingDelete(tmpPath);
            }

            if (config != null && isEmpty) {//if res is closed,we tell callback
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        for (Callback cb : getCallbacks()) {
                            if (cb != null) {
                                DownloadLog.verbose(TAG, "----onFetchConfigSuccess---- " + resId);
                                cb.onConfigReady(config);
                                Logger2.info(TAG, "----onResClose---- " + resId);
                                cb.onResClose(config.toDownloadTask());
                            }
                        }
                        unregisterCallback();
                    }
                });
            } else {//config not exist or invalid, we show error
                final DownloadError error;
                // Error 61 means no config came back, and error 66 means the config is not
                // available to this app version.
                if (config == null) {
                    error = new DownloadError(resId);
                    error.setCode(61);
                    error.setMessage("ERROR_CONFIG_FAIL_RESPONSE_NULL");
                } else if(!config.isAvailable(appVersion)){
                    error = new DownloadError(config);
                    error.setCode(66);
                    error.setMessage("ERROR_CONFIG_FAIL_UNAVAILABLE");//配置文件不适用于策略
                }else {
                    error = null;
                }
                // ReportUtil.reportStatus runs once per registered callback, so with no callback
                // nothing is reported.
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        for (Callback cb : getCallbacks()) {
                            if (cb != null) {
                                Logger2.error(TAG, "----onFetchConfigFail---- " + resId + " resConfig invalid ");
                                cb.onConfigError(error);
                                ReportUtil.reportStatus(error);
                            }
                        }
                        unregisterCallback();
                    }
                });

            }
        }
    }

    @Override
    public void onConfigError(final DownloadError error) {
        // Each registered callback gets the error, and the status is reported once per callback.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        Logger2.error(TAG, "----onFetchConfigFail---- " + resId);
                        cb.onConfigError(error);
                        ReportUtil.reportStatus(error);
                    }
                }
                unregisterCallback();
            }
        });
    }

    private synchronized void startDownload(final ResConfig config,
                                            final DownloadListener2 listener) {
        // When FrequencyLimiter.tryAcquire returns true, the download is refused with error 2; the
        // key matches the one under which checkAndRename records md5 failures on mobile networks.
        if (FrequencyLimiter.tryAcquire("res_download_" + config.id, 5, 2)) {
            if (listener != null) {
                config.toDownloadTask().setErrorCode(2);
                listener.onDownloadFail(config.toDownloadTask(), new Exception("ERROR_FrequencyLimit"));
                Logger2.error(TAG, "ERROR_FrequencyLimit " + config.id);
            }
            config.threadCount = 0;
            downloadingList.remove(config.downloadUrl);
            ReportUtil.reportFailure(config, 2);
            return;
        }
        // A refused duplicate returns without any callback event.
        if (!canAddDownload(config)) {//already in downloading list and can not add again
            return;
        }
        // The priority is taken before the URL is marked, and the URL is marked before the temp
        // file is made, so each failure path below removes the URL again.
        final int nextPriority = nextPriority();
        downloadingList.add(config.downloadUrl);

        String tempPath = PathUtils2.getTmpPath(TNDownloadSystem.getApplication(), config.id, (config.version + ""));
        DownloadLog.verbose(TAG, "tmpPath" + tempPath);
        final File file;
        try {
            file = FileUtils2.createFile(tempPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                DownloadTask task = config.toDownloadTask();
                task.setErrorCode(3);
                listener.onDownloadFail(task, new Exception("ERROR_CREATE_TMP_FILE"));
            }
            config.threadCount = 0;
            downloadingList.remove(config.downloadUrl);
            ReportUtil.reportFailure(config, 3);
            return;
        }
        //save config
        config.local = tempPath;
        // The temp path is stored in the saved config before the job runs, so a later start can
        // see an unfinished download through isTmpFileExists.
        LocalResConfigManager.getInstance().addOrUpdateConfig(config,appVersion);
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : getCallbacks()) {
                    if (cb != null) {
                        DownloadLog.verbose(TAG, "----onDownloadStart----" + resId);
                        cb.onDownloadStart(config.toDownloadTask());
                    }
                }
            }
        });
        // The job is named by its download URL, which canAddDownload matches when pulling a queued
        // job; this manager is the listener, so results come back through onProgress,
        // onDownloadSuccess and onDownloadFail.
        TaskScheduler.schedule(
                new DownloadJob(this, config.downloadUrl, nextPriority, config, nextPriority,file,listener));
    }

    /**
     * Writes one range's stream into the shared temp file starting at offset head and forwards
     * progress. On an IOException the whole temp file is deleted and false is returned; the stream
     * is closed in every case.
     */
    boolean saveFile(InputStream stream, File file, long head, final ResConfig config,
                     final ProgressListener listener) {
        DownloadLog.verbose("Download", "enter save " + file.getAbsolutePath());
        boolean isSuccess = true;
        try {
            FileUtils2.writeStream(file, stream, head, new FileUtils2.ProgressCallback() {
                @Override public void onProgress(long progress) {
                    if (listener != null) {
                        listener.onProgress(progress, config.toDownloadTask());
                    }
                }
            });
        } catch (IOException e) {
            file.delete();
            isSuccess = false;
            e.printStackTrace();
        } finally {
            FileUtils2.closeStream(stream);
        }

        return isSuccess;
    }

    /**
     * @return 0表示校验并重命名成功，否则为错误码
     */
    int checkAndRename(ResConfig apkFileConfig, File file) {
        int errorCode = 0;
        boolean checkSuccess = true;
        boolean renameSuccess;
        // A missing or empty temp file gives error -1.
        if (!file.exists() || file.length() <= 0) {
            checkSuccess = false;
            renameSuccess = false;
            errorCode = -1;
        } else {
            String realFileMd5 = FileUtils2.fileMd5(file.getAbsolutePath());
            // An empty computed md5 never counts as a match.
            checkSuccess = !TextUtils.isEmpty(realFileMd5) && realFileMd5.equalsIgnoreCase(apkFileConfig.md5);
            if (checkSuccess) {
                String resPath =
                        PathUtils2.getResPath(TNDownloadSystem.getApplication(), apkFileConfig.id,apkFileConfig.version+"");
                renameSuccess = file.renameTo(new File(resPath));
                if (renameSuccess) {
                    apkFileConfig.local = resPath;
                    DownloadLog.verbose(TAG, "rename tmp to " + apkFileConfig.local);
                } else {
                    Logger2.error(TAG, "rename fail!!!" + apkFileConfig.local);
                    // When the rename fails, the file is copied instead. Code 10 means the copy
                    // failed, and 11 means the temp file then also could not be deleted. Code 12
                    // means the copy worked but the temp file could not be deleted, in which case
                    // the copy is deleted as well.
                    File dest = new File(resPath);
                    try {
                        FileUtils2.copyFile(file,dest);
                        apkFileConfig.local= resPath;
                    } catch (IOException e) {
                        e.printStackTrace();
                        apkFileConfig.local=null;
                        errorCode = 10;
                        Logger2.error(TAG, "rename & copy fail!!!" + apkFileConfig.local);
                        checkSuccess=file.delete();
                        if(!checkSuccess){
                            errorCode = 11;
                            Logger2.error(TAG, "rename & copy & delete tmp fail!!!" + apkFileConfig.local);
                        }
                    }
                    if(!TextUtils.isEmpty(apkFileConfig.local)){
                        checkSuccess=file.delete();
                        if(!checkSuccess){
                            dest.delete();
                            apkFileConfig.local = null;
                            errorCode = 12;
                            Logger2.error(TAG, "rename & delete tmp fail!!!" + apkFileConfig.local);
                        }
                    }
                    renameSuccess=!TextUtils.isEmpty(apkFileConfig.local);

                }
            } else {//md5 not match
                // A mismatch gives 4. renameSuccess is set true so that checkSuccess alone
                // decides. On mobile networks the failure counts toward the frequency limit that
                // startDownload checks.
                errorCode = 4;
                renameSuccess = true;
                Logger2.error(TAG, "md5 not match!! FileMd5 "
                        + realFileMd5 + " apkFileConfig.md5 "
                        + apkFileConfig.md5 + "\n FileSize " + file.length() + " configSize "
                        + apkFileConfig.size);
                if (NetworkStatus.isMobile()) {
                    FrequencyLimiter.recordFailure("res_download_" + apkFileConfig.id, 2);
                }
            }
            checkSuccess = checkSuccess && renameSuccess;
        }
        if (!checkSuccess) {
            // Any failure without a more specific code becomes -1, and the temp file is deleted
            // and the local path cleared.
            errorCode = errorCode == 0 ? -1 : errorCode;
            if (file != null) {
                file.delete();
                apkFileConfig.local = null;
            }
        }
        // The config is stored in every outcome, with local set to the resource path on success
        // and to null on failure.
        LocalResConfigManager.getInstance().addOrUpdateConfig(apkFileConfig,appVersion);
        DownloadLog.verbose(TAG, "checkAndSaveRes: " + apkFileConfig.local);
        return errorCode;
    }

    private void postToMain(Runnable runnable) {
        // A new main-looper Handler is made per call; posting even from the main thread defers the
        // runnable until the current work finishes, and runnables run in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * All events are delivered from runnables run on the main thread. After success, failure,
     * config error, resource close, dialog cancel, download confirm or lack of space, the
     * callbacks for the id are dropped.
     */
    public interface Callback {

        void onFetchStart();

        void onProgress(long progress, DownloadTask task);

        void onConfigReady(ResConfig config);

        void onConfigError(DownloadError error);

        void onDownloadSuccess(DownloadTask task);

        void onDownloadFail(DownloadTask task, Throwable throwable);

        void onDownloadStart(DownloadTask task);

        void onDialogCancel(DownloadTask task);

        void onDownloadConfirm(DownloadTask task);

        void onResClose(DownloadTask task);

        void onNoEnoughSpace(DownloadTask task);

        /**
         * @param task 新版本下载成功的task
         */
        void onVersionUpgrade(DownloadTask task);
    }

    /**
     * No-op implementation to extend when only a few events matter.
     */
    public static class EmptyCallback implements Callback {

        @Override
        public void onFetchStart() {

        }

        @Override
        public void onProgress(long progress, DownloadTask task) {

        }

        @Override
        public void onConfigReady(ResConfig config) {

        }

        @Override
        public void onConfigError(DownloadError error) {

        }

        @Override
        public void onDownloadSuccess(DownloadTask task) {

        }

        @Override
        public void onDownloadFail(DownloadTask task, Throwable throwable) {

        }

        @Override
        public void onDownloadStart(DownloadTask task) {

        }

        @Override
        public void onDialogCancel(DownloadTask task) {

        }

        @Override
        public void onDownloadConfirm(DownloadTask task) {

        }

        @Override
        public void onResClose(DownloadTask task) {

        }

        @Override
        public void onNoEnoughSpace(DownloadTask task) {

        }

        @Override
        public void onVersionUpgrade(DownloadTask task) {

        }
    }

    public static class Builder {
        public Activity activity;
        public String resId;
        public Callback callback;
        public int appVersion;
        /**
         * -1 counts as no requested version: shouldAutoDownload and onDownloadSuccess need a value
         * above 0, and onConfigReady deletes a closed resource's path only then.
         */
        public int version = -1;
        public int priority;
        public boolean silent;
        public boolean autoDownload;

        public Builder(String resId, Activity activity) {
            this.resId = resId;
            this.activity = activity;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
            return this;
        }
    }

    public static DownloadManager create(Builder builder){
        return new DownloadManager(builder);
    }

}
