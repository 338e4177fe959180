/*
 * Runs APK downloads through a process-wide singleton that is also the DownloadCallback for every
 * task it creates. Entry points such as startDownloadTask check their arguments, may send the
 * package to an app store through openMarket, get a DownloadRequest, wrap it in a DownloadTask
 * registered by taskKey, and pass that task to scheduleWorker. scheduleWorker wraps the task in a
 * DownloadWorker thread and queues it. It then stops running workers of lower priority and starts
 * waiting workers until MAX_CONCURRENT are running. runningWorkers and waitingWorkers are touched
 * only under LOCK, while the keyed ConcurrentHashMaps hold requests, tasks, listeners and paths.
 */
package app.autodownload;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;

import app.article.meta.OemConfig;
import app.article.meta.RemoteConfigHelper;
import app.download.install.ApkFileUtils;
import app.download.install.ClockUtils;
import app.download.task.DownloadTask;
import app.download.task.DownloadTaskPool;
import app.download.task.PriorityTask;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.report2.BossReport;
import app.report2.GameDownloadEventDispatcher;
import download.listener.DownloadCallback;
import download.listener.DownloadStateListener;
import download.model.DownloadRequest;
import download.model.DownloadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application download manager.
 * 管理下载队列在后台线程执行
 */
public class DownloadManager implements DownloadCallback{
    public static final String TAG = "FDManager";
    /**
     * isInstallable compares this with the package name of the AppInstallManager record for type
     * 516 requests.
     */
    public static final String GAME_TYPE = "news_news_game";
    /**
     * getInstance creates this lazily, and the same instance receives the download callbacks of
     * every task it builds.
     */
    public static DownloadManager instance;

    /**
     * buildRequest fills this keyed by apkDir, while removeRequest and cancelRequest remove by
     * taskKey; every later buildRequest call with the same apkDir reuses a cached entry.
     */
    public ConcurrentHashMap<String, DownloadRequest> requestsById = new ConcurrentHashMap<>();
    /**
     * Holds registered tasks by taskKey. getProgress, isWorking and isDownloadActive test for an
     * entry here, and an existing entry makes the add methods refuse and makes startOrQueue and
     * enqueueRequest stop instead of create. DownloadWorker.stop leaves this map untouched.
     */
    public ConcurrentHashMap<String, PriorityTask> workersById = new ConcurrentHashMap<>();
    /**
     * Only startOrQueue writes here, for tasks submitted while a running slot was free;
     * getPausedCount reports its size and clearAll empties it.
     */
    public ConcurrentHashMap<String, PriorityTask> pausedWorkers = new ConcurrentHashMap<String, PriorityTask>();
    /**
     * Holds one listener per taskKey; putListener ignores null, so a null listener keeps any
     * earlier one for the key.
     */
    public ConcurrentHashMap<String, DownloadStateListener> listenersById = new ConcurrentHashMap<>();
    /**
     * startDownloadRequest stores packageName mapped to apkDir here and keeps the first value.
     * cancelByUrl reads it to turn its argument into a taskKey, and cancelRequest removes by the
     * request's fallbackUrl.
     */
    public ConcurrentHashMap<String, String> filePathsByUrl = new ConcurrentHashMap<>();

    /**
     * This class uses it only through getStoredValue (lockFor) and clearAll (shutdownAll).
     */
    public DownloadTaskPool taskPool = new DownloadTaskPool();

    //屏幕的开关监听
    public ClockUtils screenReceiver = null;

    /**
     * Upper bound on runningWorkers; promoteWaitingWorkers enforces it and isSlotsFull tests it.
     */
    public static final int MAX_CONCURRENT = 2;
    /**
     * This is only the initial capacity of waitingWorkers; a PriorityQueue grows past it, so more
     * than 20 workers can wait.
     */
    public static final int QUEUE_CAPACITY = 20;

    /**
     * Static monitor guarding runningWorkers and waitingWorkers, an ArrayList and a PriorityQueue
     * that are not thread-safe on their own. Java monitors are reentrant, so dropWorker can take
     * it again while stopWorkersUpTo holds it.
     */
    public static final Object LOCK = new Object();

    /**
     * pause sets this and resume clears it.
     */
    public boolean paused = false;
    /**
     * After promoteWaitingWorkers this holds at most MAX_CONCURRENT entries. Workers leave through
     * dropWorker, or are pruned once their thread is interrupted.
     */
    public List<DownloadWorker> runningWorkers = new ArrayList<>();
    /**
     * Orders by ascending priority number, so poll hands out the smallest number first: with
     * waiting priorities 3, 100 and 1, the worker with 1 starts first. Equal priorities compare as
     * 0, which leaves their relative order unspecified.
     */
    public Queue<DownloadWorker> waitingWorkers = new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<DownloadWorker>() {
        @Override
        public int compare(DownloadWorker o1, DownloadWorker o2) {
            if (o1.getPriority() < o2.getPriority()) {
                return -1;
            } else if (o1.getPriority() > o2.getPriority()) {
                return 1;
            } else {
                return 0;
            }
        }
    });

    /**
     * Stores, per url, the last time in epoch milliseconds a progress event went to the notifier.
     * It is a plain HashMap, and nothing here removes its entries.
     */
    public Map<String, Long> lastProgressTimes = new HashMap<>();

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 下载队列是否已满
     */
    private boolean isSlotsFull() {
        // Read under LOCK because download threads change runningWorkers through stop and
        // dropWorker.
        synchronized (LOCK) {
            return runningWorkers.size() >= MAX_CONCURRENT;
        }
    }

    /**
     * 打开应用市场
     */
    private boolean openMarket(String packageName) {
        String buyChannel = OemConfig.getInstance().getUsingPhoneMarketDownload();
        if (!TextUtils.isEmpty(buyChannel) && !"0".equals(buyChannel)) {
            boolean useMarket = "1".equals(buyChannel);
            boolean useWeb = "2".equals(buyChannel);
            Context context = Application.getInstance();

            if (useMarket) {
                try {
                    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                    // NEW_TASK is needed because the context is the Application, not an Activity.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    useWeb = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    useWeb = true;
                }
            }

            if (useWeb) {
                Intent webIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始下载任务
     * packageName必须是apk的包名
     * @param apkDir apk保存目录
     * @param downloadUrl apk下载url
     * @param tmpDir  临时文件路径
     * @param taskName 下载任务名称
     */
    public void startDownloadTask(String apkDir, String downloadUrl, String randomName ,
                                  String packageName, String tmpDir, String taskName,
                                  int bufferSize ,DownloadStateListener downloadStateListener) {
        // apkDir, downloadUrl, packageName and tmpDir must each be non-null and non-empty;
        // otherwise the call returns silently with no listener callback. taskName and randomName
        // are not checked here.
        if (null == apkDir || "".equals(apkDir)) {
            return;
        }
        if (null == downloadUrl || "".equals(downloadUrl)) {
            return;
        }
        if (null == packageName || "".equals(packageName)) {
            return;
        }
        if (null == tmpDir || "".equals(tmpDir)) {
            return;
        }
        //打开市场，不继续处理
        if (openMarket(packageName)) {
            return;
        }
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        // Without a remote config, signature checking defaults to on; the same flag is passed for
        // both signature arguments below.
        boolean checkApkSignature = config != null ? config.checkSignature : true;
        //未下载,需要下载
        if (!isDownloadActive(apkDir, packageName, downloadUrl, taskName, bufferSize)) {
            //如果已经安装，直接打开
            if (ApkFileUtils.checkInstalledVersion(apkDir, packageName, StringUtils.trim(taskName)) == 771) {
                // When the installed-version check gives 771, the package is launched instead of
                // downloaded.
                ApkFileUtils.launchPackage(packageName);
            } else {
                //未安装
                int installResult = queryStatus(apkDir, packageName, downloadUrl, taskName, bufferSize, randomName,
                        false, checkApkSignature, checkApkSignature);
                // randomName is passed on only when packageName equals
                // DeviceConfig.getPackageName2(); for any other package verifyTaskApk gets an
                // empty string.
                if (installResult == 772) {
                    //下载完成，未安装，走本地安装流程
                    ApkFileUtils.verifyTaskApk(apkDir, packageName, downloadUrl,
                            taskName, bufferSize, DeviceConfig.getPackageName2().equals(packageName) ? randomName : "");
                    BossReport.reportVersionUpdate("boss_app_upgrade_download_install", taskName);
                } else {
                    //走下载流程
                    startDownloadRequest(apkDir, packageName, downloadUrl, taskName,bufferSize, tmpDir,
                            null, null, downloadStateListener, randomName, false, checkApkSignature, checkApkSignature);
                }
            }
        } else {
            //如果下载中
            startDownloadRequest(apkDir, packageName, downloadUrl, taskName,bufferSize, tmpDir,
                    null, null, downloadStateListener,  randomName ,false,
                    checkApkSignature, checkApkSignature);
        }
    }

    /**
     * startDownloadTask and enqueueDownload share this path. It validates apkDir, gives way to the
     * store, clears AppAutoDownloader's tasks, fetches the request cached by apkDir, overwrites
     * its transfer fields, remembers the path and hands the request to startOrQueue. Unlike
     * startDownloadTask it does not check downloadUrl, packageName or tmpDir.
     */
    public void startDownloadRequest(String apkDir, String packageName, String downloadUrl, String taskName , int bufferSize,
                                     String tmpDir, String fileName, String cookie, DownloadStateListener downloadStateListener,
                                     String randomName, boolean isBackGroudDownload, boolean byteSignatureCheck, boolean retrySignatureCheck) {
        //apk保存文件夹对象不能为空
        if (null == apkDir || apkDir.equals("")) {
            return;
        }
        //打开市场，不继续处理
        if (openMarket(packageName)) {
            return;
        }

        // Runs before every manual start, so AppAutoDownloader's queued tasks are removed even
        // when startOrQueue only stops an existing worker.
        AppAutoDownloader.getInstance().removeTasks();

        DownloadRequest request = this.buildRequest(apkDir, packageName, downloadUrl, taskName, bufferSize,
                randomName, isBackGroudDownload, byteSignatureCheck, retrySignatureCheck);
        // These assignments mutate the request cached by buildRequest, so for that apkDir the last
        // caller's bufferSize, tempDir, name and cookie win.
        request.bufferSize = bufferSize;
        request.tempDir = tmpDir;
        request.shortName = fileName;
        request.cookie = cookie;
        // Only the first apkDir seen for a package is kept; later calls with another directory
        // leave the mapping unchanged.
        if (null == this.getFilePath(packageName)) {
            this.putFilePath(packageName, apkDir);
        }
        this.startOrQueue(request, downloadStateListener);
    }

    /**
     * If the taskKey already has a task, its worker is stopped and nothing new is created.
     * Otherwise the listener is registered first so the callbacks below can reach it. When both
     * running slots are taken the listener gets onPrepared; if not, it gets onStart and the task
     * is also recorded in pausedWorkers. In both cases the task is registered and scheduled with
     * the getPriorityLevel level and with isInstallable as the silent flag.
     */
    private void startOrQueue(DownloadRequest request, DownloadStateListener downloadStateListener) {
        PriorityTask worker = this.getWorker(request.taskKey);
        if (null != worker) {//之前有这个任务，停掉
            this.stopWorker(worker);
        } else {
            //否则新创建一个任务，并生成worker，放到队列中
            DownloadResult progress = this.createProgress(request);
            this.putListener(request.taskKey, downloadStateListener);
            PriorityTask priorityTask = new DownloadTask(request.url, 100, request, this);
            priorityTask.setResult(progress);
            if (this.isSlotsFull()) {//如果正在执行的任务数已达上限
                this.onPrepared(request, progress);
            } else {
                // Setting started to false keeps onStart from dispatching a start-or-resume event
                // for this call.
                request.started = false;
                this.onStart(request, progress);
                this.putPausedWorker(request.taskKey, priorityTask);
            }
            this.putWorker(request.taskKey, priorityTask);
            this.scheduleWorker(priorityTask, this.getPriorityLevel(request), this.isInstallable(request));
        }
    }

    /**
     * Behaves exactly like addHighPriorityRequest and returns false when a task for the key
     * already exists.
     */
    public boolean addTask(DownloadRequest request, DownloadStateListener downloadStateListener) {
        return addHighPriorityRequest(request, downloadStateListener);
    }

    /**
     * 静默下载任务添加到队列后台下载
     */
    public boolean addLowPriorityRequest(DownloadRequest request, DownloadStateListener downloadStateListener) {
        //检测当前下载队列中是否有这个下载任务
        PriorityTask worker = this.getWorker(request.taskKey);

        // Unlike startOrQueue, this leaves an existing task running and returns false. New tasks
        // get priority 3 and the silent flag, so pauseAll skips them and any later task with a
        // priority above 3 preempts them.
        if (null != worker) {//如果已经存在这个任务了，就不再创建
            return false;
        }
        //创建该任务的下载进度对象
        DownloadResult progress = this.createProgress(request);
        //将任务的下载监听放到集合中，等实际下载回调时回调其中的downloadStateChanged方法
        this.putListener(request.taskKey, downloadStateListener);
        request.started = false;
        this.onStart(request, progress);
        //创建一个下载任务
        PriorityTask priorityTask = new DownloadTask(request.url, 100, request, this);
        priorityTask.setResult(progress);
        //将该任务放到全局的下载任务队列中
        this.putWorker(request.taskKey, priorityTask);
        this.scheduleWorker(priorityTask, 3, true);
        return true;
    }

    /**
     * 以较高优先级添加到队列后台下载
     */
    public boolean addHighPriorityRequest(DownloadRequest request, DownloadStateListener downloadStateListener) {
        // Priority 100 is above every level getPriorityLevel produces. Scheduling this task
        // therefore stops, through notifyOthers, each running worker whose priority is below 100.
        if (this.getWorker(request.taskKey) == null) {
            DownloadResult progress = this.createProgress(request);
            this.putListener(request.taskKey, downloadStateListener);
            request.started = false;
            this.onStart(request, progress);
            PriorityTask priorityTask = new DownloadTask(request.url, 100, request, this);
            priorityTask.setResult(progress);
            this.putWorker(request.taskKey, priorityTask);
            this.scheduleWorker(priorityTask, 100, true);
            return true;
        }
        return false;
    }

    /**
     * 下载请求的进度对象信息
     * @param request 下载任务
     * @return 下载请求的进度对象信息
     */
    private DownloadResult createProgress(DownloadRequest request) {
        // Builds the starting progress from disk. downloaded is the length of the file at
        // request.userAgent, or 0 if that file is absent. total is the number stored as text in
        // the file at request.referer. For a 1048576-byte file and the text "2097152", the result
        // holds 1048576 of 2097152. Empty or non-numeric text leaves total at 0.
        Long downloaded = 0L;
        DownloadResult downloadResult = new DownloadResult();
        File temp = new File(request.userAgent);
        if (temp.exists()) {
            downloaded = temp.length();
        }

        Long total = 0L;
        String totalStr = ApkFileUtils.readFileTextSync(request.referer);
        if (totalStr != null && !totalStr.equals("")) {
            try {
                total = Long.valueOf(totalStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        downloadResult.setDownloaded(downloaded);
        downloadResult.setTotal(total);
        // Every new progress object gets status 2.
        downloadResult.setStatus(2);
        return downloadResult;
    }

    /**
     * Stops every registered task's worker; iterating a ConcurrentHashMap key set while entries
     * change does not throw. The entries stay in workersById.
     */
    public void cancelAll() {
        for (String key : workersById.keySet()) {
            stopWorkerByUrl(key);
        }
    }

    /**
     * Drops the request, the listener and the filePathsByUrl entry keyed by the request's
     * fallbackUrl; the task and its worker stay in place.
     */
    public void cancelRequest(String taskKey) {
        if (taskKey != null && !taskKey.equals("")) {
            DownloadRequest request = getRequest(taskKey);
            if (request != null) {
                removeFilePath(request.fallbackUrl);
            }
            removeRequest(taskKey);
            removeListener(taskKey);
        }
    }

    /**
     * Each task's name is parsed as a notification id so its notification can be cancelled, and
     * the empty catch skips names that are not integers. Workers are stopped before the maps are
     * cleared, because cancelAll finds them through workersById.
     */
    public void clearAll() {
        for (Map.Entry<String, PriorityTask> e : workersById.entrySet()) {
            try {
                int notificationid = Integer.parseInt(e.getValue().getName());
                DownloadNotifier.getInstance().cancelNotification(notificationid);
            } catch (Exception e2) {
            }
        }
        cancelAll();
        releaseReceiver();
        taskPool.shutdownAll();
        workersById.clear();
        pausedWorkers.clear();
        listenersById.clear();
        requestsById.clear();
        filePathsByUrl.clear();
    }

    private void removeRequest(String taskKey) {
        if (taskKey != null && !"".equals(taskKey)) {
            requestsById.remove(taskKey);
        }
    }

    public void removeListener(String taskKey) {
        if (!StringUtils.isEmpty(taskKey)) {
            listenersById.remove(taskKey);
        }

        return;
    }

    /**
     * Returns whatever taskPool.lockFor gives for the key.
     */
    public Object getStoredValue(String taskKey) {
        return taskPool.lockFor(taskKey);
    }

    /**
     * ConcurrentHashMap rejects null keys, so these lookups return null for a null key instead of
     * throwing.
     */
    public DownloadRequest getRequest(String taskKey) {
        return taskKey == null ? null : requestsById.get(taskKey);
    }

    public PriorityTask getWorker(String taskKey) {
        return taskKey == null ? null : workersById.get(taskKey);
    }

    public void removeWorker(String taskKey) {
        if (!StringUtils.isEmpty(taskKey)) {
            workersById.remove(taskKey);
        }
    }

    public void removePausedWorker(String taskKey) {
        if (!StringUtils.isEmpty(taskKey)) {
            pausedWorkers.remove(taskKey);
        }
    }

    public void removeFilePath(String taskKey) {
        if (taskKey != null) {
            filePathsByUrl.remove(taskKey);
        }
    }

    public int getPausedCount() {
        return pausedWorkers.size();
    }

    /**
     * An empty key also yields null here.
     */
    public DownloadStateListener getListener(String taskKey) {
        return StringUtils.isEmpty(taskKey) ? null : listenersById.get(taskKey);
    }


    public String getFilePath(String url) {
        return url != null ? filePathsByUrl.get(url) : null;
    }
    /**
     * Empty or null keys are ignored, so a task scheduled under such a key cannot be found through
     * getWorker.
     */
    public void putWorker(String taskKey, PriorityTask PriorityTask) {
        if (!StringUtils.isEmpty(taskKey)) {
            //保存该任务并保存
            workersById.put(taskKey, PriorityTask);
        }
    }

    /**
     * Both null checks matter, because ConcurrentHashMap throws on a null key or value.
     */
    private void putRequest(String taskKey, DownloadRequest request) {
        if (taskKey != null && request != null) {
            requestsById.put(taskKey, request);
        }
    }

    /**
     * Stops every running or waiting worker with priority 1 or lower, which covers addWorker tasks
     * and requests whose getPriorityLevel is 0 or 1. Workers at levels 2 and 3 and at priority 100
     * keep running.
     */
    public void pause() {
        paused = true;
        stopWorkersUpTo(1);
    }

    public void resume() {
        paused = false;
    }

    /**
     * Matches are gathered first and stopped afterwards, because stop calls dropWorker, which
     * removes from the same collections. Removing while iterating them would throw
     * ConcurrentModificationException.
     */
    public void stopWorkersUpTo(final int priority) {
        ArrayList<DownloadWorker> stopWorkers = new ArrayList<DownloadWorker>();
        synchronized (LOCK) {
            if (runningWorkers != null) {
                for (DownloadWorker worker : runningWorkers) {
                    if (worker.getPriority() <= priority) {
                        stopWorkers.add(worker);
                    }
                }
            }

            if (waitingWorkers != null) {
                for (DownloadWorker worker : waitingWorkers) {
                    if (worker.getPriority() <= priority) {
                        stopWorkers.add(worker);
                    }
                }
            }

            for (DownloadWorker worker : stopWorkers) {
                worker.stop();
            }
        }
    }

    /**
     * Runs when the screen turns off; silent workers, such as those from addLowPriorityRequest or
     * installable requests, keep downloading.
     */
    public void pauseAll() {
        for (String url : workersById.keySet()) {
            PriorityTask priorityTask = workersById.get(url);
            if (priorityTask != null) {
                DownloadWorker downloadWorker = this.findWorkerTask(priorityTask);
                if (downloadWorker != null && !downloadWorker.isSilent()) {
                    downloadWorker.stop();
                }

            }
        }
    }

    /**
     * 取消下载任务
     * @param downUrl url
     */
    public void cancelByUrl(String downUrl) {
        // downUrl goes through filePathsByUrl to find the taskKey. With a known request, a
        // registered listener and the notifier get 771 with 0 of 1. Without a request, the
        // AppInstallManager record for downUrl is told instead. The install-complete dispatch and
        // the deletion of cached files run in every case.
        String taskKey = this.getFilePath(downUrl);
        DownloadRequest request = this.getRequest(taskKey);
        DownloadStateListener listener = this.getListener(taskKey);

        if (null != request) {
            if (null != listener) {//如果不为空，就回调downloadStateChanged
                listener.downloadStateChanged(request.url, 771, 0L, 1L);
                this.reportEvent(request, 771, 0L, 1L);
            }
        } else {
            AppInstallManager.AppInstallRecord record = AppInstallManager.getInstance().getRecord(downUrl);
            if (null != record) {
                AppInstallManager.getInstance().downloadStateChanged(record.packageName, 771, 0L,  1L);
            }
        }
        GameDownloadEventDispatcher.dispatchInstallComplete(request);
        ApkFileUtils.deleteCachedFiles(downUrl);
    }

    /**
     * Goes through buildRequest, so a query for an unknown apkDir caches a new request with an
     * empty randomName and all flags false. Returns the task's status, or -1 when apkDir is null
     * or no task is registered for the taskKey.
     */
    public int getProgress(String apkDir, String packageName, String downloadUrl, String taskName , int bufferSize) {
        DownloadRequest request = this.buildSimpleRequest(apkDir, packageName, downloadUrl, taskName, bufferSize);
        if (null != request) {
            PriorityTask priorityTask = this.getWorker(request.taskKey);
            return priorityTask != null ? priorityTask.getStatus() : -1;
        }
        return  -1;
    }

    /**
     * Returns ApkFileUtils.getTaskProgress for the cached or newly built request.
     */
    public int getPriorityOf(String apkDir, String packageName, String downloadUrl, String taskName ,
                             int bufferSize) {
        DownloadRequest request = this.buildSimpleRequest(apkDir, packageName, downloadUrl, taskName, bufferSize);
        return ApkFileUtils.getTaskProgress(request);
    }

    /**
     * The argument is used directly as a taskKey; -1 means no task is registered for it.
     */
    public int getWorkerProgress(String url) {
        PriorityTask priorityTask = this.getWorker(url);
        return priorityTask == null ? -1 : priorityTask.getStatus();
    }

    public boolean isWorking(String url) {
        return this.getWorkerProgress(url) != -1;
    }



    /**
     * Same as asking whether getProgress is not -1, so this call also caches a request for an
     * unknown apkDir.
     */
    public boolean isDownloadActive(String apkDir, String packageName, String downloadUrl, String taskName , int bufferSize) {
        return getProgress(apkDir, packageName,  downloadUrl, taskName, bufferSize) != -1;
    }

    /**
     * A file state of 772 is returned as is. Otherwise the task status is mapped: 0 becomes 775, 1
     * or 2 becomes 774, and anything else, including -1 for no task, falls back to the file state.
     * For example, a file state other than 772 with a task at status 2 gives 774.
     */
    public int queryStatus(String apkDir, String packageName, String downloadUrl, String taskName ,
                           int bufferSize, String randomName, boolean isBgDownload,
                           boolean byteSignatureCheck, boolean retrySignatureCheck) {
        DownloadRequest request = this.buildRequest(apkDir, packageName, downloadUrl, taskName, bufferSize, randomName, isBgDownload, byteSignatureCheck, retrySignatureCheck);
        int status = ApkFileUtils.getTaskFileState(request);
        if (status != 772) {
            int progress = this.getProgress(apkDir, packageName, downloadUrl, taskName, bufferSize);
            if (progress == 0) {
                return 775;
            }
            if (progress == 1 || progress == 2) { //下载中
                return 774;
            }
            return status;
        } else {//下载完成
            return status;
        }
    }

    /**
     * Requests are cached by apkDir alone. Once one exists, later calls with the same apkDir get
     * it back unchanged and their other arguments are ignored. A null apkDir returns null.
     */
    private DownloadRequest buildRequest(String apkDir, String packageName, String downloadUrl, String taskName ,
                                                      int bufferSize, String randomName, boolean isBgDownload,
                                                      boolean byteSignatureCheck, boolean retrySignatureCheck) {
        if (null != apkDir) {
            //是否已有对应的下载请求
            DownloadRequest request = requestsById.get(apkDir);
            //没有就新建出来并保存
            if (request == null) {
                request = ApkFileUtils.buildTaskFull(apkDir, packageName, downloadUrl, taskName, bufferSize, randomName, isBgDownload, retrySignatureCheck, byteSignatureCheck);
                putRequest(apkDir, request);
            }
            return request;
        } else {
            return null;
        }
    }

    /**
     * The defaults, an empty randomName and all flags false, only matter when no request is cached
     * yet.
     */
    private DownloadRequest buildSimpleRequest(String apkDir, String packageName, String downloadUrl, String taskName ,
                                                            int bufferSize) {
        return buildRequest(apkDir,packageName, downloadUrl, taskName, bufferSize, "", false, false, false);
    }

    /**
     * Type 515 maps to priority level 3 and is not installable, so the worker is not silent. The
     * returned taskKey identifies the task for later lookups.
     */
    public String enqueueAndGetId(String apkDir, String randomName, String packageName, DownloadStateListener downloadStateListener) {
        AppAutoDownloader.getInstance().removeTasks();
        DownloadRequest request = ApkFileUtils.buildTaskByUrl(apkDir, randomName, packageName);
        request.bufferSize = 515;
        this.enqueueRequest(request, downloadStateListener);
        return request.taskKey;
    }

    /**
     * Works like startOrQueue, except that onStart is always sent and pausedWorkers is not
     * updated; an existing task for the key is stopped instead.
     */
    public void enqueueRequest(DownloadRequest request, DownloadStateListener downloadStateListener) {
        PriorityTask priorityTask = this.getWorker(request.taskKey);
        if (priorityTask != null) {
            this.stopWorker(priorityTask);
        } else {
            DownloadResult progress = this.createProgress(request);
            this.putListener(request.taskKey, downloadStateListener);
            request.started = false;
            this.onStart(request, progress);
            priorityTask = new DownloadTask(request.url, 100, request, this);
            priorityTask.setResult(progress);
            this.putWorker(request.taskKey, priorityTask);
            this.scheduleWorker(priorityTask, this.getPriorityLevel(request), this.isInstallable(request));
        }
    }

    /**
     * Type 516 maps to level 2. The worker is silent only when isInstallable finds a record whose
     * app package equals GAME_TYPE.
     */
    public void downloadSilently(String apkDir, String packageName, String downloadUrl, String taskName , DownloadStateListener downloadStateListener) {
        if (openMarket(packageName)) {
            return;
        }
        DownloadRequest request = ApkFileUtils.buildTaskWithType(apkDir, packageName, downloadUrl, taskName, 516);
        request.bufferSize = 516;
        this.enqueueRequest(request, downloadStateListener);
    }

    /**
     * findWorkerTask matches by task name; a task with no queued or running worker is left alone.
     */
    public void stopWorker(PriorityTask Priorityask) {
        if (Priorityask == null) {
            return;
        }

        DownloadWorker worker = this.findWorkerTask(Priorityask);

        if (worker != null) {
            worker.stop();
        }
    }

    public void stopWorkerByUrl(String url) {
        PriorityTask priorityTask = workersById.get(url);
        if (priorityTask != null) {
            this.stopWorker(priorityTask);
        }
    }

    /**
     * Unlike stopWorker, the task gets no doWork call and its thread is not interrupted. The
     * worker is only removed from the queues, and the freed slots are refilled.
     */
    public void cancelWorker(PriorityTask priorityTask) {
        if (priorityTask == null) {
            return;
        }

        DownloadWorker worker = this.findWorkerTask(priorityTask);

        if (worker != null) {
            this.dropWorker(worker);
        }
    }

    /**
     * Priority 1 and not silent, so pause and pauseAll both stop it, and any task scheduled with
     * priority 2 or more preempts it.
     */
    public void addWorker(String url, PriorityTask priorityTask) {
        this.putWorker(url, priorityTask);
        this.scheduleWorker(priorityTask, 1, false);
    }


    /**
     * Queueing before preemption means that slots freed by stopped workers are refilled from a
     * queue that already holds the new worker. The LOCK sections only guard the duplicate checks
     * and the insertion; preemption and promotion take the lock themselves.
     */
    public void scheduleWorker(final PriorityTask priorityTask, final int priority, final boolean silent) {
        if (priorityTask == null) {
            return;
        }

        synchronized (LOCK) {
            if (this.runningWorkers.contains(priorityTask)) {
                return;
            }

            if (this.waitingWorkers.contains(priorityTask)) {
                return;
            }
        }

        // The thread is created here but started only when promoteWaitingWorkers moves the worker
        // into runningWorkers.
        DownloadWorker DownloadTask = new DownloadWorker(priorityTask, priority, silent);

        synchronized (LOCK) {
            this.waitingWorkers.add(DownloadTask);
        }
        //停掉优先级相较这个任务低的worker
        this.notifyOthers(DownloadTask);
        this.promoteWaitingWorkers();
    }

    /**
     *
     * @param downTask 下载任务
     */
    private void notifyOthers(DownloadWorker downTask) {
        // Iterates a copy because stopping a worker calls dropWorker, which removes it from
        // runningWorkers. Example: with running priorities 2 and 3, a new worker of priority 100
        // stops both, while a new one of priority 1 stops neither.
        if (downTask == null) {
            return;
        }
        synchronized (LOCK) {
            if (runningWorkers == null) {
                return;
            }
             ArrayList<DownloadWorker> runningCopy = new ArrayList<DownloadWorker>(runningWorkers);
            //停掉优先级相较这个任务低的worker
            for (DownloadWorker worker : runningCopy) {
                worker.stopIfLowerPriority(downTask);
            }
        }
    }

    /**
     * First prunes running workers whose thread is interrupted or null. It then polls
     * waitingWorkers, lowest priority number first, until MAX_CONCURRENT workers run. With one
     * worker running and three waiting, one is polled and started; with two running, nothing
     * starts.
     */
    private void promoteWaitingWorkers() {
        synchronized (LOCK) {

            if (runningWorkers == null) {
                return;
            }

            Iterator<DownloadWorker> it = runningWorkers.iterator();
            while (it.hasNext()) {
                DownloadWorker worker = it.next();
                if (worker.isThreadInterrupted()) {
                    it.remove();
                }
            }

            if (waitingWorkers == null) {//防止npe
                return;
            }
            //从任务队列中取出任务执行
            while (runningWorkers.size() < MAX_CONCURRENT && waitingWorkers.size() > 0) {
                DownloadWorker worker = waitingWorkers.poll();
                if (worker != null) {
                    worker.start();
                }
                runningWorkers.add(worker);
            }
        }
    }

   /**
    * Binds a PriorityTask to its own thread, a scheduling priority and a silent flag. Because it
    * is an inner class, stop can remove it from the outer manager's queues.
    */
   public class DownloadWorker {
        public static final int STATE_IDLE = 0;
        public static final int STATE_PAUSED = 1;
        public static final int STATE_RUNNING = 2;
        public static final int STATE_DONE = 3;
        public boolean silent;
        public int priority;
        public PriorityTask worker;
        public Thread thread;

        /**
         * With a null task, worker and thread stay null, priority stays 0 and silent stays false.
         * isThreadInterrupted reports such a worker as interrupted, so promoteWaitingWorkers
         * prunes it from runningWorkers.
         */
        public DownloadWorker(PriorityTask worker, int priority, boolean silent) {
            this.worker = null;
            this.thread = null;
            this.silent = false;
            if (worker == null) {
                return;
            }

            this.worker = worker;
            this.thread = new Thread(worker);
            this.priority = priority;
            this.silent = silent;
        }

        public int getPriority() {
            return this.priority;
        }

        /**
         * A missing thread counts as interrupted, which is the test promoteWaitingWorkers prunes
         * by.
         */
        public boolean isThreadInterrupted() {
            return this.thread == null ? true : this.thread.isInterrupted();
        }

        public boolean isThreadAlive() {
            return this.thread == null ? false : this.thread.isAlive();
        }

        public boolean isSilent() {
            return this.silent;
        }

        /**
         * Creates the thread lazily when the constructor did not; a Java thread that was already
         * started throws IllegalThreadStateException if started again.
         */
        public void start() {
            if (this.thread == null && this.worker != null) {
                this.thread = new Thread(this.worker);
            }

            if (this.thread != null) {
                this.thread.start();
            }
        }

        /**
         * Calls doWork on the task, interrupts the thread, then removes the worker from the
         * queues; dropWorker also starts waiting workers in the freed slot. Interruption only sets
         * a flag that the running task must observe.
         */
        public void stop() {
            if (this.worker != null) {
                this.worker.doWork();
            }

            if (this.thread != null) {
                this.thread.interrupt();
            }

            DownloadManager.this.dropWorker(this);
        }

        /**
         * Only a strictly lower priority stops this worker; equal priorities keep running.
         */
        public void stopIfLowerPriority(DownloadWorker newTask) {
            if (this.priority < newTask.priority) {
                this.stop();
            }
        }

        /**
         * Workers are identified by task name, so two tasks with the same name count as the same
         * worker.
         */
        public boolean matchesWorker(PriorityTask priorityTask) {
            if (priorityTask == null) {
                return false;
            }
            return priorityTask.getName().equals(this.worker.getName());
        }
    }

    /**
     * Searches running workers before waiting ones and returns the first name match.
     */
    private DownloadWorker findWorkerTask(PriorityTask priorityTask) {
        if (priorityTask == null) {
            return null;
        }
        synchronized (LOCK) {
            DownloadWorker worker;
            if (runningWorkers != null) {
                for (Iterator<DownloadWorker> it = runningWorkers.iterator(); it.hasNext();) {
                    worker = it.next();
                    if (worker.matchesWorker(priorityTask)) {
                        return worker;
                    }
                }
            }

            if (waitingWorkers != null) {
                for (Iterator<DownloadWorker> it = waitingWorkers.iterator(); it.hasNext();) {
                    worker = it.next();
                    if (worker.matchesWorker(priorityTask)) {
                        return worker;
                    }
                }
            }

            return null;
        }
    }

    //使用全局锁
    private void dropWorker( DownloadWorker worker) {
        // Removes the worker from both collections and then refills slots. Taking LOCK again is
        // allowed when stopWorkersUpTo already holds it.
        if (worker == null) {
            return;
        }

        synchronized (LOCK) {
            if (runningWorkers != null && runningWorkers.contains(worker)) {
                runningWorkers.remove(worker);
            }

            if (waitingWorkers != null && waitingWorkers.contains(worker)) {
                waitingWorkers.remove(worker);
            }

        }
        this.promoteWaitingWorkers();
    }

    public void clearQueues() {
        synchronized (LOCK) {

            if (runningWorkers != null) {
                for (DownloadWorker worker : runningWorkers) {
                }
            }

            if (waitingWorkers != null) {
                for (DownloadWorker worker : waitingWorkers) {
                }
            }
        }
    }

    /**
     * Maps request.bufferSize to a priority: 512 gives 1; 513, 514, 516 and 517 give 2; 515 gives
     * 3. Any other value, or a null request, gives 0.
     */
    public int getPriorityLevel(DownloadRequest request) {
        if (request == null) {
            return 0;
        }

        switch (request.bufferSize) {
            case 512:
                return 1;
            case 517:
                return 2;
            case 513:
            case 516:
            case 514:
                return 2;
            case 515:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Serves as the silent flag when scheduling. 517 is always true, and 516 is true only when the
     * AppInstallManager record for fallbackUrl has an app whose package name equals GAME_TYPE;
     * every other type is false.
     */
    public boolean isInstallable(DownloadRequest request) {
        if (request == null) {
            return false;
        }

        if (request.bufferSize == 517) {
            return true;
        } else if (request.bufferSize == 516) {
            AppInstallManager.AppInstallRecord record =AppInstallManager.getInstance().getRecord(request.fallbackUrl);
            if(record != null){
                AppInstallManager.AppInfo appInfo = record.getAppInfo();
                if(appInfo != null){
                    return GAME_TYPE.equals(appInfo.getPackageName());
                }
            }
        }

        return false;
    }
    public void putPausedWorker(String taskKey, PriorityTask priorityTask) {
        if (!StringUtils.isEmpty(taskKey)) {
            pausedWorkers.put(taskKey, priorityTask);
        }
    }
    public void onTaskIdle(String tastId) {
    }

    /**
     * A null listener or an empty key is ignored, so an earlier listener for that key stays
     * registered.
     */
    public void putListener(String taskKey, DownloadStateListener downloadStateListener) {
        if (!StringUtils.isEmpty(taskKey) && downloadStateListener != null) {
            listenersById.put(taskKey, downloadStateListener);
        }
    }

    /**
     * startDownloadRequest calls this with packageName and apkDir, so the map holds packageName
     * mapped to apkDir. A null first argument is skipped because ConcurrentHashMap rejects null
     * keys.
     */
    public void putFilePath(String apkDir, String downloadUrl) {
        if (apkDir != null) {
            filePathsByUrl.put(apkDir, downloadUrl);
        }
    }

    public interface StringPredicate {
        public boolean test(String value);
    }
    /**
     * Sends 774 and then 777 with the stored byte counts, reports 774 to the notifier and makes
     * sure the screen receiver exists. The start-or-resume dispatch happens only when
     * request.started is true, and this class's own callers set it to false just before calling.
     */
    @Override
    public void onStart(DownloadRequest request, Object object) {
        DownloadStateListener listener = this.getListener(request.taskKey);
        DownloadResult progress = (DownloadResult) object;
        if (listener != null) {
            long downloaded = progress.getDownloaded();
            long total = progress.getTotal();
            listener.downloadStateChanged(request.url, 774, downloaded, total);
            listener.downloadStateChanged(request.url, 777, downloaded, total);
        }

        this.reportEvent(request, 774, progress.getDownloaded(), progress.getTotal());
        this.registerReceiver();
        if(request.started == true){
            GameDownloadEventDispatcher.dispatchStartOrResume(request, progress);
        }
    }

    /**
     * When a task has to wait for a running slot, the listener gets 775 while the notifier still
     * gets 774.
     */
    @Override
    public void onPrepared(DownloadRequest request, Object object) {
        DownloadStateListener listener = this.getListener(request.taskKey);
        DownloadResult progress = (DownloadResult) object;
        if (listener != null) {

            ApkFileUtils.calcProgress(progress.getDownloaded(), progress.getTotal());
            listener.downloadStateChanged(request.url, 775, progress.getDownloaded(), progress.getTotal());
        }

        this.reportEvent(request, 774, progress.getDownloaded(), progress.getTotal());
    }

    /**
     * Every call reaches the listener. The notifier gets at most one update per 700 ms per url,
     * and only for types 517 and 513. After a report at 0 ms, later calls at 300 and 650 ms are
     * dropped and one at 750 ms is sent.
     */
    @Override
    public void onProgress(DownloadRequest request, long downloaded, long totalSize) {
        DownloadStateListener listener = this.getListener(request.taskKey);
        if (null != listener) {
            listener.downloadStateChanged(request.url, 774, downloaded, totalSize);
        }

        if (request.bufferSize == 517 || request.bufferSize == 513) {
            long now = System.currentTimeMillis();
            Long lastTime = this.lastProgressTimes.get(request.url);
            if (lastTime != null) {
                 if (now - lastTime > 700L) {
                    this.lastProgressTimes.put(request.url, now);
                    this.reportEvent(request, 774, downloaded, totalSize);
                }
            } else {
                this.reportEvent(request, 774, downloaded, totalSize);
                this.lastProgressTimes.put(request.url, now);
            }
        }
    }

    /**
     * After the download-error dispatch, sends 776 to the listener and the notifier.
     */
    @Override
    public void onFailure(DownloadRequest request, Object object) {
        GameDownloadEventDispatcher.dispatchDownloadError(request);
        DownloadStateListener listener = this.getListener(request.taskKey);
        DownloadResult progress = (DownloadResult) object;
        if (listener != null) {
            listener.downloadStateChanged(request.url, 776, progress.getDownloaded(), progress.getTotal());
        }

        this.reportEvent(request, 776, progress.getDownloaded(), progress.getTotal());
    }

    /**
     * After the pause dispatch, sends 770 to the listener and the notifier.
     */
    @Override
    public void onCancel(DownloadRequest request, Object object) {
        GameDownloadEventDispatcher.dispatchDownloadPause(request);
        DownloadStateListener listener = this.getListener(request.taskKey);
        DownloadResult progress = (DownloadResult) object;
        if (listener != null) {
            listener.downloadStateChanged(request.url, 770, progress.getDownloaded(), progress.getTotal());
        }

        this.reportEvent(request, 770, progress.getDownloaded(), progress.getTotal());
    }

    /**
     * With a listener, 772 is sent and types other than 512, 515 and 516 go to installApk. A false
     * result from installApk sends 769 with 0 of 1, and type 514 also reports a version update.
     * Without a listener only types 517 and 514 are installed. The notifier gets 772 in both
     * cases.
     */
    @Override
    public void onComplete(DownloadRequest request, Object object) {
        GameDownloadEventDispatcher.dispatchDownloadEnd(request);
        DownloadStateListener listener = this.getListener(request.taskKey);
        DownloadResult progress = (DownloadResult)object;
        int type = request.bufferSize;
        if (listener != null) {
            listener.downloadStateChanged(request.url, 772, progress.getDownloaded(), progress.getTotal());
            if (!(request.bufferSize == 512 || request.bufferSize == 515 || request.bufferSize == 516)) {
                if (!ApkFileUtils.installApk(request.primaryUrl, request.fallbackUrl)) {
                    listener.downloadStateChanged(request.url, 769, 0L, 1L);
                }

                if (request.bufferSize == 514) {
                    BossReport.reportVersionUpdate("boss_app_upgrade_download_install", request.backupUrl);
                }
            }
        } else {
            if (type == 517) {
                ApkFileUtils.installApk(request.primaryUrl, request.fallbackUrl);
            }else if( type == 514){
                ApkFileUtils.installApk(request.primaryUrl, request.fallbackUrl);
                BossReport.reportVersionUpdate("boss_app_upgrade_download_install", request.backupUrl);
            }

        }

        this.reportEvent(request, 772, progress.getDownloaded(), progress.getTotal());
    }

    /**
     * 注册屏幕锁屏关闭，开启监听
     */
    private void registerReceiver() {
        // The receiver is built once and kept until releaseReceiver; turning the screen off pauses
        // every non-silent worker through pauseAll.
        if (screenReceiver == null) {
            screenReceiver = new ClockUtils(Application.getInstance(), new ClockUtils.ScreenListener() {
                @Override
                public void onScreenOn() {
                }

                @Override
                public void onScreenOff() {
                    pauseAll();
                }
            });
        }
    }

    /**
     * The field is nulled after release, so a later onStart builds a fresh receiver.
     */
    private void releaseReceiver() {
        if (null != screenReceiver) {
            screenReceiver.release();
            screenReceiver = null;
        }
    }
    /**
     * Types 512, 515 and 516 never reach DownloadNotifier; every other type does.
     */
    private void reportEvent(DownloadRequest request, int state, long downloaded, long totalSize) {
        if (!(request.bufferSize == 512 || request.bufferSize == 515 || request.bufferSize == 516)) {
            DownloadNotifier.getInstance().notifyProgress(request, state, downloaded, totalSize);
        }
    }

    /**
     * Queues the download of the apk (startDownloadRequest).
     */
    public void enqueueDownload(String apkDir, String packageName, String downloadUrl, String taskName, int bufferSize,
                                String tmpDir, String fileName, String cookie, DownloadStateListener downloadStateListener,
                                String randomName, boolean isBackGroudDownload, boolean byteSignatureCheck, boolean retrySignatureCheck) {
        // Passes every argument unchanged to startDownloadRequest.
        startDownloadRequest(apkDir, packageName, downloadUrl, taskName, bufferSize, tmpDir, fileName, cookie,
                downloadStateListener, randomName, isBackGroudDownload, byteSignatureCheck, retrySignatureCheck);
    }
}
