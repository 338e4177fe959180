/*
 * Drives the download and install of one plugin package. fetchAndDownload reads the package's
 * entry from PluginConfig and takes one of three paths: it installs a local copy if there is one,
 * downloads at once on Wi-Fi or when downloadFlag is 1, or otherwise asks the user to confirm. A
 * missing or unusable config starts a fetch instead, and onFetchSuccess then makes the same
 * choice. Downloads run through the static downloadPackage, which shares its listener map and
 * in-flight URL list with every instance; saveAndInstall writes the stream, checks the MD5,
 * records the local path and installs with RePlugin. UI events reach Callback on the main thread,
 * and release undoes the registrations the constructor and fetchConfig make.
 */
package com.tencent.news.dlplugin.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.c.c_2;
import app.report2.EventReporter;
import app.log.upload.UploadLog;
import com.tencent.news.dynamicload.bridge.netStatus.NetStatusManager;
import app.core.net.base.netstatus.NetStatusReceiver;
import com.tencent.news.dlplugin.download.network.OnNetStatusChangeListener;
import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.PackageConfig;
import com.tencent.news.dlplugin.download.util.FDUtil;
import app.util.FileUtil;
import app.util.FrequencyLimitUtils;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.dlplugin.injector.IRequest;
import com.tencent.news.dlplugin.injector.Injector;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements both listener interfaces so that download progress from downloadPackage and results
 * from the config fetcher arrive on the same object, which forwards them to Callback.
 */
public class PluginDownloadManager implements ApkDownloadListener, NewPluginConfigFetcher.FetchConfigCallback {
    public static final String TAG = "PluginDownloadManager";
    /**
     * Receiver for UI state; every call is posted to the main thread through postToMainThread and
     * is skipped once release has set callback to null.
     */
    public interface Callback {
        void showConfirm(ApkFileConfig apkConfig);

        void showDownload(boolean fromAuto);

        void showFetchConfig();

        void showNoEnoughSpace();

        void onDownloading(long totalSize, long downloadSize, String progress);

        void onDownloadStop(String id);

        void onDownloadError(String id, Throwable error);

        void onDownloadSuccess(String id);

        void onFetchConfigError();
    }

    /**
     * Keyed by the remote URL and static, so it is shared by all instances; a later
     * downloadPackage for the same URL replaces the entry, and only the newest listener gets the
     * remaining events.
     */
    private static ConcurrentHashMap<String, ApkDownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Holds the URLs with a request in flight; an entry is added before the request and removed in
     * both onSuccess and onFail, so one URL is never requested twice at once.
     */
    private static CopyOnWriteArrayList<String> downloadingUrls = new CopyOnWriteArrayList<>();
    private PackageConfig packageConfig;
    private String packageName;
    private Callback callback;
    /**
     * When the network becomes Wi-Fi while a confirm prompt is pending and a remote config exists,
     * starts the download without waiting for the user, with fromAuto false.
     */
    private OnNetStatusChangeListener netStatusListener = new OnNetStatusChangeListener() {
        @Override
        public void OnNetStatusChanged() {
            // Refreshes the cached network state so that the isWIFI call below reads the new
            // connection and not the old one.
            NetStatusReceiver.checkNetStatus(Injector.getContext());
            if(NetStatusReceiver.isWIFI() && awaitingUserConfirm && packageConfig != null && packageConfig.mRemoteConfig != null) {
                UploadLog.i(TAG, "change 2 wifi, and in confirm view, perform auto download");
                download(false);
            }
        }
    };
    /**
     * Set when showConfirm is posted and cleared at the start of download, so a network change
     * starts at most one automatic download per prompt.
     */
    private boolean awaitingUserConfirm = false;

    /**
     * Registers the network listener at once, so every instance must be paired with a release call
     * to unregister it.
     */
    private PluginDownloadManager(String packageName, Callback callback) {
        this.packageName = packageName;
        this.callback = callback;
        NetStatusManager.getInstance().addNetStatusListener(netStatusListener);
    }

    public static PluginDownloadManager newInstance(String packageName, Callback callback) {
        return new PluginDownloadManager(packageName, callback);
    }

    /**
     * Returns true only when the local-install path is taken; it returns false for a null package
     * name and for every path that downloads, asks or fetches, even if that later succeeds
     * asynchronously.
     */
    public boolean fetchAndDownload() {
        c_2.ʻ("Replugin.Download", "enter fetchAndDownload " + packageName);
        // 1. 取配置
        if(packageName == null) {
            return false;
        }
        // The config is re-read on each call so that a config saved by an earlier fetch or
        // download is picked up.
        packageConfig = PluginConfig.getInstance().getPackageConfigs().get(packageName);
        if(packageConfig == null) {
            UploadLog.i(TAG, " packageConfig is null, begin fetch config: " + packageName);
            fetchConfig();
        }else {
            if(packageConfig.hasLocalPlugin()) {
                UploadLog.i(TAG, " hasLocalPlugin:" + packageName);
                // The install result is not returned, so true means only that a local install was
                // attempted.
                installLocalPlugin();
                return true;
            }
            if(PackageConfig.isConfigAvailable(packageConfig.mRemoteConfig)) {
                // downloadFlag 1 allows a download without Wi-Fi; any other value leads to the
                // confirm prompt.
                if(NetStatusReceiver.isWIFI() || packageConfig.mRemoteConfig.downloadFlag == 1) {
                    UploadLog.i(TAG, " net is wifi or can download in 4G, download: " + packageName);
                    download(true);
                }else {
                    UploadLog.i(TAG, " need user confirm download: " + packageName);
                    awaitingUserConfirm = true;
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.showConfirm(packageConfig.mRemoteConfig);
                            }
                        }
                    });
                }
            }else {
                UploadLog.i(TAG, " remoteConfig illegal, begin fetch config");
                fetchConfig();
            }
        }
        return false;
    }

    /**
     * 安装本地插件
     */
    private void installLocalPlugin() {
        // Strips the scheme from the stored local URI with Scheme.crop and passes the plain path
        // to RePlugin.install, where a non-null result counts as success; it does nothing when
        // local is empty.
        if(packageConfig != null) {
            ApkFileConfig apkFileConfig = packageConfig.mRemoteConfig;
            if(apkFileConfig != null && !TextUtils.isEmpty(apkFileConfig.local)) {
                Scheme scheme = Scheme.ofUri(apkFileConfig.local);
                boolean result = RePlugin.install(scheme.crop(apkFileConfig.local)) != null;
                c_2.ʻ(TAG, "tryInstall " + result + " " + apkFileConfig.packageName);
            }
        }
    }

    /**
     * Shows the fetching state first and then starts the fetch; the result comes back through
     * onFetchSuccess or onFetchError, until release removes this callback.
     */
    public void fetchConfig() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showFetchConfig();
                }
            }
        });
        NewPluginConfigFetcher.fetch(this);
    }

    /**
     * fromAuto is true when called from fetchAndDownload or onFetchSuccess and false when a switch
     * to Wi-Fi triggers it; the config is re-read so that the size and URL are current.
     */
    public void download(final boolean fromAuto) {
        awaitingUserConfirm = false;
        packageConfig = PluginConfig.getInstance().getPackageConfigs().get(packageName);
        // A failed space check stops here, before showDownload is posted, so the UI never enters
        // the downloading state for a download that cannot fit.
        if(packageConfig != null && !hasEnoughSpace(packageConfig.mRemoteConfig)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.showNoEnoughSpace();
                    }
                }
            });
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showDownload(fromAuto);
                }
            }
        });
        downloadPackage(packageConfig.mRemoteConfig, this);
    }

    /**
     * Queued runnables that run after this see a null callback and do nothing; the static
     * listeners map can still hold this instance until its download finishes.
     */
    public void release() {
        NewPluginConfigFetcher.removeCallback(this);
        NetStatusManager.getInstance().removeStatusListener(netStatusListener);
        this.callback = null;
    }

    /**
     * The third argument is the package name supplied by saveAndInstall, and it is passed on as
     * Callback's progress argument.
     */
    @Override
    public void onDownloading(final long totalSize, final long downloadSize, final String id) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloading(totalSize, downloadSize, id);
                }
            }
        });
    }

    @Override
    public void onDownloadSuccess(final String id) {
        UploadLog.i(TAG, " download success: " + id);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadSuccess(id);
                }
            }
        });
    }

    @Override
    public void onDownloadError(final String id, final Throwable error) {
        UploadLog.e(TAG, " download error: " + id + ", error: " + error);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadError(id, error);
                }
            }
        });
    }

    @Override
    public void onDownloadStop(final String id) {
        UploadLog.i(TAG, " download stop: " + id);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadStop(id);
                }
            }
        });
    }

    /**
     * Makes the same choice as fetchAndDownload, except that a local plugin is only logged here
     * and not installed.
     */
    @Override
    public void onFetchSuccess() {
        UploadLog.d(TAG, " fetch config success: " + packageName);
        packageConfig = PluginConfig.getInstance().getPackageConfigs().get(packageName);
        if(packageConfig == null || !PackageConfig.isConfigAvailable(packageConfig.mRemoteConfig)) {
            UploadLog.e(TAG, " config is still illegal after fetch: " + packageName);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFetchConfigError();
                    }
                }
            });
        }else {
            // 配置可用，检查
            if (packageConfig.hasLocalPlugin()) {
                UploadLog.i(TAG, " has local plugin, do not download: " + packageName);
            } else if(NetStatusReceiver.isWIFI() || packageConfig.mRemoteConfig.downloadFlag == 1) {
                UploadLog.i(TAG, " net is wifi or can download in 4G, download: " + packageName);
                download(true);
            } else {
                UploadLog.i(TAG, " need user confirm download: " + packageName);
                awaitingUserConfirm = true;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.showConfirm(packageConfig.mRemoteConfig);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFetchError() {
        UploadLog.e(TAG, " fetch config error: " + packageName);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFetchConfigError();
                }
            }
        });
    }

    /**
     * Returns true when the size is unknown (apkSize <= 0), when the config is null, or when the
     * space query threw and spaceLeft stayed -1. For example, apkSize 100000 with spaceLeft 110000
     * gives 100000 + 10240 = 110240, which is more than 110000, so the result is false.
     */
    private boolean hasEnoughSpace(ApkFileConfig apkFileConfig) {
        long spaceLeft = -1;
        try {
            spaceLeft = FDUtil.getAvailaleSize(Injector.getContext());
        } catch (Exception e) {
        }
        if(apkFileConfig != null && apkFileConfig.apkSize > 0 && spaceLeft >= 0) {
            if(apkFileConfig.apkSize + 10 * 1024 > spaceLeft) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Static and synchronized so that the contains-then-add on downloadingUrls is atomic across
     * instances. An empty remote URL does nothing and notifies no listener. The listener is stored
     * before the duplicate check, so a second caller for a URL already in flight takes over its
     * events.
     */
    public static synchronized void downloadPackage(final ApkFileConfig apkFileConfig, final ApkDownloadListener listener) {
        if(!TextUtils.isEmpty(apkFileConfig.remote)){
            String key = "plugin_download_" + apkFileConfig.packageName;
            // 1. 判断是否以及达到下载次数限制
            final boolean hasReachLimit = FrequencyLimitUtils.isLimitWithoutSave(key, 5, 2);
            // 2. 储存监听器
            if(listener != null) {
                listeners.put(apkFileConfig.remote, listener);
            }
            // 3. 如果正在下载，不再执行
            if(downloadingUrls.contains(apkFileConfig.remote)) {
                return;
            }
            downloadingUrls.add(apkFileConfig.remote);
            // 4. 执行下载
            Injector.getRequest().download(apkFileConfig, new IRequest.Callback() {
                @Override
                public void onSuccess(Object data) {
                    // 判断数据类型
                    if(data instanceof InputStream) {
                        // 下载后，保存，并安装
                        boolean ret = saveAndInstall((InputStream) data, apkFileConfig, new ApkDownloadListener() {
                            @Override
                            public void onDownloading(long totalSize, long downloadSize, String id) {
                                // 找到监听器
                                ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                                if(listener != null) {
                                    listener.onDownloading(totalSize, downloadSize, id);
                                }
                            }

                            @Override
                            public void onDownloadSuccess(String id) {
                                // 找到监听器
                                ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                                if(listener != null) {
                                    listener.onDownloadSuccess(id);
                                }
                            }

                            @Override
                            public void onDownloadError(String id, Throwable error) {
                                // 找到监听器
                                ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                                if(listener != null) {
                                    listener.onDownloadError(id, error);
                                }
                            }

                            @Override
                            public void onDownloadStop(String id) {
                                // 找到监听器
                                ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                                if(listener != null) {
                                    listener.onDownloadStop(id);
                                }
                            }
                        });
                        // The final outcome is reported once here, after saveAndInstall returns,
                        // because saveAndInstall only reports progress through the relay.
                        ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                        if(listener != null) {
                            if(ret) {
                                // 下载成功
                                listener.onDownloadSuccess(apkFileConfig.packageName);
                            } else {
                                // 下载失败
                                listener.onDownloadError(apkFileConfig.packageName, new Exception(""));
                            }
                        }
                    }else {
                        // 数据类型错误
                        ApkDownloadListener listener = listeners.get(apkFileConfig.remote);
                        if(listener != null) {
                            listener.onDownloadError(apkFileConfig.packageName, new Exception(""));
                        }
                    }
                    // 删除监听器
                    listeners.remove(apkFileConfig.remote);
                    // 删除下载列表
                    downloadingUrls.remove(apkFileConfig.remote);
                }

                // Notifies the listener given to this call, not the current map entry, and then
                // clears both shared structures.
                @Override
                public void onFail(String errorMsg) {
                    // 下载失败
                    if (listener != null) {
                        listener.onDownloadError(apkFileConfig.packageName, new Exception(errorMsg));
                    }
                    // 删除监听器
                    listeners.remove(apkFileConfig.remote);
                    // 删除下载列表
                    downloadingUrls.remove(apkFileConfig.remote);
                }
            }, hasReachLimit);
        }
    }

    /**
     * The target path comes from FDUtil, built from the package name, remote URL and version.
     * Returns true only when the write, the MD5 match and the RePlugin install all succeed, and
     * the input stream is closed in every case.
     */
    private static boolean saveAndInstall(InputStream inputStream, final ApkFileConfig apkFileConfig, final ApkDownloadListener listener) {
        String path = FDUtil.getPluginPath(Injector.getContext(), apkFileConfig.packageName, apkFileConfig.remote, apkFileConfig.apkVersion + "");
        c_2.ʻ("Replugin.Download", "enter saveAndInstall " + path);
        File file = null;
        BufferedOutputStream bos;
        try {
            file = FileUtil.safeCreateFile(path);
            bos = new BufferedOutputStream(new FileOutputStream(path));
            FileUtil.writeStream(inputStream, bos, new FileUtil.IReadProgress() {
                @Override
                public void onProgressUpdated(long totalRead) {
                    if(listener != null) {
                        listener.onDownloading(apkFileConfig.apkSize, totalRead, apkFileConfig.packageName);
                    }
                }
            });
        } catch (IOException e) {
            // A write that fails part-way leaves a corrupt file, so it is deleted, and the exists
            // check below then leaves ret false.
            e.printStackTrace();
            //写入过程中出现问题，判定文件已损坏
            if (file != null) {
                file.delete();
            }
        } finally {
            FileUtil.closeQuietly(inputStream);
        }
        boolean ret = false;
        if(file != null && file.exists()) {
            // 校验MD5
            String fileMd5 = FileUtil.getMd5ByFile(path);
            // An empty computed MD5 counts as a mismatch, and the comparison ignores case.
            ret = !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(apkFileConfig.md5);
            if (!ret) {
                c_2.ʻ("PluginConfig","md5 not match!!" + " FileMd5 " + fileMd5 + " apkFileConfig.md5 " + apkFileConfig.md5);
                // 如果在非WIFI下则更新MD5异常的次数。
                if (!NetStatusReceiver.isWIFI()) {
                    // A mismatch without Wi-Fi raises the count under the same key that
                    // downloadPackage's limit check reads, so repeated bad downloads on mobile
                    // data feed that limit.
                    String frequencyLimitKey = "plugin_download_" + apkFileConfig.packageName;
                    // 统计访问次数
                    FrequencyLimitUtils.increaseInvokeTimes(frequencyLimitKey, 2);
                }
            } else {
                // Records the file-scheme path and saves the config so later reads carry the local
                // path; this happens before the install, so it is kept even if the install fails.
                apkFileConfig.local = Scheme.FILE.wrap(path);
                PluginConfig.getInstance().updateApkFileConfig(apkFileConfig);
            }
        }
        // Any failure up to this point removes the file so that no unverified APK is left at the
        // plugin path.
        if (!ret) {
            if (file != null) {
                file.delete();
            }
        }
        // On success the download event is reported, the APK is installed, and ret becomes the
        // install result, which is then reported as either an install success or a failure event.
        c_2.ʻ("PluginConfig", "save success: " + ret);
        if(ret) {
            // 上报下载成功
            EventReporter.pushEvent("download_success", apkFileConfig.packageName, String.valueOf(apkFileConfig.apkVersion));
            // 安装
            ret = RePlugin.install(path) != null;
            // 上报安装结果
            EventReporter.pushEvent(ret ? "install_success" : "install_fail", apkFileConfig.packageName, String.valueOf(apkFileConfig.apkVersion));
            c_2.ʻ("PluginConfig", "install success: " + ret);
        }
        return ret;
    }

    /**
     * A new Handler on the main looper is made for each call; the runnable always runs later, even
     * when the caller is already on the main thread.
     */
    private void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
