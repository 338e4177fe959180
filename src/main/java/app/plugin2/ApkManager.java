/*
 * Loads plugin APKs and downloads new ones, and tracks which packages are mounted and who is
 * waiting for each. requestLoad and requestDownload register a listener group under the plugin
 * name, then build a PluginLoader and run it on the shared executor. The loader reports back
 * through ApkEventHandler. That handler registers the loaded package, removes the waiting group
 * and fans the result out to every listener through Handler or UI-thread posts. PluginManager
 * holds the package configs that drive each load, and clearLocalApk or a finished download write
 * changes back into those configs.
 */
package app.plugin2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.news.dynamicload.Lib.DLException;
import com.tencent.news.dynamicload.Lib.DLPluginManager;
import com.tencent.news.dynamicload.Lib.DLPluginPackage;
import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.PackageConfig;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.system.Application;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.util.FileUtil;
import tips.toast.TipsToast2;
import app.log.upload.UploadLog;
import app.proxy.ProcessRebooter;
import app.task.pool.RunnableThreadPool;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class ApkManager {
    /**
     * Log tag for this manager.
     */
    public static final String TAG = "DLApkManager";
    public Context context;
    /**
     * Private "plugin" directory under the app's data dir, handed to every PluginLoader as its
     * root.
     */
    public File pluginDir;

    /**
     * Taken from the shared thread pool; each PluginLoader.load runs on it.
     */
    public ExecutorService executor;
    /**
     * Mounted plugins keyed by DLPluginPackage.packageName, filled only when a non-remote load
     * succeeds; getPackage and requestLoad read it.
     */
    public final HashMap<String, DLPluginPackage> dlPluginPackages = new HashMap<>();
    public final HashMap<String, PluginLoader> loadTasks = new HashMap<>();

    /**
     * One LoadListenerGroup per plugin name while a load is in flight; its presence makes later
     * requestLoad calls join the group instead of starting another loader.
     */
    public final HashMap<String, LoadListenerGroup> loadListeners = new HashMap<>();
    /**
     * One DownloadListenerGroup per plugin name while a download is in flight; isDownloading
     * reports whether a key is present, and takeDownloadListener removes it when a download ends.
     */
    public final HashMap<String, DownloadListenerGroup> downloadListeners = new HashMap<>();

    /**
     * Single handler set as stateListener on every loader built by createLoadTask, so all loader
     * results come back through it.
     */
    public final ApkEventHandler configListener = new ApkEventHandler();

    /**
     * The holder class builds the instance the first time getInstance is called, using the
     * Application instance as its context.
     */
    public static class SingletonHolder {
        public static final ApkManager instance = new ApkManager(Application.getInstance());

        public static ApkManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static ApkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Static accessors let the inner handler classes reach the outer maps; they return the live
     * maps, not copies.
     */
    public static HashMap getDlPluginPackages(ApkManager apkManager) {
        return apkManager.dlPluginPackages;
    }

    public static HashMap getDownloadListeners(ApkManager apkManager) {
        return apkManager.downloadListeners;
    }

    public static HashMap getLoadListeners(ApkManager apkManager) {
        return apkManager.loadListeners;
    }

    /**
     * Needs a Context that can create private directories, because the plugin directory is
     * resolved here.
     */
    public ApkManager(Context context) {
        this.context = context;
        this.executor = RunnableThreadPool.getInstance().getExecutor();
        this.pluginDir = context.getDir("plugin", Context.MODE_PRIVATE);
    }

    public class ApkEventHandler {
        @MainThread
        public void onLoadTaskFinished(PluginLoader pluginLoader) {
            if (pluginLoader.forceRemote) {
                return;
            }
            if (pluginLoader.pluginPackage != null) {
                // The group is removed before the callback, so a requestLoad call made afterwards
                // sees the package in dlPluginPackages and gets an immediate success instead of
                // joining a finished group.
                DLPluginManager.OnApkLoadListener listener = (DLPluginManager.OnApkLoadListener) getLoadListeners(ApkManager.this).remove(pluginLoader.pluginName);
                DLPluginPackage dlPackage = pluginLoader.pluginPackage;
                getDlPluginPackages(ApkManager.this).put(dlPackage.packageName, dlPackage);
                if (dlPackage.mApkFileConfig.debug) {
                    TipsToast2.getInstance().showGatedTips("成功加载debug插件：\n" + dlPackage.packageName);
                }
                // Once the package is mounted, the downloaded local APK recorded in the remote
                // config is deleted.
                ApkManager.dispatchClearLocalApk(ApkManager.this, dlPackage.packageName);
                if (listener != null) {
                    listener.onLoadSuccess(pluginLoader.pluginName, dlPackage);
                }
            } else {
                // A failed load that still has a selected config is waiting for a download, so the
                // group stays registered and will get the later result.
                if (pluginLoader.selectedConfig != null) {
                    UploadLog.logDebug("plugin", "wait download result ignore callback " + pluginLoader);
                    //wait to download
                    return;
                }
                DLPluginManager.OnApkLoadListener listener = (DLPluginManager.OnApkLoadListener) getLoadListeners(ApkManager.this).remove(pluginLoader.pluginName);
                if (listener != null) {
                    listener.onLoadError(pluginLoader.pluginName, pluginLoader.errorCode, pluginLoader.loadError);
                }
            }
        }

        @WorkerThread
        public void onDownloadStatus(PluginLoader pluginLoader, ApkFileConfig files, String outPath, String zipPath,
                                     int totalSize, long current, long total) {
            String packageName = pluginLoader.pluginName;
            switch (totalSize) {
                case 774:
                    // Progress reads the group without removing it, so later events still find it.
                    // The other three cases remove it and end the download for its listeners.
                    DLPluginManager.ApkDownloadListener listener = takeDownloadListener(pluginLoader.pluginName, false);
                    if (listener != null) {
                        listener.onDownloading(total, current, packageName);
                    }
                    break;
                case 770:
                    listener = takeDownloadListener(pluginLoader.pluginName, true);
                    if (listener != null) {
                        listener.onDownloadStop(packageName);
                    }
                    break;
                case 776:
                    // An error is reported only when the loader is done and has a selected config.
                    // Otherwise the group stays registered.
                    if (pluginLoader.isDone() && pluginLoader.selectedConfig != null) {
                        listener = takeDownloadListener(pluginLoader.pluginName, true);
                        if (listener != null) {
                            listener.onDownloadError(packageName, null);
                        }
                    }
                    break;
                case 772:
                    // Records the downloaded file on the config before PluginManager decides
                    // whether the remote config changed.
                    files.local = outPath;
                    // If the remote config was updated, or this package is already mounted in this
                    // process, a process reboot is scheduled 5000 ms later on the UI thread. In
                    // that branch the download group is left in place and no success callback is
                    // sent.
                    if (PluginManager.getInstance().updateRemoteConfig(files) || getDlPluginPackages(ApkManager.this).containsKey(files.packageName)) {
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                ProcessRebooter.requestReboot(1);
                            }
                        }, 5000);
                    } else {
                        if (pluginLoader.isDone() && pluginLoader.selectedConfig != null) {
                            listener = takeDownloadListener(pluginLoader.pluginName, true);
                            if (listener != null) {
                                listener.onDownloadSuccess(packageName);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Strips the URI scheme from the stored location and checks the file. A null or empty path
     * gives false.
     */
    public boolean isLocalApkExists(String local) {
        if (local != null) {
            Scheme scheme = Scheme.ofUri(local);
            String path = scheme.crop(local);
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }
        return false;
    }

    /**
     * Deletes the local APK named by the package's remote config, but only for file-scheme
     * locations. Other schemes, missing configs or empty paths are left alone.
     */
    private void clearLocalApk(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageConfig packageConfig = PluginManager.getInstance().getPackageConfigs().get(packageName);
        if (packageConfig != null
                && packageConfig.mRemoteConfig != null
                && !TextUtils.isEmpty(packageConfig.mRemoteConfig.local)) {
            String local = packageConfig.mRemoteConfig.local;
            Scheme scheme = Scheme.ofUri(local);
            if (scheme == Scheme.FILE) {
                File file = new File(scheme.crop(local));
                // Config fields are cleared only when the delete succeeds, so a failed delete
                // leaves the configs pointing at the file.
                if (file.delete()) {
                    packageConfig.mRemoteConfig.local = null;
                    // The installed config is cleared too when it points at the same path, so
                    // neither config keeps a path to the deleted file. savePackages then persists
                    // both changes.
                    if (!(packageConfig.mInstalledConfig == null || !local.equals(packageConfig.mInstalledConfig.local))) {
                        packageConfig.mInstalledConfig.local = null;
                    }
                    PluginManager.getInstance().savePackages();
                }
            }
        }
    }

    /**
     * Resolves and checks a class name inside a mounted plugin. The package must already be in
     * dlPluginPackages, or a DLException is thrown.
     */
    public String resolveEntryClassName(String packageName, String className, Class<?> baseClass) {
        if (TextUtils.isEmpty(packageName)) {
            throw new NullPointerException("disallow null packageName.");
        }
        DLPluginPackage pluginPackage = this.getPackage(packageName);
        if (pluginPackage == null) {
            throw new DLException("package not mount: " + packageName);
        }
        String mClassName;
        // Only Activity subclasses fall back to the plugin's default entry activity when no class
        // name is given.
        if (Activity.class.isAssignableFrom(baseClass)
                && className == null) {
            mClassName = pluginPackage.getDefaultEntryActivity();
        } else {
            mClassName = className;
        }
        if (TextUtils.isEmpty(mClassName)) {
            throw new NullPointerException("disallow null className.");
        } else if (mClassName.startsWith(".")) {
            mClassName = packageName + mClassName;
        }
        // The class must load through the plugin's own class loader and must be a subtype of
        // baseClass, or a DLException is thrown.
        Class<?> clazz = loadClass(pluginPackage.classLoader, mClassName);
        if (clazz == null) {
            throw new DLException("class not found: " + mClassName);
        } else if (!baseClass.isAssignableFrom(clazz)) {
            throw new DLException(mClassName + " is not assignable from " + baseClass.getName());
        }
        return mClassName;
    }

    public DLPluginPackage getPackage(String packageName) {
        return dlPluginPackages.get(packageName);
    }

    /**
     * Loads the class and runs its static initializers. A missing class becomes a DLException
     * instead of a checked exception.
     */
    public Class<?> loadClass(ClassLoader classLoader, String className) {
        try {
            return Class.forName(className, true, classLoader);
        } catch (ClassNotFoundException e) {
            throw new DLException("can not load class {"
                    + className
                    + "} are you use compile to build the plugin apk or class name is wrong");
        }
    }

    /**
     * Gets or creates the three private directories "dex", "apks" and "apk_libs" and passes each
     * to FileUtil.ensureDir.
     */
    public void initDirs() {
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        FileUtil.ensureDir(dexDir, true);
        File odexDir = context.getDir("apks", Context.MODE_PRIVATE);
        FileUtil.ensureDir(odexDir, true);
        File apkLibs = context.getDir("apk_libs", Context.MODE_PRIVATE);
        FileUtil.ensureDir(apkLibs, true);
    }

    /**
     * Synchronized with isDownloading and takeDownloadListener, so registering a group and the
     * worker-thread lookups do not interleave.
     */
    public synchronized void requestDownload(final String packageName, final DLPluginManager.ApkDownloadListener listener) {
        //try get listener list
        if (downloadListeners.containsKey(packageName)) {
            // A download is already running for this plugin, so the listener joins its group and
            // no second loader starts.
            DownloadListenerGroup.attachListener(downloadListeners.get(packageName), listener);
        } else {
            DownloadListenerGroup downloadListenerGroup = new DownloadListenerGroup();
            DownloadListenerGroup.attachListener(downloadListenerGroup, listener);
            // The group is stored before the loader starts, so status callbacks from the worker
            // thread can find it.
            downloadListeners.put(packageName, downloadListenerGroup);
            // Without a package config nothing can be downloaded. The group is dropped and only
            // this caller gets an error, with a null throwable.
            if (!tryLoadFromRemote(packageName)) {
                downloadListeners.remove(packageName);
                notifyDownloadError(packageName, null, listener);
            }
        }
    }

    /**
     * Answers from three sources in order: an already mounted package, an in-flight load group, or
     * a new installed-package load.
     */
    public void requestLoad(String packageName, DLPluginManager.OnApkLoadListener listener) {
        if (dlPluginPackages.containsKey(packageName)) {
            // Even an immediate hit is delivered by a post through postLoadSuccess, so the
            // callback never runs inside this call.
            postLoadSuccess(packageName, dlPluginPackages.get(packageName), listener);
            return;
        }
        if (loadListeners.containsKey(packageName)) {
            LoadListenerGroup loadListenerGroup = loadListeners.get(packageName);
            if (loadListenerGroup != null) {
                LoadListenerGroup.attachListener(loadListenerGroup, listener);
                return;
            }
        }
        LoadListenerGroup loadListenerGroup = new LoadListenerGroup();
        LoadListenerGroup.attachListener(loadListenerGroup, listener);
        loadListeners.put(packageName, loadListenerGroup);
        // With no package config, the group is removed and this caller gets error code -112 with
        // no throwable.
        if (!tryLoadFromInstalled(packageName)) {
            loadListeners.remove(packageName);
            postLoadError(packageName, -112, null, listener);
        }
    }

    public synchronized boolean isDownloading(String packageName) {
        return downloadListeners != null && downloadListeners.containsKey(packageName);
    }

    /**
     * Pass remove=true for events that end a download, so the group is discarded and isDownloading
     * turns false.
     */
    private synchronized DLPluginManager.ApkDownloadListener takeDownloadListener(String packageName, boolean remove) {
        return remove ? downloadListeners.remove(packageName) : downloadListeners.get(packageName);
    }

    /**
     * Skips everything when there is no network, and starts a download with no listener only when
     * shouldAutoDownload allows it.
     */
    public void checkAndDownload(PackageConfig config) {
        if (!NetStatusUtils.isConnected()) {
            return;
        }
        boolean roaming = NetStatusUtils.isRoaming();
        //判断是否需要下载
        if (config.mRemoteConfig != null) {
            int downloadFlag = config.mRemoteConfig.downloadFlag;
            ApkFileConfig remoteConfig = config.mRemoteConfig;
            if (this.shouldAutoDownload(roaming, downloadFlag, remoteConfig)) {
                requestDownload(config.mPackageName, null);
            }
        }
    }

    private boolean shouldAutoDownload(boolean isRoaming, int downloadFlag, ApkFileConfig config) {
        // The flag rule works like this: flag 1 passes whether roaming or not; while roaming, any
        // flag except -1 passes; when not roaming, flag 0 fails. The config must also allow auto
        // download, its nextDownload time must have passed, close must not be -1, and no local APK
        // may already exist.
        return (((isRoaming && downloadFlag != -1) || downloadFlag == 1)
                && config.autoDownload
                && System.currentTimeMillis() > config.nextDownload
                && config.close != -1
                && !isLocalApkExists(config.local));
    }

    /**
     * Returns a new list, so callers can change it without touching the map.
     */
    public List<DLPluginPackage> getLoadedPackages() {
        ArrayList<DLPluginPackage> packages = new ArrayList<>();
        Iterator<Map.Entry<String, DLPluginPackage>> iterator = this.dlPluginPackages
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DLPluginPackage> next = iterator.next();
            packages.add(next.getValue());
        }
        return packages;
    }

    /**
     * Builds a readable dump of each mounted package's name, config, class loader and resources,
     * for debugging.
     */
    public synchronized String dumpState() {
        StringBuilder builder = new StringBuilder();
        builder.append("name holder >>>>>>>>>>>>>>>>> \n");
        Iterator<Map.Entry<String, DLPluginPackage>> iterator = this.dlPluginPackages
                .entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, DLPluginPackage> next = iterator.next();
            DLPluginPackage pluginPackage = next.getValue();
            builder.append("package name: " + pluginPackage.packageName + "\n");
            builder.append("config: " + pluginPackage.mApkFileConfig + "\n");
            builder.append("classLoader: " + pluginPackage.classLoader + "\n");
            builder.append("resource: " + pluginPackage.resources + "\n");
        }
        builder.append(">>>>>>>>>>>>>>>>>  name holder \n");
        return builder.toString();
    }

    /**
     * Copies the context and the current resource configuration and display metrics into the
     * loader. forceRemote decides whether its results are treated as a download or a load.
     */
    private PluginLoader createLoadTask(PackageConfig packageConfig, boolean forceRemote) {
        PluginLoader pluginLoader = new PluginLoader();
        pluginLoader.packageConfig = packageConfig;
        pluginLoader.pluginName = packageConfig.mPackageName;
        pluginLoader.context = this.context;
        pluginLoader.configuration = this.context.getResources().getConfiguration();
        pluginLoader.displayMetrics = this.context.getResources().getDisplayMetrics();
        pluginLoader.pluginRootDir = this.pluginDir;
        pluginLoader.forceRemote = forceRemote;
        pluginLoader.stateListener = configListener;
        return pluginLoader;
    }


    /**
     * Starts a download-mode loader. Returns false only when PluginManager has no config for the
     * name.
     */
    private boolean tryLoadFromRemote(String packageName) {
        Map<String, PackageConfig> packageConfigs = PluginManager.getInstance().getPackageConfigs();
        PackageConfig packageConfig = packageConfigs.get(packageName);
        if (packageConfig != null) {
            PluginLoader pluginLoader = createLoadTask(packageConfig, true);
            pluginLoader.load(this.executor);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as tryLoadFromRemote, but the loader runs in load mode, so
     * ApkEventHandler.onLoadTaskFinished handles its result.
     */
    private boolean tryLoadFromInstalled(String packageName) {
        Map<String, PackageConfig> packageConfigs = PluginManager.getInstance().getPackageConfigs();
        PackageConfig packageConfig = packageConfigs.get(packageName);
        if (packageConfig != null) {
            PluginLoader pluginLoader = createLoadTask(packageConfig, false);
            pluginLoader.load(executor);
            return true;
        }
        return false;
    }

    public static void dispatchClearLocalApk(ApkManager apkManager, String dlPluginPackage) {
        apkManager.clearLocalApk(dlPluginPackage);
    }

    /**
     * Fans one download event out to every attached listener. The copy-on-write list lets
     * requestDownload add listeners while the worker thread is iterating.
     */
    public class DownloadListenerGroup extends Object implements DLPluginManager.ApkDownloadListener {

        public CopyOnWriteArrayList<DLPluginManager.ApkDownloadListener> listeners = new CopyOnWriteArrayList<>();

        public static void attachListener(DownloadListenerGroup downloadListenerGroup, DLPluginManager.ApkDownloadListener listener) {
            downloadListenerGroup.addListener(listener);
        }

        public DownloadListenerGroup() {
        }

        @Override
        public void onDownloading(long totalSize, long downloadedSize, String packageName) {
            // Each listener is called through a separate UI-thread post, not directly on the
            // worker thread that raised the event.
            for (DLPluginManager.ApkDownloadListener listener : this.listeners) {
                dispatchDownloading(ApkManager.this, totalSize, downloadedSize, packageName, listener);
            }
        }

        @Override
        public void onDownloadSuccess(String packageName) {
            for (DLPluginManager.ApkDownloadListener listener : this.listeners) {
                dispatchDownloadSuccess(ApkManager.this, packageName, listener);
            }
        }

        @Override
        public void onDownloadError(String packageName, Throwable throwable) {
            for (DLPluginManager.ApkDownloadListener downLoadListener : this.listeners) {
                dispatchDownloadError(ApkManager.this, packageName, throwable, downLoadListener);
            }
        }

        @Override
        public void onDownloadStop(String packageName) {
            for (DLPluginManager.ApkDownloadListener downLoadListener : this.listeners) {
                dispatchDownloadStop(ApkManager.this, packageName, downLoadListener);
            }
        }

        /**
         * A null listener, such as the one checkAndDownload passes, is stored as is. The notify
         * methods skip it when the post runs.
         */
        private void addListener(DLPluginManager.ApkDownloadListener listener) {
            this.listeners.add(listener);
        }
    }

    /**
     * Static bridges the download group uses to reach the private notify methods on the outer
     * instance.
     */
    public static void dispatchDownloadStop(ApkManager apkManager, String packageName, DLPluginManager.ApkDownloadListener downLoadListener) {
        apkManager.notifyDownloadStop(packageName, downLoadListener);
    }

    public static void dispatchDownloadError(ApkManager apkManager, String packageName, Throwable apkPackage, DLPluginManager.ApkDownloadListener downLoadListener) {
        apkManager.notifyDownloadError(packageName, apkPackage, downLoadListener);
    }

    public static void dispatchDownloadSuccess(ApkManager apkManager, String packageName, DLPluginManager.ApkDownloadListener listener) {
        apkManager.notifyDownloadSuccess(packageName, listener);
    }

    public static void dispatchDownloading(ApkManager apkManager, long totalSize, long downloadedSize, String packageName, DLPluginManager.ApkDownloadListener listener) {
        apkManager.notifyDownloading(totalSize, downloadedSize, packageName, listener);
    }

    /**
     * Fans load results out to the listeners that joined while the load was in flight.
     */
    public class LoadListenerGroup extends Object implements DLPluginManager.OnApkLoadListener {

        public ArrayList<DLPluginManager.OnApkLoadListener> listeners = new ArrayList<>();

        public static void attachListener(LoadListenerGroup loadListenerGroup, DLPluginManager.OnApkLoadListener listener) {
            loadListenerGroup.addListener(listener);
        }

        public LoadListenerGroup() {
        }

        @Override
        public void onLoadSuccess(String name, DLPluginPackage apkPackage) {
            for (DLPluginManager.OnApkLoadListener loadListener : this.listeners) {
                notifyLoadSuccess(name, apkPackage, loadListener);
            }
        }

        @Override
        public void onLoadError(String name, int errorCode, Throwable throwable) {
            for (DLPluginManager.OnApkLoadListener loadListener : this.listeners) {
                notifyLoadError(name, errorCode, throwable, loadListener);
            }
        }

        @Override
        public Handler getNotifyHandler() {
            return null;
        }

        private void addListener(DLPluginManager.OnApkLoadListener listener) {
            // Null listeners are dropped here, unlike in the download group.
            if (listener != null) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Static bridges the load group uses; each one simply forwards to the matching post method.
     */
    public static void notifyLoadSuccess(String name, DLPluginPackage apkPackage, DLPluginManager.OnApkLoadListener loadListener) {
        postLoadSuccess(name, apkPackage, loadListener);
    }

    public static void notifyLoadError(String name, int errorCode, Throwable throwable, DLPluginManager.OnApkLoadListener loadListener) {
        postLoadError(name, errorCode, throwable, loadListener);
    }

    /**
     * Every notify method posts to the UI thread and checks for a null listener there, so a null
     * entry costs one empty post.
     */
    private void notifyDownloading(final long totalSize, final long downloadedSize, final String packageName, final DLPluginManager.ApkDownloadListener listener) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloading(totalSize, downloadedSize, packageName);
                }
            }
        });
    }

    private void notifyDownloadSuccess(final String packageName, final DLPluginManager.ApkDownloadListener listener) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadSuccess(packageName);
                }
            }
        });
    }

    private void notifyDownloadError(final String packageName, final Throwable throwable, final DLPluginManager.ApkDownloadListener listener) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadError(packageName, throwable);
                }
            }
        });
    }

    private void notifyDownloadStop(final String packageName, final DLPluginManager.ApkDownloadListener listener) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStop(packageName);
                }
            }
        });
    }

    /**
     * Delivers on the listener's own Handler when it supplies one, otherwise on the main looper. A
     * null listener does nothing.
     */
    public static void postLoadSuccess(final String name, final DLPluginPackage pluginPackage, final DLPluginManager.OnApkLoadListener listener) {
        if (listener != null) {
            Handler notifyHandler = listener.getNotifyHandler();
            if (null == notifyHandler) {
                notifyHandler = new Handler(Looper.getMainLooper());
            }
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Exceptions thrown by the listener are caught and printed, so they do not
                    // reach the Handler's looper.
                    try {
                        listener.onLoadSuccess(name, pluginPackage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Error version of postLoadSuccess, with the same handler choice and the same exception
     * catching.
     */
    public static void postLoadError(final String name, final int errorCode, final Throwable t, final DLPluginManager.OnApkLoadListener listener) {
        if (listener != null) {
            Handler notifyHandler = listener.getNotifyHandler();
            if (null == notifyHandler) {
                notifyHandler = new Handler(Looper.getMainLooper());
            }
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onLoadError(name, errorCode, t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
