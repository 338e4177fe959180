/*
 * Keeps one shared AppDownloader that turns a request for an app apk into an install or a silent
 * download, and then reacts to the state callbacks that follow. startDownload picks a path by
 * network type: roaming enqueues at once, mobile goes through a confirmation dialog, and any other
 * network tries to install an apk already on disk. enqueueDownload gives each url a numeric id,
 * persisted to download.conf, and records a DownloadTask under that id and its package. It then
 * installs an existing apk or hands the id to DownloadManager. downloadStateChanged receives that
 * id back, updates stateMap, throttles notification updates, reports events and installs on state
 * 772.
 */
package app.autodownload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.news.model.pojo.AppIdInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.Nullable;

import app.valtalio.CommonParams;
import app.storage.StoragePaths;
import app.util.DialogUtils;
import app.util.FileUtil;
import app.netutil.StringUtils;
import app.download.install.ApkFileUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;
import download.listener.DownloadStateListener;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as its own default DownloadStateListener: enqueueDownload substitutes this when the caller
 * passes null, so callbacks for those tasks land in downloadStateChanged.
 */
public class AppDownloader implements DownloadStateListener {
    public static final String AUTO_INSTALL = "auto";
    public static final String NORMAL_INSTALL = "normal";
    public static final String TAG = "AppNormalDownloader";
    public static final String WIFI_COMPLETE_TIP = "我们已在wifi下完成下载，\n0流量激活无需使用您的付费流量。";
    /**
     * Set under double-checked locking in getInstance; volatile makes the assignment visible to
     * other threads.
     */
    public static volatile AppDownloader instance = null;
    /**
     * Base that is added to lastNum to form task ids.
     */
    public int baseId;
    public final String confPath = StoragePaths.marketDir + "download.conf";
    /**
     * Next counter value, saved with appIdMap and restored by loadAppIdInfo, so ids keep growing
     * across restarts.
     */
    public int lastNum;
    /**
     * One timestamp shared by every task, so the notification throttle is global rather than per
     * task id.
     */
    public long lastNotifyTime = 0L;
    /**
     * Maps a download url to its task id string; loadAppIdInfo replaces the whole map and
     * saveAppIdInfo writes it back.
     */
    public HashMap<String, String> appIdMap = new HashMap();
    /**
     * Holds only tasks enqueued in this process; downloadStateChanged ignores any id missing here.
     */
    public final HashMap<String, DownloadTask> tasksById = new HashMap();
    /**
     * A later enqueue for the same package overwrites the earlier entry.
     */
    public final HashMap<String, DownloadTask> tasksByPackage = new HashMap();
    /**
     * Last state seen for each task id; an absent id reads as 769.
     */
    public final HashMap<String, Integer> stateMap = new HashMap();

    public AppDownloader() {
        this.baseId = Integer.parseInt("2013131408");
        this.lastNum = 100;
    }

    /**
     * Shared entry point for the roaming path, the confirmed dialog and non-Activity contexts. It
     * resolves or allocates the id and stops if DownloadManager already reports that id as active;
     * otherwise it records the task and goes on to installDownloadedFile.
     */
    private void enqueueDownload(String downloadUrl, String packageName, String appName, String sourceName, String sourceActivity, DownloadExtra extra, DownloadStateListener listener) {
        // Each url gets a persistent numeric id: a fixed base plus a running counter.
        String taskId;
        if (this.appIdMap.containsKey(downloadUrl)) {
            taskId = this.appIdMap.get(downloadUrl);
        } else {
            // Example: with lastNum at 100, a new url gets baseId+100 and lastNum becomes 101, so
            // the next new url gets baseId+101.
            taskId = String.valueOf(this.baseId + this.lastNum);
            ++this.lastNum;
            this.appIdMap.put(downloadUrl, taskId);
            // Saved at once, so the url-to-id mapping survives a restart even if the download
            // never starts.
            this.saveAppIdInfo();
        }

        DownloadManager downloadManager = DownloadManager.getInstance();
        // A null listener makes this object receive the state callbacks, and those callbacks drive
        // notifications and auto-install.
        if (listener == null) {
            listener = this;
        }

        // An active download returns before the task is recorded, so any earlier DownloadTask for
        // this id stays in place.
        if (downloadManager.isDownloadActive(taskId, packageName, downloadUrl, "", 513)) {
            return;
        }

        DownloadTask task = new DownloadTask();
        task.setPackageName(packageName);
        task.setAppName(appName);
        task.setDownloadUrl(downloadUrl);
        task.setSourceName(sourceName);
        task.setChannelName(taskId);
        task.setSourceActivity(sourceActivity);
        task.setExtra(extra);
        // Both maps are filled before installDownloadedFile, because a download it starts calls
        // back downloadStateChanged, which drops ids missing from tasksById.
        this.tasksById.put(taskId, task);
        this.tasksByPackage.put(packageName, task);
        this.installDownloadedFile(taskId, downloadUrl, packageName, listener);
    }

    /**
     * The first call creates the instance and loads persisted ids from confPath, so new ids
     * continue from the stored counter.
     */
    public static AppDownloader getInstance() {
        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader();
                    instance.loadAppIdInfo();
                }
            }
        }

        return instance;
    }

    /**
     * Chooses one of three paths from what is on disk: a background apk, a regular task apk, or
     * neither. With neither, DownloadManager downloads silently and sends callbacks to the given
     * listener.
     */
    private void installDownloadedFile(final String taskId, final String downloadUrl, final String packageName, final DownloadStateListener listener) {
        final String bgApkPath = ApkFileUtils.getBgApkPath(packageName, downloadUrl);
        // Background apk: the tip shows now and the install runs 2500 ms later, so the tip appears
        // before the installer; the install is reported with appInstallFrom auto.
        if ((new File(bgApkPath)).exists()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showTipsIfEnabled("我们已在wifi下完成下载，\n0流量激活无需使用您的付费流量。", 1);
                }
            });
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    ApkFileUtils.installApk(bgApkPath, packageName);
                }
            }, 2500L);
            PropertiesSafeWrapper autoProperties = new PropertiesSafeWrapper();
            autoProperties.setProperty("packageName", packageName);
            autoProperties.setProperty("appInstallFrom", "auto");
            CommonParams.reportEventForced(Application.getInstance(), "boss_app_install_click", autoProperties);
        } else {
            // Regular apk: InstallThread checks it against the server before installing, off the
            // calling thread because the check makes a network request.
            final String apkPath = ApkFileUtils.getApkPathForTask(packageName, downloadUrl);
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                (new InstallThread(this, apkFile, downloadUrl, apkPath, packageName, taskId, listener)).start();
                // Reported as soon as the thread starts, before its check decides between
                // installing and downloading again.
                PropertiesSafeWrapper normalProperties = new PropertiesSafeWrapper();
                normalProperties.setProperty("packageName", packageName);
                normalProperties.setProperty("appInstallFrom", "normal");
                CommonParams.reportEventForced(Application.getInstance(), "boss_app_install_click", normalProperties);
            } else {
                DownloadManager.getInstance().downloadSilently(taskId, packageName, downloadUrl, "", listener);
            }
        }

    }

    /**
     * Only an Activity context can host the dialog: the positive button starts the download and
     * the negative button only cancels. Any other context skips confirmation and enqueues at once.
     */
    private void showDownloadConfirm(final String downloadUrl, final String packageName, final String appName, final String sourceName, final Context context, final String sourceActivity, final DownloadExtra extra, final DownloadStateListener listener) {
        if (context instanceof Activity) {
            Dialog dialog = DialogUtils.createDefaultDialogBuilder(context).setTitle("下载提示").setMessage(RemoteValuesHelper.getDownloadAppAlertText()).setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    AppDownloader.this.enqueueDownload(downloadUrl, packageName, appName, sourceName, sourceActivity, extra, listener);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }

                }
            }).create();
            // A finishing Activity gets no dialog, so no download is started.
            if (context != null && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            this.enqueueDownload(downloadUrl, packageName, appName, sourceName, sourceActivity, extra, listener);
        }
    }

    /**
     * Returns whatever installApk returns for the task apk path; startDownload uses the result to
     * decide whether to show the network failure toast.
     */
    private boolean verifyDownloadedFile(String downloadUrl, String packageName) {
        return ApkFileUtils.installApk(ApkFileUtils.getApkPathForTask(packageName, downloadUrl), packageName);
    }

    /**
     * Maps a state code to a button label in two steps: code to index, then index to text.
     * Example: 773 gives index 1 and so 更新; any unlisted code, such as 769, falls to index -1 and
     * gives 下载.
     */
    public String getActionLabel(int state) {
        byte labelIndex;
        switch(state) {
        case 770:
            labelIndex = 3;
            break;
        case 771:
            labelIndex = 2;
            break;
        case 772:
            labelIndex = 0;
            break;
        case 773:
            labelIndex = 1;
            break;
        case 774:
            labelIndex = 4;
            break;
        default:
            labelIndex = -1;
        }

        String label;
        switch(labelIndex) {
        case 0:
            label = "安装";
            break;
        case 1:
            label = "更新";
            break;
        case 2:
            label = "启动";
            break;
        case 3:
            label = "继续";
            break;
        case 4:
            label = "下载中";
            break;
        default:
            label = "下载";
        }

        return label;
    }

    public String getAppId(String downloadUrl) {
        return this.appIdMap.get(downloadUrl);
    }

    /**
     * An empty id and an id with no callback yet both give 769, the same default that
     * downloadStateChanged uses for a first callback.
     */
    public int getDownloadState(String taskId) {
        int state;
        if (!StringUtils.isEmpty(taskId) && this.stateMap.containsKey(taskId)) {
            state = this.stateMap.get(taskId);
        } else {
            state = 769;
        }

        return state;
    }

    public DownloadTask getTaskById(String taskId) {
        return this.tasksById.get(taskId);
    }

    public DownloadTask getTaskByPackage(String packageName) {
        return this.tasksByPackage.get(packageName);
    }

    /**
     * Checks only the background apk path, not the regular task path that installDownloadedFile
     * also tries.
     */
    public boolean hasDownloadedFile(String downloadUrl, String packageName) {
        String bgApkPath = ApkFileUtils.getBgApkPath(packageName, downloadUrl);
        boolean exists;
        if ((new File(bgApkPath)).exists()) {
            exists = true;
        } else {
            exists = false;
        }

        return exists;
    }

    /**
     * Keeps the constructor defaults when the read result is not an AppIdInfo, including null.
     */
    public void loadAppIdInfo() {
        Object stored = FileUtil.read(new File(this.confPath));
        if (stored instanceof AppIdInfo) {
            AppIdInfo info = (AppIdInfo) stored;
            // Replaces the map object itself, so ids from earlier sessions resolve again in
            // enqueueDownload and getAppId.
            this.appIdMap = info.getMapAppId();
            this.lastNum = info.getLastNum();
        }

    }

    /**
     * After 500 ms on the UI thread, cancels the notification for every stored id; ids built by
     * enqueueDownload are numeric, so Integer.valueOf parses them.
     */
    public void resumeDownloads() {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                for (String appId : AppDownloader.this.appIdMap.values()) {
                    FileDownloadNotifier.getInstance().cancelNotification(Integer.valueOf(appId));
                }

            }
        }, 500L);
    }

    /**
     * Writes the whole map and the counter to confPath, and enqueueDownload calls it for each new
     * id.
     */
    public void saveAppIdInfo() {
        AppIdInfo info = new AppIdInfo();
        info.setMapAppId(this.appIdMap);
        info.setLastNum(this.lastNum);
        FileUtil.save(new File(this.confPath), info);
    }

    /**
     * Uses an empty sourceActivity and no extra, so a finished download triggers none of the
     * source-specific reports.
     */
    public void startDownload(String downloadUrl, String packageName, String appName, String sourceName, Context context, DownloadStateListener listener) {
        this.startDownload(downloadUrl, packageName, appName, sourceName, context, "", (DownloadExtra) null, listener);
    }

    /**
     * Passes a null listener, so if a download is enqueued, this object becomes its listener.
     */
    public void startDownload(String downloadUrl, String packageName, String appName, String sourceName, Context context, String sourceActivity, DownloadExtra extra) {
        this.startDownload(downloadUrl, packageName, appName, sourceName, context, sourceActivity, extra, (DownloadStateListener) null);
    }

    /**
     * Roaming is tested before mobile, so a roaming connection enqueues without the confirmation
     * dialog.
     */
    public void startDownload(String downloadUrl, String packageName, String appName, String sourceName, Context context, String sourceActivity, @Nullable DownloadExtra extra, @Nullable DownloadStateListener listener) {
        if (NetStatusUtils.isRoaming()) {
            this.enqueueDownload(downloadUrl, packageName, appName, sourceName, sourceActivity, extra, listener);
        } else if (NetStatusUtils.isMobile()) {
            this.showDownloadConfirm(downloadUrl, packageName, appName, sourceName, context, sourceActivity, extra, listener);
        } else {
            // Any other network: tries to install the task apk already on disk. A true result ends
            // here; otherwise a failure toast is posted to the UI thread and nothing is
            // downloaded.
            if (this.verifyDownloadedFile(downloadUrl, packageName)) {
                return;
            }

            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast2.getInstance().showTips("网络连接失败，无法下载应用");
                }
            });
        }

    }

    /**
     * State callback for tasks started with this object as listener. It ignores ids not in
     * tasksById and records the new state. It may then update the notification, report and
     * install, and finally shows a toast for selected states on every call.
     */
    @Override
    public void downloadStateChanged(String taskId, int state, long downloadedSize, long totalSize) {
        ApkFileUtils.calcProgress(downloadedSize, totalSize);
        DownloadTask task = this.tasksById.get(taskId);
        if (task != null) {
            int previousState;
            // Read before the put below, so the throttle compares against the earlier state.
            if (this.stateMap.containsKey(taskId)) {
                previousState = this.stateMap.get(taskId);
            } else {
                previousState = 769;
            }

            this.stateMap.put(taskId, state);
            String packageName = task.getPackageName();
            String appName = task.getAppName();
            String downloadUrl = task.getDownloadUrl();
            long now = System.currentTimeMillis();
            // Notification updates are throttled unless the state changed.
            if (state != previousState || now - this.lastNotifyTime > 700L) {
                // Example: with lastNotifyTime at 1000 ms, a repeat of the same state at 1500 ms
                // is skipped; a different state, or a call after 1700 ms, goes through.
                this.lastNotifyTime = now;
                FileDownloadNotifier.getInstance().updateNotification(taskId, packageName, downloadUrl, appName, state, 0, downloadedSize, totalSize);
                // Reports for 772 depend on the task's sourceActivity. AbsNewsActivity sends the
                // game event with the extra's ids when an extra is set, and the generic event
                // otherwise.
                if (state == 772 && "AbsNewsActivity".equals(task.getSourceActivity())) {
                    if (task.getExtra() != null) {
                        PropertiesSafeWrapper gameProperties = new PropertiesSafeWrapper();
                        gameProperties.setProperty("packageName", packageName);
                        gameProperties.setProperty("boss_game_app_download_id", task.getExtra().getId());
                        gameProperties.setProperty("boss_game_app_download_package_name", packageName);
                        gameProperties.setProperty("boss_game_app_download_news_id", task.getExtra().getNewsId());
                        gameProperties.setProperty("boss_game_app_download_chlid", task.getExtra().getChannelId());
                        CommonParams.reportEventForced(Application.getInstance(), "boss_game_app_download_ok", gameProperties);
                    } else {
                        PropertiesSafeWrapper genericProperties = new PropertiesSafeWrapper();
                        genericProperties.setProperty("packageName", packageName);
                        CommonParams.reportEventForced(Application.getInstance(), "boss_generic_app_download_ok", genericProperties);
                    }
                }

                if (state == 772 && "VideoDetailView".equals(task.getSourceActivity())) {
                    PropertiesSafeWrapper videoProperties = new PropertiesSafeWrapper();
                    videoProperties.setProperty("packageName", packageName);
                    CommonParams.reportEventForced(Application.getInstance(), "boss_video_detail_generic_app_download_ok", videoProperties);
                }

                if (state == 772 && "JumpAutsideChooseActivity".equals(task.getSourceActivity())) {
                    ;
                }

                // A first 772 always differs from the stored state and so always reaches here; a
                // repeated 772 installs again only when more than 700 ms have passed since the
                // last notification.
                if (state == 772) {
                    // Looks for the apk on disk instead of using a stored path; if none is found,
                    // installApk gets an empty path.
                    File apkFile = ApkFileUtils.findExistingApk(packageName, downloadUrl);
                    String apkPath;
                    if (apkFile != null) {
                        apkPath = apkFile.getAbsolutePath();
                    } else {
                        apkPath = "";
                    }

                    ApkFileUtils.installApk(apkPath, packageName);
                }
            }

            // These toasts sit outside the throttle, so each callback with one of these states
            // requests one.
            if (state == 776) {
                TipsToast2.getInstance().showGatedTips("下载出错");
            } else if (state == 777) {
                TipsToast2.getInstance().showGatedTips("开始下载");
            } else if (state == 770) {
                TipsToast2.getInstance().showGatedTips("暂停下载");
            } else if (state == 772) {
                TipsToast2.getInstance().showGatedTips("下载完成");
            } else if (state == 775) {
                TipsToast2.getInstance().showGatedTips("等待下载");
            }
        }

    }

    /**
     * Optional ids carried with a task and read only for the AbsNewsActivity game report.
     */
    public static class DownloadExtra {
        public String channelId;
        public String id;
        public String newsId;

        public String getChannelId() {
            return this.channelId;
        }

        public String getId() {
            return this.id;
        }

        public String getNewsId() {
            return this.newsId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }
    }

    /**
     * An inner class, so each instance holds a reference to its AppDownloader; channelName stores
     * the task id assigned in enqueueDownload.
     */
    public class DownloadTask {
        public String appName = "";
        public String channelName = "";
        public DownloadExtra extra;
        public String packageName = "";
        public String sourceName = "";
        public String downloadUrl;
        public String sourceActivity;


        public DownloadTask() {
            this.sourceActivity = "";
            this.downloadUrl = "";

        }

        public String getAppName() {
            return this.appName;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public DownloadExtra getExtra() {
            return this.extra;
        }

        public String getSourceActivity() {
            return this.sourceActivity;
        }

        public void setSourceActivity(String sourceActivity) {
            this.sourceActivity = sourceActivity;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public String getSourceName() {
            return this.sourceName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setExtra(DownloadExtra extra) {
            this.extra = extra;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }
    }
}
