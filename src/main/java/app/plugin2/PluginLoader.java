/*
 * Drives the loading of one plugin package as a small state machine that re-queues itself until it
 * is done. LoadSelector picks an APK source from the PackageConfig (debug, base, remote or
 * installed) and sets the loader's apkConfig, currentStrategy and delegate. run() then asks
 * currentStrategy.canLoad and either advances with onFinish or calls load; a false result resets
 * per-attempt state and selects a source again. The four strategy classes have no fields, so all
 * progress lives on the loader, and a null currentStrategy means finished, after which
 * stateListener is told on the main thread. Failures and download progress are reported as
 * analytics events through the static helpers at the bottom.
 */
package app.plugin2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.news.dynamicload.Lib.DLException;
import com.tencent.news.dynamicload.Lib.DLPluginPackage;
import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.Dex2OatException;
import com.tencent.news.dynamicload.internal.PackageConfig;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.utils.FileMd5Exception;

import dalvik.system.DexClassLoader;

import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.util.FrequencyLimitUtils;
import app.util.ResourceLoader;
import app.device.ZipExtractor;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.jalmerex.JalmeRexManager;
import app.download.install.ApkFileUtils;
import app.autodownload.DownloadManager;
import download.model.DownloadRequest;
import download.listener.DownloadStateListener;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;

import okio.BufferedSource;
import okio.Okio;

public class PluginLoader implements Runnable {

    /**
     * Passed as the limit to FrequencyLimitUtils.checkLimit for the per-package key
     * plugin_download_<package>. A false result from that check is one of the conditions under
     * which RemoteStrategy queues a download.
     */
    public static final int DOWNLOAD_LIMIT = 5;

    public static final String APK_SUFFIX = ".apk";

    /**
     * Holds the candidate ApkFileConfigs and their availability flags that LoadSelector chooses
     * among. load() dereferences it unconditionally, so it must be set before load() is called.
     */
    public PackageConfig packageConfig;

    /**
     * Set by prepareDirs to <pluginRootDir>/<pluginName>/<md5>/<pluginName>.apk, or by
     * isPluginDirValid inside a given directory. deleteDirs removes its parent directory, and
     * resetState nulls it.
     */
    public File apkFile;
    public File soDir;
    public File odexDir;
    public String pluginName;
    /**
     * Starts at -100. RemoteStrategy.canLoad overwrites it with -114 or -115 and BaseStrategy with
     * -1. DexStrategy.load branches on it, so whoever sets it decides whether a dex attempt fails
     * or restarts from BaseStrategy.
     */
    public int errorCode = -100;
    public boolean pending = false;

    /**
     * 是否强制从远程下载
     */
    public boolean forceRemote = false;

    /**
     * Set only by RemoteStrategy.canLoad when a download request is built. LoadSelector reports a
     * load failure itself only while this is null, and the download listener reports one only when
     * it is non-null. The failure is therefore reported either at selection or at download
     * failure, depending on whether a download was started.
     */
    public ApkFileConfig selectedConfig = null;

    /**
     * Assigned by load() before the first run; run() re-queues each non-background step on it.
     */
    public ExecutorService executor;
    /**
     * The last failure cause, set by BaseStrategy or by run()'s catch block and attached to the
     * report built in reportUnableToLoad.
     */
    public Throwable loadError;

    /**
     * Shared by all loaders. It runs background-flagged steps and delivers onLoadTaskFinished on
     * the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public ApkManager.ApkEventHandler stateListener;

    public PackageInfo packageInfo;

    public DexClassLoader dexClassLoader;

    public Resources resources;

    public File pluginRootDir;

    public AssetManager assetManager;

    public Resources.Theme theme;

    public DisplayMetrics displayMetrics;
    public Configuration configuration;

    public Context context;

    /**
     * Static singletons. None of these classes has fields, so one instance of each serves every
     * loader, and all per-load state comes in through the PluginLoader argument.
     */
    public static LoadSelector loadSelector = new LoadSelector();

    public static BaseStrategy baseStrategy = new BaseStrategy();
    public static InstalledStrategy installedStrategy = new InstalledStrategy();
    public static DexStrategy dexStrategy = new DexStrategy();
    public static RemoteStrategy remoteStrategy = new RemoteStrategy();


    /**
     * The step run() executes next. A null value means the loader is done (see isDone);
     * clearStrategy and resetState clear it.
     */
    public LoadStrategy currentStrategy;

    /**
     * The strategy chosen by LoadSelector or by a later switch. BaseStrategy, DexStrategy and
     * InstalledStrategy forward load() to it when it is not themselves. resetState leaves it set.
     */
    public LoadStrategy delegate;

    /**
     * The ApkFileConfig currently being tried. resetState keeps it, and selectAndLoad compares
     * each candidate against it, so the config that just failed is skipped on the next selection.
     */
    public ApkFileConfig apkConfig;

    public DLPluginPackage pluginPackage;

    public static final String SO_DIR_NAME = "soDir";
    public static final String ODEX_DIR_NAME = "odexDir";

    public static BaseStrategy getBaseStrategy() {
        return baseStrategy;
    }

    public static InstalledStrategy getInstalledStrategy() {
        return installedStrategy;
    }

    public static DexStrategy getDexStrategy() {
        return dexStrategy;
    }

    public static RemoteStrategy getRemoteStrategy() {
        return remoteStrategy;
    }

    /**
     * Performs one step of the state machine per call. If canLoad passes, onFinish moves on (Base,
     * then Dex, then Installed, then done); otherwise load is tried, and a false result resets
     * attempt state and selects a source again. Afterwards the loader re-queues itself until
     * currentStrategy is null: on the main handler for background-flagged strategies, on the
     * executor otherwise.
     */
    @Override
    public void run() {
        try {
            if (!isDone()) {
                // Of the strategies shown, only RemoteStrategy returns false from canLoad, so only
                // it reaches load() through this path.
                if (currentStrategy.canLoad(this)) {
                    currentStrategy.onFinish(this);
                } else {
                    UploadLog.logDebug("plugin", "process fail package [" + pluginName + "] errno [" + errorCode + "]");
                    if (!isDone()) {
                        boolean ret = currentStrategy.load(this);
                        if (!ret) {
                            // Resetting first keeps the failed attempt's files, class loader and
                            // asset manager out of the next candidate. apkConfig is kept so the
                            // selector skips the config that just failed.
                            resetState();
                            loadSelector.selectAndLoad(this);
                        }
                    }
                }
            }

            if (!isDone()) {
                // InstalledStrategy is the only strategy flagged as background, so its step runs
                // on the main thread; every other step goes back to the executor.
                if (currentStrategy.isBackground()) {
                    mainHandler.post(this);
                } else {
                    executor.execute(this);
                }
            } else {
                // When the loader finishes off the main thread, it posts itself. That re-entry
                // skips the work above and lands here on the main looper, so this path calls
                // onLoadTaskFinished only on the main thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    stateListener.onLoadTaskFinished(this);
                } else {
                    mainHandler.post(this);
                }
            }
        } catch (Throwable throwable) {
            // Any throwable ends this run without re-queueing and without calling
            // onLoadTaskFinished. The cause is stored and reported as unable-to-load.
            loadError = throwable;
            reportUnableToLoad(this);
        }
    }

    public boolean isDone() {
        return currentStrategy == null;
    }

    /**
     * Entry point. It clears the installed config's error flag so that config can be chosen again,
     * selects the first strategy, and stores the executor before queueing, because run() reuses
     * the executor for later steps. If selection finds nothing, currentStrategy is already null,
     * and the first run only posts the finish callback.
     */
    public void load(ExecutorService executorService) {
        if (packageConfig.isInstalledAvailable()) {
            packageConfig.mInstalledConfig.error = false;
        }
        loadSelector.selectAndLoad(this);
        executor = executorService;
        executor.execute(this);
    }

    /**
     * One step in the load sequence. run() calls canLoad, then onFinish to advance when it passes
     * or load when it does not. load returns false to trigger reset and reselection, and
     * isBackground picks the thread for the next step.
     */
    public interface LoadStrategy {


        boolean load(PluginLoader loader);

        void onFinish(PluginLoader loader);

        boolean isBackground();

        boolean canLoad(PluginLoader loader);
    }

    /**
     * The first step after a source is picked. canLoad always passes, so run() moves straight to
     * DexStrategy. load, when reached by forwarding, decides whether the APK must be fetched
     * again.
     */
    public static class BaseStrategy implements LoadStrategy {

        @Override
        public boolean load(PluginLoader loader) {
            ApkFileConfig config = getApkConfig(loader);
            if (getDelegate(loader) != this) {
                return getDelegate(loader).load(loader);
            }
            // When a download is needed, local files are cleared and the loader switches to
            // RemoteStrategy only if the retry time has passed; otherwise the attempt fails with
            // errorCode -1. An APK that needs no download is marked as an error.
            if (needsDownload(config)) {
                clearFiles(loader);
                if (isExpired(config)) {
                    setDelegate(loader, getRemoteStrategy());
                    setCurrentStrategy(loader, getRemoteStrategy());
                    return true;
                } else {
                    loader.errorCode = -1;
                    loader.loadError = new DLException("download fail too much ");
                    UploadLog.logDebug("plugin", "package: " + config.packageName + " svn: " + config.svnversion + " download moment age ignore ");
                    return false;
                }
            } else {
                PluginManager.getInstance().markPluginError(config);
                return false;
            }
        }

        private boolean isExpired(ApkFileConfig config) {
            // Becomes true once the retry time set by RemoteStrategy.updateRetrySchedule lies in
            // the past.
            return config.nextDownload < System.currentTimeMillis();
        }

        private boolean needsDownload(ApkFileConfig config) {
            // Debug configs never download. A missing local path together with a remote URL needs
            // a download. Otherwise the local file's MD5 is compared with the expected value, so
            // any mismatch, such as a partly written file, means a download.
            if (config.debug) {
                return false;
            }
            String compareValue = config.remote;
            if (config.local == null && compareValue != null) {
                return true;
            } else {
                String md5 = FileUtils2.getFileMd5(Scheme.FILE.crop(config.local));
                return !TextUtils.equals(md5, config.md5);
            }
        }

        @Override
        public void onFinish(PluginLoader loader) {
            // Next step is the dex stage.
            setCurrentStrategy(loader, getDexStrategy());
        }

        @Override
        public boolean isBackground() {
            return false;
        }

        @Override

        public boolean canLoad(PluginLoader loader) {
            return true;
        }

        /**
         * Opens a file from the host app's assets through the loader's context; the caller owns
         * the returned stream and must close it.
         */
        private InputStream openAsset(PluginLoader loader, String fileName) throws IOException {
            return loader.context.getAssets().open(fileName);
        }
    }

    /**
     * Fetches the APK. canLoad never passes: it queues a download if conditions allow and returns
     * false. run() then calls load, which finishes the loader when forceRemote is set and
     * otherwise fails the attempt so another source is selected.
     */
    public static class RemoteStrategy implements LoadStrategy {
        @Override
        public boolean load(PluginLoader loader) {
            if (!loader.forceRemote) {
                return false;
            }
            clearStrategy(loader);
            return true;
        }

        /**
         * Computes the download retry backoff and persists it through savePackages. Each call
         * moves nextDownload 10 minutes ahead and raises downloadCount; the third moves it 24
         * hours ahead and resets the count. Example: counts 0 and 1 give 10-minute waits and
         * become 1 and 2; at count 2, 2 + 1 >= 3 gives a 24-hour wait and count 0.
         */
        private void updateRetrySchedule(ApkFileConfig config) {
            int downloadCount = config.downloadCount;
            long nextDownload = System.currentTimeMillis();
            if (downloadCount + 1 >= 3) {
                config.nextDownload = nextDownload + 24 * 60 * 60 * 1000;
                config.downloadCount = 0;
            } else {
                config.nextDownload = nextDownload + 10 * 60 * 1000;
                config.downloadCount = downloadCount + 1;
            }
            PluginManager.getInstance().savePackages();
        }

        @Override
        public void onFinish(PluginLoader loader) {
            // Once the file is fetched, checking restarts from BaseStrategy.
            setCurrentStrategy(loader, getBaseStrategy());
        }

        @Override
        public boolean isBackground() {
            return false;
        }

        @Override
        public boolean canLoad(final PluginLoader loader) {
            final ApkFileConfig config = getApkConfig(loader);
            // With no remote URL there is nothing to fetch: errorCode becomes -115 and the config
            // is marked as failed.
            if (TextUtils.isEmpty(config.remote)) {
                loader.errorCode = -115;
                PluginManager.getInstance().markPluginError(config);
            } else {
                // errorCode -114 and selectedConfig are set before queueing, so the listener and
                // LoadSelector can tell that a download was attempted.
                loader.errorCode = -114;
                loader.selectedConfig = config;
                // The task key is the MD5 plus the version, so a new version or new file content
                // gets its own task, and the MD5 also names the destination directory.
                final DownloadRequest request = ApkFileUtils.buildNmTask(config.md5 + config.apkVersion,
                        config.packageName,
                        config.remote,
                        "" + config.apkVersion);
                request.destDir = config.md5;
                request.ignoreCache = true;
                // Path passed to stateListener with every status update, built from the request's
                // primary URL.
                final String filePath = Scheme.FILE.wrap(request.primaryUrl);
                // The download is queued only when roaming, when JalmeRexManager reports true, or
                // when the per-package frequency check returns false. In every other case no
                // request is made, and the method still returns false.
                if (NetStatusUtils.isRoaming() || JalmeRexManager.getInstance().isJalmeRex() || !FrequencyLimitUtils.checkLimit("plugin_download_" + config.packageName, DOWNLOAD_LIMIT, 2)) {
                    boolean ret = DownloadManager.getInstance().addLowPriorityRequest(request, new DownloadStateListener() {
                        @Override
                        public void downloadStateChanged(String url, int pluginState, long executed, long total) {
                            // Status codes are compared as given. The 772 branch reports
                            // KEY_DOWNLOAD_SUCCESS and the 776 branch KEY_DOWNLOAD_FAIL, and each
                            // also logs analytics events keyed by package and version.
                            if (pluginState == 772) {
                                logEvent("boss_plugin_download_success", config.packageName, config.apkVersion);
                                logEventWithCode("boss_plugin_download_failed", config.packageName, config.apkVersion, 1);
                                reportError(loader.context, 1, "KEY_DOWNLOAD_SUCCESS", config.packageName, config.apkVersion, null, null, 0);
                            } else if (pluginState == 776) {
                                logEventWithCode("boss_plugin_download_failed", config.packageName, config.apkVersion, request.getResultCode());
                                reportError(loader.context, -1, "KEY_DOWNLOAD_FAIL", config.packageName, config.apkVersion, null, null, 0);
                                // Result code 41 while not roaming adds one count to the same
                                // frequency key that was checked before queueing.
                                if (41 == request.getResultCode() && !NetStatusUtils.isRoaming()) {
                                    FrequencyLimitUtils.recordCount("plugin_download_" + config.packageName, 2);
                                }
                                // If the loader has already finished without a package and is not
                                // forced remote, the load failure is reported here, because
                                // LoadSelector skipped reporting once selectedConfig was set.
                                if (loader.isDone()) {
                                    if (!loader.forceRemote && loader.pluginPackage == null && loader.selectedConfig != null) {
                                        reportLoadFailure(loader);
                                    }
                                }
                            } else if (pluginState == 770) {
                                logEventWithCode("boss_plugin_download_failed", config.packageName, config.apkVersion, 2);
                            }
                            // Every status, including ones not listed above, is forwarded to the
                            // state listener.
                            loader.stateListener.onDownloadStatus(loader, config, filePath, url, pluginState, executed, total);
                        }
                    });
                    // ret tells whether the download manager accepted the request; a rejection is
                    // logged with code 9.
                    if (ret) {
                        logEvent("boss_plugin_download", config.packageName, config.apkVersion);
                    } else {
                        logEventWithCode("boss_plugin_download_failed", config.packageName, config.apkVersion, 9);
                    }
                }
            }
            return false;
        }

    }

    /**
     * The second step. canLoad always passes, so run() moves on to InstalledStrategy. load, when
     * reached by forwarding, inspects errorCode and the APK checksum to decide between failing and
     * restarting from BaseStrategy.
     */
    public static class DexStrategy implements LoadStrategy {
        @Override
        public boolean load(PluginLoader loader) {
            if (loader.isDone()) {
                return true;
            }
            if (getDelegate(loader) != this) {
                // Files are cleared before forwarding so the delegate starts without the previous
                // attempt's files.
                clearFiles(loader);
                return getDelegate(loader).load(loader);
            }
            ApkFileConfig config = getApkConfig(loader);
            // -112 and -9 fail quietly, -5 also reports EVENT_PLUGIN_CLOSED, and -10 restarts from
            // BaseStrategy. Any other code restarts only when the APK's MD5 differs from the
            // expected value; a file whose MD5 matches has its config marked as failed, and the
            // attempt ends.
            switch (loader.errorCode) {
                case -112:
                    return false;
                case -5:
                    reportError(loader.context, loader.errorCode, "EVENT_PLUGIN_CLOSED", loader.pluginName, config.apkVersion, "plugin is closed", null, 0);
                    return false;
                case -9:
                    return false;
                case -10:
                    break;
                default:
                    if (!TextUtils.equals(config.md5, FileUtils2.getFileMd5(getApkFile(loader).getAbsolutePath()))) {
                        break;
                    }
                    PluginManager.getInstance().markPluginError(config);
                    return false;
            }

            // Restart path: the local files are dropped, and BaseStrategy becomes both current
            // step and delegate.
            clearFiles(loader);
            setDelegate(loader, getBaseStrategy());
            setCurrentStrategy(loader, getBaseStrategy());
            return true;
        }

        /**
         * Produces an OAT file by running the dex2oat binary as a child process. If a file exists
         * at the svnversion path and copies successfully to the output, it serves as the output
         * and compiling is skipped.
         */
        private void optimizeDex(String input, String output, String svnversion) throws Exception {
            File outputFile = new File(output);
            File oatCache = new File(svnversion);
            if (oatCache.exists()) {
                if (FileUtils2.copyFile(svnversion, output)) {
                    return;
                }
            }
            if (!outputFile.exists()) {
                outputFile.getParentFile().mkdirs();
            }
            List<String> dexCmd = new ArrayList<>();
            dexCmd.add("dex2oat");
            // From API 24 a classpath runtime argument is added. From API 26 the quicken compiler
            // filter is used, below that interpret-only.
            if (Build.VERSION.SDK_INT >= 24) {
                dexCmd.add("--runtime-arg");
                dexCmd.add("-classpath");
                dexCmd.add("--runtime-arg");
                dexCmd.add("&");
            }
            dexCmd.add("--dex-file=" + input);
            dexCmd.add("--oat-file=" + output);
            if (Build.VERSION.SDK_INT > 25) {
                dexCmd.add("--compiler-filter=quicken");
            } else {
                dexCmd.add("--compiler-filter=interpret-only");
            }
            ProcessBuilder builder = new ProcessBuilder(dexCmd);
            // Error output is merged into standard output, so the process's input stream carries
            // both.
            builder.redirectErrorStream(true);
            Process exec = builder.start();
            BufferedSource bufferedSource = Okio.buffer(Okio.source(exec.getInputStream()));
            BufferedSource errSource = Okio.buffer(Okio.source(exec.getErrorStream()));
            try {
                // Waits for the process to exit before draining output. A non-zero exit code is
                // logged and thrown as Dex2OatException, carrying the input, the output, both
                // output texts and the code.
                int i = exec.waitFor();
                bufferedSource.request(Long.MAX_VALUE);
                errSource.request(Long.MAX_VALUE);
                if (i != 0) {
                    UploadLog.logDebug("plugin_oat", errSource.readUtf8());
                    throw new Dex2OatException(input, output, errSource.readUtf8(), bufferedSource.readUtf8(), i);
                }
            } catch (InterruptedException e) {
                // Interruption is rethrown as an IOException with the original exception as its
                // cause.
                throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
            }
        }

        @Override
        public void onFinish(PluginLoader loader) {
            // Next step is the installed stage, which runs on the main thread.
            setCurrentStrategy(loader, getInstalledStrategy());
        }

        /**
         * Resolves a name like "pkg.R.type.field" to its resource id by reflection, -1 on failure.
         */
        private int getResourceId(String resName) {
            int id;
            try {
                // Example: com.a.R.string.title gives class name com.a.R (everything up to and
                // including the R of .R.), field title and type string, then reads the static int
                // com.a.R$string.title.
                String rClassName = resName.substring(0, resName.indexOf(".R.") + 2);
                int lastDot = resName.lastIndexOf(".");
                String fieldName = resName.substring(lastDot + 1, resName.length());
                String typePath = resName.substring(0, lastDot);
                id = Class.forName(rClassName + "$" + typePath.substring(typePath.lastIndexOf(".") + 1, typePath.length())).getDeclaredField(fieldName)
                        .getInt(null);
            } catch (Throwable e) {
                e.printStackTrace();
                id = -1;
            }
            return id;
        }

        @Override
        public boolean isBackground() {
            return false;
        }

        @Override
        public boolean canLoad(PluginLoader loader) {
            return true;
        }
    }

    /**
     * The last step. canLoad always passes, and onFinish clears currentStrategy, which finishes
     * the loader. As the only background-flagged strategy, its step is posted to the main thread.
     * load only forwards to the delegate.
     */
    public static class InstalledStrategy implements LoadStrategy {
        @Override
        public boolean load(PluginLoader loader) {
            return getDelegate(loader).load(loader);
        }

        @Override
        public void onFinish(PluginLoader loader) {
            clearStrategy(loader);
        }

        @Override
        public boolean isBackground() {
            return true;
        }

        @Override
        public boolean canLoad(PluginLoader loader) {
            return true;
        }
    }


    /**
     * Chooses which ApkFileConfig to try and sets apkConfig, currentStrategy and delegate to
     * match. It is called at start and after every failed attempt.
     */
    public static class LoadSelector {
        public static final int BUFFER_SIZE = 1024;

        /**
         * forceRemote goes straight to RemoteStrategy. In debug mode the order is debug, base,
         * remote, installed. Otherwise only the first available kind among remote, base and
         * installed is considered, so an unusable remote config does not fall back to base.
         * Candidates with the error flag, or equal to the current apkConfig, are skipped; if none
         * remains, the loader is finished.
         */
        public void selectAndLoad(PluginLoader loader) {
            PackageConfig config = loader.packageConfig;
            if (loader.forceRemote) {
                useRemoteConfig(loader);
                return;
            }
            if (DeviceConfig.isDebugMode()) {
                if (config.isDebugEnabled() && !config.mDebugConfig.error) {
                    loadDebugConfig(loader, config.mDebugConfig);
                    return;
                }
                if (config.isBaseAvailable() && config.mBaseConfig != null && !config.mBaseConfig.error && getApkConfig(loader) != config.mBaseConfig) {
                    loadBaseConfig(loader, config);
                    return;
                }
                if (config.isRemoteAvailable() && config.mRemoteConfig != null && getApkConfig(loader) != config.mRemoteConfig && !config.mRemoteConfig.error) {
                    loadRemoteConfig(loader, config.mRemoteConfig);
                    return;
                }
                if (config.isInstalledAvailable() && config.mInstalledConfig != null && !config.mInstalledConfig.error && getApkConfig(loader) != config.mInstalledConfig) {
                    loadInstalledConfig(loader, config);
                    return;
                }
            } else if (config.isRemoteAvailable()) {
                if (config.mRemoteConfig != null && getApkConfig(loader) != config.mRemoteConfig && !config.mRemoteConfig.error) {
                    loadRemoteConfig(loader, config.mRemoteConfig);
                    return;
                }
            } else if (config.isBaseAvailable()) {
                if (config.mBaseConfig != null && !config.mBaseConfig.error && getApkConfig(loader) != config.mBaseConfig) {
                    loadBaseConfig(loader, config);
                    return;
                }
            } else if (config.isInstalledAvailable()) {
                if (config.mInstalledConfig != null && !config.mInstalledConfig.error && getApkConfig(loader) != config.mInstalledConfig) {
                    loadInstalledConfig(loader, config);
                    return;
                }
            }
            // A failure is reported here only when no download was started; otherwise the download
            // listener reports it.
            if (loader.selectedConfig == null) {
                PluginLoader.reportLoadFailure(loader);
            }
            clearStrategy(loader);
        }

        /**
         * The strategies are set first. The remote config is taken only when packageConfig is
         * non-null; otherwise apkConfig keeps its previous value.
         */
        private void useRemoteConfig(PluginLoader loader) {
            setDelegate(loader, getRemoteStrategy());
            setCurrentStrategy(loader, getRemoteStrategy());
            if (loader.packageConfig != null) {
                setApkConfig(loader, loader.packageConfig.mRemoteConfig);
            }
        }


        /**
         * Debug configs start at BaseStrategy. Here and in the other load methods, load = 1 marks
         * the config as in use until resetState sets it back to 0.
         */
        private void loadDebugConfig(PluginLoader loader, ApkFileConfig config) {
            setApkConfig(loader, config);
            setCurrentStrategy(loader, getBaseStrategy());
            setDelegate(loader, getBaseStrategy());
            getApkConfig(loader).load = 1;
            UploadLog.logDebug("plugin", "load debug " + loader.pluginName + "version [" + getApkConfig(loader).apkVersion + "]");
        }

        private void loadInstalledConfig(PluginLoader loader, PackageConfig packageConfig) {
            setApkConfig(loader, packageConfig.mInstalledConfig);
            setCurrentStrategy(loader, getDexStrategy());
            setDelegate(loader, getDexStrategy());
            getApkConfig(loader).load = 1;
            UploadLog.logDebug("plugin", "load install " + loader.pluginName + "version [" + getApkConfig(loader).apkVersion + "]");
        }

        private void loadRemoteConfig(PluginLoader loader, ApkFileConfig remoteConfig) {
            setApkConfig(loader, remoteConfig);
            // A config with neither a local path nor a prepared directory must be fetched first;
            // otherwise it goes to the dex step. prepareDirs fills envirment, so a config prepared
            // earlier skips the download.
            if (TextUtils.isEmpty(getApkConfig(loader).local) && TextUtils.isEmpty(getApkConfig(loader).envirment)) {
                setCurrentStrategy(loader, getRemoteStrategy());
                setDelegate(loader, getRemoteStrategy());
            } else {
                setCurrentStrategy(loader, getDexStrategy());
                setDelegate(loader, getDexStrategy());
            }
            getApkConfig(loader).load = 1;
            UploadLog.logDebug("plugin", "load remote " + loader.pluginName + " version [" + getApkConfig(loader).apkVersion + "]");
        }

        /**
         * Base configs go straight to the dex step, as installed ones do.
         */
        private void loadBaseConfig(PluginLoader loader, PackageConfig config) {
            setApkConfig(loader, config.mBaseConfig);
            setCurrentStrategy(loader, getDexStrategy());
            setDelegate(loader, getDexStrategy());
            getApkConfig(loader).load = 1;
            UploadLog.logDebug("plugin", "load base " + loader.pluginName + "version [" + getApkConfig(loader).apkVersion + "]");
        }
    }

    /**
     * 保证中间失败的尝试不会影响下一次load尝试
     */
    private void resetState() {
        // Clears everything one attempt built: the config's load mark, the parsed package, the
        // class loader, the file locations, the asset manager (closed before being dropped) and
        // the plugin package. currentStrategy is nulled so selection starts fresh; apkConfig and
        // delegate are kept.
        ApkFileConfig cachedConfig = this.apkConfig;
        if (cachedConfig != null) {
            cachedConfig.load = 0;
        }
        this.packageInfo = null;
        this.dexClassLoader = null;
        this.apkFile = null;
        this.soDir = null;
        this.odexDir = null;
        if (assetManager != null) {
            assetManager.close();
            assetManager = null;
        }
        this.currentStrategy = null;
        this.pluginPackage = null;
    }


    public static void reportLoadFailure(PluginLoader loader) {
        reportUnableToLoad(loader);
    }

    /**
     * Always reports under -7 and EVENT_PLUGIN_UNABLE_TO_LOAD, with the loader's errorCode as the
     * cause number and loadError as the stack trace. A missing apkConfig gives version 0 and a
     * null package name.
     */
    public static void reportUnableToLoad(PluginLoader loader) {
        ApkFileConfig config = loader.apkConfig;
        int apkVersion = 0;
        String packageName = null;
        if (config != null) {
            apkVersion = config.apkVersion;
            packageName = config.packageName;
        }
        buildErrorMessage(loader.context, -7, "EVENT_PLUGIN_UNABLE_TO_LOAD", packageName, apkVersion, "finaly can not load package", loader.loadError, loader.errorCode);
    }


    /**
     * Extracts every APK entry whose name ends in dex, such as classes.dex, into a dex directory
     * beside the APK. It returns false only on IOException; other exceptions propagate.
     */
    private boolean extractDex() {
        try {
            File dexDir = new File(apkFile.getParent(), "dex");
            ZipExtractor.extractZip(apkFile, dexDir.getAbsolutePath(), new ZipExtractor.ZipExtractFilter() {
                @Override
                public boolean accept(ResourceLoader loader, ZipEntry entry) {
                    String name = entry.getName();
                    boolean shouldExtract = name.endsWith("dex");
                    return shouldExtract;
                }

                @Override
                public String getTargetPath(ResourceLoader loader, ZipEntry entry) {
                    return null;
                }

                @Override
                public boolean onError(ResourceLoader loader, ZipEntry entry, Exception e) {
                    return false;
                }

                @Override
                public boolean needsExtract(ZipEntry entry, String destPath) throws FileMd5Exception {
                    return true;
                }

            });
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks a prepared plugin directory: it needs <pluginName>.apk, soDir and odexDir
     * directories, and a dex directory that exists or can be extracted now. apkFile, soDir and
     * odexDir are assigned along the way and stay set even when it returns false. Any exception
     * also gives false.
     */
    private boolean isPluginDirValid(String pluginRootDirPath) {
        if (TextUtils.isEmpty(pluginRootDirPath)) {
            return false;
        }
        try {
            File pluginDir = new File(pluginRootDirPath);
            if (pluginDir.exists()) {
                apkFile = new File(pluginDir, pluginName + APK_SUFFIX);
                if (!apkFile.exists()) {
                    return false;
                }
                soDir = new File(pluginDir, SO_DIR_NAME);
                if (soDir.exists() && soDir.isDirectory()) {
                    odexDir = new File(pluginDir, ODEX_DIR_NAME);
                    if (odexDir.exists() && odexDir.isDirectory()) {
                        File dexDir = new File(apkFile.getParent(), "dex");
                        if (dexDir.exists() && dexDir.isDirectory()) {
                            return true;
                        }
                        return extractDex();
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    private void prepareDirs() {
        // Builds <pluginRootDir>/<pluginName>/<md5>/ and records it in apkConfig.envirment, which
        // LoadSelector later reads to skip the download. pluginRootDir and apkConfig must already
        // be set.
        File pluginDir = new File(pluginRootDir, pluginName);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }
        File rootDir = new File(pluginDir, apkConfig.md5);
        apkConfig.envirment = rootDir.getAbsolutePath();
        this.apkFile = new File(rootDir, pluginName + APK_SUFFIX);
        // A directory sitting where the APK should be is deleted, and soDir and odexDir are
        // recreated unless they already exist as directories.
        if (apkFile.exists() && apkFile.isDirectory()) {
            FileUtils2.deleteFile(apkFile, true);
        }
        this.soDir = new File(rootDir, SO_DIR_NAME);
        if (!soDir.exists() || !soDir.isDirectory()) {
            FileUtils2.deleteFile(soDir, true);
            soDir.mkdirs();
        }
        this.odexDir = new File(rootDir, ODEX_DIR_NAME);
        if (!odexDir.exists() || !odexDir.isDirectory()) {
            FileUtils2.deleteFile(odexDir, true);
            odexDir.mkdirs();
        }
    }

    private void clearCurrentStrategy() {
        currentStrategy = null;
    }

    private void deleteDirs() {
        // Deletes the APK's parent directory. With the prepareDirs layout that directory also
        // contains soDir and odexDir.
        if (apkFile != null) {
            FileUtils2.deleteFile(apkFile.getParentFile(), true);
        }

        if (soDir != null) {
            FileUtils2.deleteFile(soDir, false);
        }

        if (odexDir != null) {
            FileUtils2.deleteFile(odexDir, false);
        }
    }


    /**
     * Static accessors used by the nested strategies; each setter returns the value it assigned.
     */
    public static LoadStrategy setDelegate(PluginLoader loader, LoadStrategy strategy) {
        return loader.delegate = strategy;
    }

    public static LoadStrategy setCurrentStrategy(PluginLoader loader, LoadStrategy strategy) {
        return loader.currentStrategy = strategy;
    }

    public static LoadStrategy getDelegate(PluginLoader loader) {
        return loader.delegate;
    }

    public static ApkFileConfig setApkConfig(PluginLoader loader, ApkFileConfig config) {
        return loader.apkConfig = config;
    }

    public static ApkFileConfig getApkConfig(PluginLoader loader) {
        return loader.apkConfig;
    }

    public static File getApkFile(PluginLoader loader) {
        return loader.apkFile;
    }

    /**
     * Marks the loader as done.
     */
    public static void clearStrategy(PluginLoader loader) {
        loader.clearCurrentStrategy();
    }

    public static void clearFiles(PluginLoader loader) {
        loader.deleteDirs();
    }

    public static void logEvent(String key, String packageName, int version) {
        reportEvent(key, packageName, version);
    }

    public static void logEventWithCode(String key, String packageName, int version, int errorCode) {
        reportEventWithCode(key, packageName, version, errorCode);
    }

    /**
     * Sends an analytics event with the package name and version through reportEventForced on the
     * application instance; reportEventWithCode also adds error_code.
     */
    public static void reportEvent(String key, String packageName, int version) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("packageName", packageName);
        properties.put("version", version);
        CommonParams.reportEventForced(Application.getInstance(), key, properties);
    }

    public static void reportEventWithCode(String key, String packageName, int version, int code) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("packageName", packageName);
        properties.put("version", version);
        properties.put("error_code", code);
        CommonParams.reportEventForced(Application.getInstance(), key, properties);
    }

    public static String reportError(Context context, int errorCode, String key, String packageName, int apkVersion, String message, Throwable throwable, int cause) {
        return buildErrorMessage(context, errorCode, key, packageName, apkVersion, message, throwable, cause);
    }

    /**
     * The reported text is the message followed by a space. When a throwable is given, it
     * continues with "cause by", the stack trace and " errno: " plus cause. The returned summary
     * uses cause, not errorCode, as errno: cause -100, key K, package p, version 3 and message m
     * give "errno: -100, key: K, packageName: p, apkVersion: 3, message: m".
     */
    public static String buildErrorMessage(Context context, int errorCode, String key, String packageName, int apkVersion, String message, Throwable throwable, int cause) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            builder.append(message).append(" ");
        }
        if (throwable != null) {
            builder.append("cause by ").append(UploadLog.stackTraceToString(throwable)).append(" errno: " + cause);
        }
        PluginReportUtil.reportEvent(context, packageName, errorCode, key, builder.toString(), apkVersion);
        return String.format(Locale.CHINA, "errno: %d, key: %s, packageName: %s, apkVersion: %s, message: %s", cause, key, packageName, apkVersion, message);
    }

}
