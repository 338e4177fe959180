/*
 * Buffers log records in memory and appends them to one text file per process and day, then packs
 * the log directories into archives and posts them to a remote address. Every logging call builds
 * a LogRecord and passes it to addLog2. That method either writes at once under the pendingLogs
 * monitor, or queues the record from a CPU-pool task. A queue of more than ten records flushes
 * immediately; otherwise a delayed flush is rescheduled through TaskScheduler. Class loading runs
 * init, which fixes the line-header fields and paths and subscribes to remote-config events; a new
 * upload key there triggers a zip-and-post of the collected files. Manual uploads go through
 * packAndUpload, which compresses the online log directory and posts it to the configured address.
 */
package app.log.upload;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.article.meta.RemoteConfigHelper;
import app.cache.AccountManager;
import app.cache.item.NewsItemCacheManager;
import app.core.context.AppInstance;
import app.device.AppVersionUtil;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.log.TraceLogger;
import app.net.config.NetConfigApplier;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.valtalio.CommonParams;
import app.plugin2.PluginConfigDumper;
import app.prefs.AppPreferences;
import app.prefs.RockStore;
import app.proxy.BlockCanaryConfig;
import app.rx.StickyEventBus;
import app.storage.StoragePaths;
import app.task.pool.RunnableThreadPool;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.user.session.UserInfoManager;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.util.StorageUtils;
import app.netutil.StringUtils;
import net.obmebex.NetSpeedMonitor;
import tips.toast.TipsToast2;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.dns.PriorityDns;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日志上传
 */
public class UploadLog {
    public static final boolean verboseEnabled = MobileUtil.isDebugMode() && false;
    public static final String TAG = "UploadLog";
    /**
     * Copied from the debug-mode flag in init; it picks the edition label written into every line.
     */
    public static boolean isDebug = false;
    /**
     * Records waiting to be written. Adding a record, checking the size and writing all happen
     * while holding this list's own monitor. writeLogToFile3 clears the list only after the batch
     * has been written and flushed.
     */
    public static final List<LogRecord> pendingLogs = new LinkedList<>();
    public static String onlineLogDirName = "onlinelog";
    public static String log4logName = "log4log";
    /**
     * Used as the cap only in debug mode; in release deleteOldLogs takes the cap from the remote
     * upload-log size instead.
     */
    public static int maxLogFiles = 30;//保留日志文件最大数
    /**
     * Set by initLogPaths to the cache path plus onlineLogDirName. The daily log files and logcat
     * dumps are written here, and packAndUpload archives this directory.
     */
    public static String logDir;
    /**
     * Directory for the small self-log written by writeLog4Log, which records creation and
     * deletion of the main log files.
     */
    public static String log4logDir;
    /**
     * Holds the tag TaskScheduler.postDelayed returned for the pending delayed flush, so the next
     * queued record can cancel that timer before posting a new one.
     */
    public static String userTag;
    public static boolean isLite;
    public static int versionCode;
    public static String edition;
    public static String platformVersion;
    /**
     * When true, each line carries the marker P, which takes precedence over the lite marker.
     */
    public static boolean patched = false;
    /**
     * Volatile so that stopLogcat on another thread is seen by the read loop in captureLogcat; it
     * also makes a second capture return while one is running.
     */
    public static volatile boolean logcatRunning;
    /**
     * Reassigned on every writeLogToFile3 call and closed in its finally block, so it is only
     * meaningful during that call.
     */
    public static FileWriter currentWriter = null;
    public static Object lock = new Object();
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each pool thread gets its
     * own instance for the day stamp in file names.
     */
    public static ThreadLocal<SimpleDateFormat> fileDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return newFileDateFormat();
        }
    };
    /**
     * Per-thread formatter for the time-of-day prefix with milliseconds, giving text such as
     * 14:03:07:250.
     */
    public static ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return newTimeFormat();
        }
    };
    /**
     * Guards uploadLogFilesWithTips against starting a second manual upload while one is still in
     * its task.
     */
    public static boolean uploading = false;
    /**
     * 将待写日志写入文件的定时任务
     */
    public static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_task") {
                @Override
                public void run() {
                    UploadLog.logMessage("timer task start run");
                    flushPendingLogs();
                }
            });
        }
    };

    static {
        // Runs when the class first loads, so the header fields and log paths are set before any
        // logging method formats a line.
        init();
    }

    /**
     * Writes the buildDeviceInfo text to device_info.txt under the root directory, replacing any
     * earlier copy because append is false. It returns null when the write fails, so callers
     * simply leave it out of the file list.
     */
    public static File createDeviceInfoFile() {
        String path = StoragePaths.rootDir + "device_info.txt";
        File ret = null;
        String info = buildDeviceInfo();
        if (FileUtils2.writeFile(path, info, false)) {
            ret = new File(path);
        }
        return ret;
    }

    /**
     * Writes the DNS dump and this process's traffic per interface to net_info.txt, replacing any
     * earlier copy. It returns null when the write fails.
     */
    public static File createNetInfoFile() {
        String path = StoragePaths.rootDir + "net_info.txt";
        File ret = null;
        StringBuilder netInfo = new StringBuilder();
        // Dividing by 1024 twice converts each byte count to megabytes for the M label.
        netInfo.append("dnsinfo:")
                .append("\n")
                .append( PriorityDns.INSTANCE.dump())
                .append("\n本次进程流量消耗：\n")
                .append("\twifi：")
                .append(NetSpeedMonitor.getInstance().getBytes("wifi")/1024/1024)
                .append(" M\n")
                .append("\tgsm：")
                .append(NetSpeedMonitor.getInstance().getBytes("gsm")/1024/1024)
                .append(" M\n");
        if (FileUtils2.writeFile(path, netInfo.toString(), false)) {
            ret = new File(path);
        }
        return ret;
    }

    /**
     * Builds one labelled line per property, each ending in a newline, covering screen, system,
     * CPU, memory, device identifiers, install and build details.
     */
    public static String buildDeviceInfo() {
        int screenWidth = MobileUtil.getScreenWidth();
        int screenHeight = MobileUtil.getDisplayHeight();
        float density = AppInstance.getApplication().getResources().getDisplayMetrics().density;
        int densityDpi = AppInstance.getApplication().getResources().getDisplayMetrics().densityDpi;
        StringBuilder sb = new StringBuilder(1024);
        // The dp values round to the nearest whole number by adding 0.5 before the int cast. For
        // example, 1080 px at density 2.75 gives 392.7 + 0.5 = 393.2, which becomes 393.
        return sb.append("屏幕宽度(px)：").append(screenWidth).append("\n").append("屏幕高度(px)：").append(screenHeight).append("\n")
                .append("屏幕density：").append(density).append("\n").append("屏幕dpi：").append(densityDpi).append("\n")
                .append("屏幕宽度(dp)：").append((int) ((screenWidth / density) + 0.5f)).append("\n").append("屏幕高度(dp)：")
                .append((int) ((screenHeight / density) + 0.5f)).append("\n").append("屏幕英寸：：").append(MobileUtil.getScreenInches(AppInstance.getApplication()))
                .append("\n").append("手机型号：").append(Build.MODEL).append("\n").append("手机品牌：").append(Build.BRAND).append("\n")
                .append("系统版本(VERSION.SDK_INT)：").append(Build.VERSION.SDK_INT).append("\n").append("系统版本(VERSION.RELEASE)：")
                .append(MobileUtil.getOsRelease()).append("\n").append("ROM信息：").append(MobileUtil.getAppConfigValue()).append("\n").append("CPU架构：")
                .append(MobileUtil.getCpuLevel()).append("\n").append("CPU型号：").append(MobileUtil.cpuProcessor).append("\n").append("CPU特性：")
                .append(MobileUtil.cpuFeatures).append("\n").append("CPU硬件支持：").append(MobileUtil.cpuHardware).append("\n").append("基带：")
                .append(MobileUtil.getBasebandVersion()).append("\n").append("CPU核心数：").append(MobileUtil.getCpuCoreCount()).append("\n")
                .append("RAM内存大小：").append(DeviceUtils2.getTotalMemory()).append("\n").append("IMEI：").append(DeviceUtils2.getImei()).append("\n")
                .append("ORIGIN_IMEI：").append(DeviceUtils2.getOriginImei()).append("\n").append("AndroidID：").append(MobileUtil.getAndroidId(AppInstance.getApplication()))
                .append("\n").append("IMSI：").append(DeviceUtils2.getFixedImsi()).append("\n").append("UUID：")
                .append(StringUtils.safeString(AppPreferences.getGlobalUuid())).append("\n").append("VARIABLEIMSI：").append(DeviceUtils2.getImsi())
                .append("\n").append("BuildType：").append("XIAOMI_1006" + StringUtils.formatBuildType("release")).append("\n").append("InstallTime：")
                .append(MobileUtil.formatTime("yyyy/MM/dd HH:mm:ss", MobileUtil.getApkLastModified())).append("\n").append("BuildTime：")
                .append(MobileUtil.formatTime("yyyy/MM/dd HH:mm:ss", MobileUtil.getBootTime())).append("\n").append("PatchVer：")
                .append(AppVersionUtil.isPatchBuild()).append("\n").append("TargetApi：")
                .append(MobileUtil.getTargetSdkVersion()).append("\n").append("VersionCode：")
                .append(MobileUtil.getAppVersionCode()).append("\n")
                .append("ChromeVersion: ").append(DeviceUtils2.getAppVersionCode()).append("\n")
                .append("FingerPrint: ").append(Build.FINGERPRINT).append("\n")
                .append(NewsInstallChannelUtil.getBuildTag())
                .append("\n").toString();
    }

    /**
     * Accessor addLog2 uses when it posts the delayed flush to TaskScheduler.
     */
    public static Runnable getUploadTask() {
        return uploadTask;
    }

    /**
     * Gathers the log, cache, database, preference and trace locations that exist, plus the asset
     * pseudo-paths. It then adds the generated device, plugin and network info files and the
     * block-monitor log path.
     */
    public static List<File> collectLogFiles() {
        // The entries starting with file:/asset/ are not real paths on disk; the prefix check
        // below keeps them even though exists() is false for them.
        String[] srcPaths = {StoragePaths.newsLogDir, StoragePaths.logDir, NewsItemCacheManager.CACHE_DIR, StoragePaths.onlineLogDir, StoragePaths.log4LogDir,
                             StoragePaths.onlineLog4AdDir, StoragePaths.onlineLog4VideoDir, StoragePaths.shellLogDir, NetConfigApplier.createNetLogPath(),
                             Application.getInstance().getDatabasePath("dumy").getParentFile().toString(), Application.getInstance().getApplicationInfo().dataDir + "/shared_prefs",
                             "file:/asset/svn.ini", "file:/asset/dexes.ini", StoragePaths.userActionTraceDir, Environment.getExternalStorageDirectory() + RockStore.ROOT_DIR,
                             Environment.getExternalStorageDirectory() + "/Acme/AcmeReader/installhistory/"};
        List<File> result = new ArrayList<>();
        for (String srcPath : srcPaths) {
            File srcFile = new File(srcPath);
            // Any path that neither exists nor carries the asset prefix is left out, so missing
            // directories never reach the compressor.
            if (srcFile.exists() || srcFile.getPath().startsWith("file:/asset/")) {
                // The trace-directory constant ends in a slash, while File.getPath drops a
                // trailing separator, so a slash is appended before comparing. When file logging
                // is on, the directory is replaced by whatever reverseLogFiles returns for it.
                if ((TraceLogger.fileLogging) && (StoragePaths.userActionTraceDir.equals(srcFile.getPath() + "/"))) {
                    srcFile = TraceLogger.reverseLogFiles(srcFile, TraceLogger.userActionDir);
                }
                result.add(srcFile);
            }
        }
        // device portrait
        File deviceFile = createDeviceInfoFile();
        if (deviceFile != null) {
            result.add(deviceFile);
        }

        File pluginInfo = createPluginInfoFile();
        if (pluginInfo != null) {
            result.add(pluginInfo);
        }

        // The block-monitor path is added only when it is non-empty; whether it exists is not
        // checked here.
        String lastBlockInfo = BlockCanaryConfig.getLogDirectory();
        if (!TextUtils.isEmpty(lastBlockInfo)) {
            result.add(new File(lastBlockInfo));
        }

        File netInfo = createNetInfoFile();
        if (netInfo != null) {
            result.add(netInfo);
        }
        return result;
    }

    /**
     * Day stamp for log file names, so a new file starts each day; Locale.US keeps the digits
     * ASCII whatever the device locale.
     */
    public static SimpleDateFormat newFileDateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    /**
     * Time-of-day with milliseconds, used as the prefix of each written line and of each self-log
     * line.
     */
    public static SimpleDateFormat newTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    }

    /**
     * Returns the calling thread's cached formatter, or a fresh uncached one if the slot holds
     * null.
     */
    public static SimpleDateFormat getFileDateFormat() {
        SimpleDateFormat format = fileDateFormat.get();
        if (format == null) {
            format = newFileDateFormat();
        }
        return format;
    }

    /**
     * Like collectLogFiles, but it adds the channel and upload-SDK log directories and a different
     * asset list, and it does not generate the network info file. compressAndUpload zips whatever
     * this returns.
     */
    public static List<File> collectUploadFiles() {
        String[] srcPaths = {
                StoragePaths.newsLogDir,
                StoragePaths.logDir,
                NewsItemCacheManager.CACHE_DIR,
                StoragePaths.onlineLogDir,
                StoragePaths.log4LogDir,
                StoragePaths.shellLogDir,
                StoragePaths.onlineLog4AdDir,
                StoragePaths.onlineLog4VideoDir,
                StoragePaths.onlineLog4ChannelDir,
                StoragePaths.onlineLog4UploadSdkDir,
                Application.getInstance().getDatabasePath("dumy").getParentFile().toString(),
                Application.getInstance().getApplicationInfo().dataDir + "/shared_prefs",
                "file:/asset/git.ini",
                "file:/asset/dexes.ini",
                NetConfigApplier.createNetLogPath(),
                StoragePaths.userActionTraceDir,
                Environment.getExternalStorageDirectory() + RockStore.ROOT_DIR,
                Environment.getExternalStorageDirectory() + "/Acme/AcmeReader/installhistory/"
        };
        List<File> result = new ArrayList<>();
        for (String srcPath : srcPaths) {
            File srcFile = new File(srcPath);
            // Same filter as collectLogFiles: only existing paths or asset pseudo-paths are kept.
            if (srcFile.exists() || srcFile.getPath().startsWith("file:/asset/")) {
                // Same trace-directory swap as in collectLogFiles, including the trailing-slash
                // comparison.
                if ((TraceLogger.fileLogging) && (StoragePaths.userActionTraceDir.equals(srcFile.getPath() + "/"))) {
                    srcFile = TraceLogger.reverseLogFiles(srcFile, TraceLogger.userActionDir);
                }
                result.add(srcFile);
            }
        }
        // device portrait
        File deviceFile = createDeviceInfoFile();
        if (deviceFile != null) {
            result.add(deviceFile);
        }

        File pluginInfo = createPluginInfoFile();
        if (pluginInfo != null) {
            result.add(pluginInfo);
        }

        String lastBlockInfo = BlockCanaryConfig.getLogDirectory();
        if (!TextUtils.isEmpty(lastBlockInfo)) {
            result.add(new File(lastBlockInfo));
        }
        return result;
    }

    /**
     * Same null fallback as getFileDateFormat, applied to the time-of-day formatter.
     */
    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat format = timeFormat.get();
        if (format == null) {
            format = newTimeFormat();
        }
        return format;
    }

    /**
     * The pruning cap is 30 in debug mode and the remote upload-log size otherwise. The deletion
     * itself runs later on the IO pool, not on the caller's thread.
     */
    public static void deleteOldLogs() {
        if (MobileUtil.isDebugMode()) {
            deleteOldLogFile(maxLogFiles, logDir);
        } else {
            int logSize = RemoteValuesHelper.getUploadLogSize();
            deleteOldLogFile(logSize, logDir);
        }
    }

    /**
     * The caller must hold the pendingLogs monitor, and both shown callers do. It opens the day's
     * file for this process on each call and writes all queued records in one batch. Every line in
     * the batch gets the flush time, not the record's own timestamp. If anything throws, the list
     * is not cleared, so those records are written again on the next flush.
     */
    public static void writeLogToFile3() {
        discardLog("->writeLogToFile()");
        StringBuilder sb = new StringBuilder(4096);
        try {
            Date logTime = new Date(System.currentTimeMillis());
            String fileDate = getFileDateFormat().format(logTime);
            // The path takes the form logDir/<process name>_<day>.txt. The process-name part keeps
            // each process in its own file, which ProcessLogFilter relies on when pruning.
            String logFilePath = logDir + File.separator + Application.getInstance().getCurrProcessName() + "_" + fileDate + ".txt";
            File logFile = new File(logFilePath);
            // The first write of a day for a process creates the file, notes the creation in the
            // self-log and starts pruning. Pruning therefore runs at most about once per day per
            // process.
            if (!logFile.exists()) {
                currentWriter = null;
                logFile = FileUtils2.createFile(logFilePath);
                writeLog4Log("create:" + logFilePath);
                currentWriter = new FileWriter(logFile);
                deleteOldLogs();
            } else {
                currentWriter = new FileWriter(logFile, true);
            }

            // The marker is P for a patch build, else H for the lite shell, else N.
            String logModel = patched ? "P" : (isLite ? "H" : "N");
            String timeString = getTimeFormat().format(logTime);
            // Each record produces: time
            // [marker]-[pid-threadId]-[platformVersion]-[level]-[edition]-[tag]message, then CRLF.
            // If a throwable is attached, its stack trace and another CRLF follow, and a blank
            // CRLF line ends the record.
            if ((pendingLogs != null) && (pendingLogs.size() > 0)) {
                for (LogRecord record : pendingLogs) {
                    if (record != null) {
                        sb.append(timeString).append(" [").append(logModel).append("]-[").append(record.pid).append("-")
                                .append(record.threadId).append("]-[").append(platformVersion).append("]-[")
                                .append(record.level).append("]-[").append(edition).append("]-[").append(record.tag)
                                .append("]").append(record.message).append("\r\n");
                        if (record.throwable != null) {
                            sb.append(stackTraceToString(record.throwable)).append("\r\n");
                        }
                        sb.append("\r\n");
                    }
                }
            }
            // The whole batch goes to the file in one write, so the records of one flush stay
            // together.
            currentWriter.write(sb.toString());
            currentWriter.flush();
            if (pendingLogs != null) {
                pendingLogs.clear();
            }
        } catch (Throwable ignored) {
            // 写入失败时不抛出，只关闭文件
        } finally {
            // Flush and close sit in separate try blocks, so a failing flush still lets the writer
            // be closed.
            try {
                if (currentWriter != null) {
                    currentWriter.flush();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            try {
                if (currentWriter != null) {
                    currentWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths follow StorageUtils.getCachePath at the moment of the call. That is why several
     * methods call this again before they use logDir.
     */
    public static void initLogPaths() {
        logDir = StorageUtils.getCachePath() + onlineLogDirName;
        log4logDir = StorageUtils.getCachePath() + log4logName;
    }

    /**
     * Counts every entry in logDir, including logcat dumps and subdirectories. It returns 0 when
     * the directory is missing, is a plain file, or cannot be listed.
     */
    public static int countLogFiles() {
        int count = 0;
        initLogPaths();
        File dir = new File(logDir);

        try {
            if ((dir.exists()) && (!dir.isFile())) {
                File[] files = dir.listFiles();
                if (files != null) {
                    count = files.length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Dumps the plugin configuration to plugin_info.txt, overwriting it; returns null if the write
     * fails.
     */
    public static File createPluginInfoFile() {
        String path = StoragePaths.rootDir + "plugin_info.txt";
        File ret = null;
        String info = PluginConfigDumper.dumpConfig();
        if (FileUtils2.writeFile(path, info, false)) {
            ret = new File(path);
        }
        return ret;
    }

    /**
     * Runs logcat -v time and copies at most the given number of lines into logcat_<day>.txt in
     * logDir, replacing that day's earlier dump. It blocks the calling thread until the limit is
     * reached, the stream ends or stopLogcat is called.
     */
    public static void captureLogcat(int lines) {
        // Returns at once while a capture is already in progress.
        if (logcatRunning) return;
        logcatRunning = true;
        Process p = null;
        BufferedReader reader = null;
        FileOutputStream fileOutputStream = null;
        try {
            ArrayList<String> logcatParams = new ArrayList<String>();
            logcatParams.add("logcat");
            logcatParams.add("-v");
            logcatParams.add("time");

            String[] argv = logcatParams.toArray(new String[logcatParams.size()]);
            p = Runtime.getRuntime().exec(argv);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;

            Date logTime = new Date(System.currentTimeMillis());
            String fileDate = getFileDateFormat().format(logTime);
            File logFile = FileUtils2.createFile(logDir + File.separator + "logcat_" + fileDate + ".txt");
            int index = 0;
            fileOutputStream = new FileOutputStream(logFile, false);
            String seperator = System.getProperty("line.separator");
            System.out.println("**********************************logcat begin***********************************");
            // The flag is tested before each read, so stopLogcat takes effect only between lines.
            // A loop waiting inside readLine ends once the next line arrives or the stream closes.
            while ((logcatRunning) && (((line = reader.readLine()) != null) && (index < lines))) {
                // The -v time output carries month and day but no year, so each line is prefixed
                // with the current year and a dash.
                fileOutputStream.write((new SimpleDateFormat("yyyy-").format(logTime) + line).getBytes());
                fileOutputStream.write(seperator.getBytes());
                index++;
            }
            System.out.println("**********************************logcat end***********************************");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                // Closing the three process streams and destroying the process ends the logcat
                // child instead of leaving it running.
                if (p != null) {
                    FileUtils2.closeQuietly((Closeable) p.getInputStream());
                    FileUtils2.closeQuietly(p.getOutputStream());
                    FileUtils2.closeQuietly((Closeable) p.getErrorStream());
                    p.destroy();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    /**
     * Clears the flag that the captureLogcat loop checks before each line.
     */
    public static void stopLogcat() {
        logcatRunning = false;
    }

    /**
     * Takes the queue lock and returns when the queue is empty. Otherwise it writes the batch. Any
     * failure is rethrown as a RuntimeException in debug mode and only printed in release.
     */
    public static void flushPendingLogs() {
        try {
            synchronized (pendingLogs) {
                if (pendingLogs.size() == 0) {
                    return;
                }
                writeLogToFile3();
            }
        } catch (Throwable t) {
            if (MobileUtil.isDebugMode()) {
                throw new RuntimeException("log to file error");
            } else {
                t.printStackTrace();
            }
        }
    }

    /**
     * Fixes the header fields used in every line, computes the log paths and, on a pool thread,
     * subscribes to the two kinds of remote-config event.
     */
    public static void init() {
        isDebug = MobileUtil.isDebugMode();
        versionCode = MobileUtil.getAppVersionCode();
        edition = isDebug ? "debugEdition" : "releaseEdition";
        // Combines the SDK version and the install channel, joined by _android_, into the platform
        // field of each line.
        platformVersion = MobileUtil.getSdkVersion() + "_android_" + MobileUtil.getAppChannel();

        patched = AppVersionUtil.isPatchBuild();
        // Lite mode holds only when the shell's lite state is the string 2.
        isLite = "2".equals(ShellConfig.lite_state);
        initLogPaths();

        RunnableThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both subscriptions pass only events whose config carries a new upload key. After
                // that, debounce waits for 30 quiet seconds and acts on the last event, so a burst
                // of config updates leads to a single upload.
                StickyEventBus.getInstance()
                        .observe(RemoteConfigHelper.ConfigEvent.class)
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<RemoteConfigHelper.ConfigEvent, Boolean>() {
                            @Override
                            public Boolean call(RemoteConfigHelper.ConfigEvent remoteConfig) {
                                return checkUploadNeeded(remoteConfig.config);
                            }
                        })
                        .debounce(30L, TimeUnit.SECONDS)
                        .subscribe(new Action1<RemoteConfigHelper.ConfigEvent>() {
                            @Override
                            public void call(final RemoteConfigHelper.ConfigEvent event) {
                                uploadLogByConfig(event.config);
                            }
                        });
                // Configs delivered as ignored events go through the same key check and debounce,
                // so they can still trigger an upload.
                StickyEventBus.getInstance()
                        .observe(RemoteConfigHelper.IgnoredConfigEvent.class)
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<RemoteConfigHelper.IgnoredConfigEvent, Boolean>() {
                            @Override
                            public Boolean call(RemoteConfigHelper.IgnoredConfigEvent remoteConfig) {
                                return checkUploadNeeded(remoteConfig.config);
                            }
                        })
                        .debounce(30L, TimeUnit.SECONDS)
                        .subscribe(new Action1<RemoteConfigHelper.IgnoredConfigEvent>() {
                            @Override
                            public void call(RemoteConfigHelper.IgnoredConfigEvent event) {
                                uploadLogByConfig(event.config);
                            }
                        });
            }
        });
    }

    /**
     * Hook that uploadTask and addLog2 use for their own trace messages; it forwards to
     * discardLog.
     */
    public static void logMessage(String message) {
        discardLog(message);
    }

    /**
     * isSync true writes on the caller's thread before returning. Otherwise the record is queued
     * from a CPU-pool task, so the caller never waits for file I/O.
     */
    public static void addLog2(final LogRecord record, boolean isSync) {
        discardLog("->addLog(), isSync:" + String.valueOf(isSync));
        if (isSync) {
            synchronized (pendingLogs) {
                // The record is added and written in the same locked block, so no timer flush can
                // run between the two steps.
                pendingLogs.add(record);
                writeLogToFile3();
            }
        } else {
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_addLog") {
                @Override
                public void run() {
                    synchronized (pendingLogs) {
                        pendingLogs.add(record);
                        // Cancelling the previous timer keeps only one delayed flush pending, and
                        // each new record pushes the deadline 10 seconds further. For example,
                        // records at 0, 4 and 8 seconds give a flush at 18 seconds.
                        if (getUserTag() != null) {
                            TaskScheduler.getInstance().cancel(getUserTag());
                        }
                        // The eleventh queued record triggers an immediate flush. flushPendingLogs
                        // takes the same monitor again, which Java allows because monitors are
                        // reentrant.
                        if (pendingLogs.size() > 10) {
                            UploadLog.logMessage("queue size > 10");
                            flushPendingLogs();
                        } else {
                            // The tag of the newly posted 10-second flush is stored so the next
                            // record can cancel it.
                            UploadLog.setUserTag(TaskScheduler.getInstance().postDelayed(getUploadTask(), 10000L));
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends one time-stamped line to <process name>_log4log.txt in log4logDir, creating the file
     * on first use. Write failures are swallowed so the self-log never disturbs the main log.
     */
    public static void writeLog4Log(String log) {
        FileWriter writer = null;
        try {
            String logFilePath = log4logDir + File.separator + Application.getInstance().getCurrProcessName() + "_log4log.txt";
            File logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile = FileUtils2.createFile(logFilePath);
                writer = new FileWriter(logFile);
            } else {
                writer = new FileWriter(logFile, true);
            }
            Date logTime = new Date(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder(1024);
            writer.write(sb.append(getTimeFormat().format(logTime)).append(" [").append(platformVersion).append(" ]")
                    .append(log).append("\r\n").toString());
            writer.flush();
        } catch (Exception e) {
            // 写入失败时忽略
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores and returns its argument; addLog2 uses it to remember the scheduler tag.
     */
    public static String setUserTag(String openId) {
        userTag = openId;
        return openId;
    }

    /**
     * Returns the live shared queue, not a copy; any code touching it should synchronize on it as
     * this class does.
     */
    public static List getPendingLogs() {
        return pendingLogs;
    }

    public static String getUserTag() {
        return userTag;
    }

    public static void setUploading(boolean uploading) {
        UploadLog.uploading = uploading;
    }

    /**
     * 输出日志（将忽略日志级别）
     *
     * @param tag       标签
     * @param format    格式
     * @param arguments 参数
     */
    public static void logDebugFormat(String tag, String format, Object... arguments) {
        // Level 0 is routed by logAtLevel to logInfoAlt, so these records carry level I.
        logAtLevel(0, tag, format, arguments);
    }

    /**
     * 输出日志（将忽略日志级别）
     *
     * @param tag       标签
     * @param format    格式
     * @param arguments 参数
     */
    public static void logVerboseFormat(String tag, String format, Object... arguments) {
        // Level 2 is routed to logInfo, so these records are written with level I, not v.
        logAtLevel(2, tag, format, arguments);
    }

    /**
     * 输出日志（将忽略日志级别）
     *
     * @param tag       标签
     * @param format    格式
     * @param arguments 参数
     */
    public static void logInfoFormat(String tag, String format, Object... arguments) {
        // Level 3 is also routed to logInfo, with level I.
        logAtLevel(3, tag, format, arguments);
    }

    /**
     * 输出日志（将忽略日志级别）
     *
     * @param tag       标签
     * @param format    格式
     * @param arguments 参数
     */
    public static void logWarningFormat(String tag, String format, Object... arguments) {
        // Level 1 is routed to logWarning, which stores the record with level E.
        logAtLevel(1, tag, format, arguments);
    }

    /**
     * 按指定方式格式化并输出日志
     *
     * @param logLevel  输出方式
     * @param tag       标签
     * @param message   格式
     * @param arguments 参数
     */
    public static void logAtLevel(int logLevel, String tag, String message, Object[] arguments) {
        try {
            if (logLevel == 0) {
                logInfoAlt(tag, String.format(Locale.CHINA, message, arguments));
            } else if (logLevel == 1) {
                logWarning(tag, String.format(Locale.CHINA, message, arguments));
            } else if (logLevel == 2) {
                logInfo(tag, String.format(Locale.CHINA, message, arguments));
            } else if (logLevel == 3) {
                logInfo(tag, String.format(Locale.CHINA, message, arguments));
            }
        } catch (Exception e) {
            logWarning(tag, "输出日志时发生错误，" + message + ", msg:" + e.getMessage());
        }
    }

    /**
     * A true flag records the formatted text as a warning, which is stored with level E; false
     * records it through logInfoAlt with level I. Formatting errors are handled the same way as in
     * logAtLevel.
     */
    public static void logByFlag(boolean flag, String tag, String format, Object... arguments) {
        try {
            if (flag) {
                logWarning(tag, String.format(Locale.CHINA, format, arguments));
            } else {
                logInfoAlt(tag, String.format(Locale.CHINA, format, arguments));
            }
        } catch (Exception e) {
            logWarning(tag, "输出日志时发生错误，" + format + ", msg:" + e.getMessage());
        }
    }

    /**
     * 输出调试日志
     *
     * @param tag 标签
     * @param msg 日志
     */
    public static void logDebug(String tag, String msg) {
        // Passes a null throwable, so no stack trace follows the line.
        logDebug(tag, msg, null);
    }

    /**
     * 输出调试日志
     *
     * @param tag 标签
     * @param msg 日志
     * @param tr  异常
     */
    public static void logDebug(String tag, String msg, Throwable tr) {
        // A null message becomes empty text. The record carries level d, the current thread id and
        // the pid, and it is always queued asynchronously.
        msg = msg == null ? "" : msg;
        final UploadLog.LogRecord logRecord = LogRecord.create(tag, msg, "d", System.currentTimeMillis(), tr, Thread
                .currentThread().getId(), android.os.Process.myPid());
        if (isDebug) {
            if (tr != null) {
            }
        }
        UploadLog.addLog3(logRecord);
    }

    /**
     * 输出详细日志
     *
     * @param tag 标签
     * @param msg 日志
     */
    public static void logVerbose(String tag, String msg) {
        // Same as logDebug but without a throwable, at level v.
        logVerbose(tag, msg, null);
    }

    /**
     * 输出详细日志
     *
     * @param tag 标签
     * @param msg 日志
     * @param tr  异常
     */
    public static void logVerbose(String tag, String msg, Throwable tr) {
        // A null message becomes empty text; the record carries level v and is queued
        // asynchronously.
        msg = msg == null ? "" : msg;
        final UploadLog.LogRecord logRecord = LogRecord.create(tag, msg, "v", System.currentTimeMillis(), tr, Thread
                .currentThread().getId(), android.os.Process.myPid());
        if (isDebug) {
            if (tr != null) {
            }
        }
        UploadLog.addLog3(logRecord);
    }

    /**
     * 输出信息日志
     *
     * @param tag 标签
     * @param msg 日志
     */
    public static void logInfo(String tag, String msg) {
        // Shorthand with no throwable.
        logInfo(tag, msg, null);
    }

    /**
     * 输出信息日志
     *
     * @param tag 标签
     * @param msg 日志
     * @param tr  异常
     */
    public static void logInfo(String tag, String msg, Throwable tr) {
        msg = msg == null ? "" : msg;
        final UploadLog.LogRecord logRecord = LogRecord.create(tag, msg, "I", System.currentTimeMillis(), tr, Thread
                .currentThread()
                .getId(), android.os.Process.myPid());
        if (isDebug) {
            if (tr != null) {
            }
        }

        UploadLog.addLog3(logRecord);
    }

    /**
     * 输出信息日志
     *
     * @param tag 标签
     * @param msg 日志
     */
    public static void logInfoAlt(String tag, String msg) {
        // Shorthand with no throwable.
        logInfoAlt(tag, msg, null);
    }

    /**
     * 输出信息日志
     *
     * @param tag 标签
     * @param msg 日志
     * @param tr  异常
     */
    public static void logInfoAlt(String tag, String msg, Throwable tr) {
        // Produces records identical to logInfo, also at level I, so the two cannot be told apart
        // in the file.
        msg = msg == null ? "" : msg;
        final UploadLog.LogRecord logRecord = LogRecord.create(tag, msg, "I", System.currentTimeMillis(), tr, Thread
                .currentThread().getId(), android.os.Process.myPid());
        if (isDebug) {
            if (tr != null) {
            }
        }
        UploadLog.addLog3(logRecord);
    }

    /**
     * 输出告警
     *
     * @param tag 标签
     * @param msg 日志
     */
    public static void logWarning(String tag, String msg) {
        // Shorthand with no throwable.
        logWarning(tag, msg, null);
    }

    /**
     * 输出告警
     *
     * @param tag 标签
     * @param msg 日志
     * @param tr  异常
     */
    public static void logWarning(String tag, String msg, Throwable tr) {
        // Warnings reuse logError without sync, so they are stored with level E and queued
        // asynchronously.
        logError(tag, msg, tr, false);
    }

    /**
     * 输出错误日志
     *
     * @param tag    标签
     * @param msg    日志
     * @param tr     异常
     * @param isSync 是否同步模式
     */
    public static void logError(String tag, String msg, Throwable tr, boolean isSync) {
        // A null message becomes empty text and the record carries level E. isSync decides whether
        // addLog2 writes on this thread or queues the record.
        msg = msg == null ? "" : msg;
        final UploadLog.LogRecord logRecord = LogRecord.create(tag, msg, "E", System.currentTimeMillis(), tr, Thread
                .currentThread().getId(), android.os.Process.myPid());
        if (isDebug) {
            if (tr != null) {
            }
        }
        UploadLog.addLog2(logRecord, isSync);
    }

    public static void addLog3(LogRecord logRecord) {
        // Always takes the asynchronous queue path.
        addLog2(logRecord, false);
    }

    /**
     * Returns empty text for null; otherwise the full printed stack trace, including any cause
     * sections.
     */
    public static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * 上传日志文件到指定地址
     *
     * @param url 地址
     */
    public static void postLogFile(String url, File file, String fileName, ResponseCallback callback) throws IOException, JSONException {
        // Returns silently for a null or empty address, and for a file that is missing or not a
        // regular file. In those cases the callback is never invoked.
        if ((url == null) || ("".equals(url))) {
            return;
        }
        if (!file.exists() || !file.isFile()) {
            return;
        }
        String encryptID = AppPreferences.getGlobalUuid();
        String qqId = AccountManager.getInstance().getUserInfo().getQQUin();
        String openId = UserInfoManager.getWxOpenid();
        // Sends a multipart request with the file under the field userlog, plus the device
        // identifier, the account number and the openID; the result goes to the caller's callback.
        TnRequest.multipart(url).addFile("userlog", file).addParam("deviceID", encryptID).addParam("QQ", qqId).addParam("openID", openId).setMultipart(true).setCallback
                (callback).build().start();
    }

    public static void uploadLogFilesWithTips() {
        // The flag stays set until the task below finishes, so repeated taps start only one
        // upload.
        if (uploading) return;
        uploading = true;
        TaskDispatcher.runOnIoPool(new NamedTask("UploadLog#uploadLogFilesShowTips") {
            @Override
            public void run() {
                // With no entries in logDir nothing is sent, but the flag is still cleared.
                if (countLogFiles() > 0) {
                    uploadLogFiles(true);
                }
                // Clears the flag once uploadLogFiles returns on the IO thread.
                markUploading(false);
            }
        });
    }

    public static void uploadLogFilesAsync() {
        // Same as uploadLogFilesWithTips but on the network pool, with no toasts and no
        // in-progress flag.
        TaskDispatcher.runOnNetworkPool(new NamedTask(UploadLog.class.getSimpleName() + "#uploadLogFiles") {
            @Override
            public void run() {
                if (countLogFiles() > 0) {
                    uploadLogFiles(false);
                }
            }
        });
    }

    public static void uploadLogFiles(boolean showTips) {
        // Delegates to packAndUpload, which compresses logDir and posts it.
        packAndUpload(showTips);
    }

    public static void uploadLogByConfig(RemoteConfig remoteConfig) {
        // Reached only through the subscriptions in init, whose filter has already checked that
        // SpecialUserInfo is present and that both values are non-empty.
        final String uploadKey = remoteConfig.SpecialUserInfo.get("uploadKey");
        String uploadUrl = remoteConfig.SpecialUserInfo.get("uploadUrl");

        // HttpUrl.parse returns null for text that is not a valid http or https URL, and then
        // nothing is uploaded.
        HttpUrl parse = HttpUrl.parse(uploadUrl);
        if (parse == null) {
            return;
        }
        HttpUrl.Builder newBuilder = parse.newBuilder();
        // Adds the upload key as a key query parameter; an address without a query comes out as
        // the same address followed by ?key=<uploadKey>.
        newBuilder.addQueryParameter("key", uploadKey);
        String url = newBuilder.build().toString();

        compressAndUpload(url, new ResponseCallback() {
            @Override
            public void onCanceled(TnRequest tnRequest, NetworkResponse networkResponse) {

            }

            @Override
            public void onSuccess(TnRequest tnRequest, NetworkResponse networkResponse) {
                // Storing the key after success makes checkUploadNeeded reject later events with
                // the same key, so each key leads to one successful upload.
                AppPreferences.setLogUploadKey(uploadKey);
            }

            @Override
            public void onError(TnRequest tnRequest, NetworkResponse networkResponse) {
                // A failure event is reported only when the response is an error whose code is
                // 500. The key is not stored on any failure, so a later event with the same key
                // can retry.
                if (networkResponse.getHttpCode() == HttpCode.ERROR_RESPONSE_ERROR && networkResponse.getResponseCode() == 500) {
                    PropertiesSafeWrapper p = new PropertiesSafeWrapper();
                    p.put("key", uploadKey);
                    CommonParams.reportEventForced(Application.getInstance(), "report_log_fail", p);
                }
            }
        });
    }

    /**
     * Returns true only when the config has both an uploadKey and an uploadUrl and that key
     * differs from the stored one. For example, stored a and config b gives true; config a gives
     * false.
     */
    public static Boolean checkUploadNeeded(RemoteConfig remoteConfig) {
        Boolean uploadNeeded = false;
        if (remoteConfig.SpecialUserInfo == null) return uploadNeeded;

        String uploadKey = remoteConfig.SpecialUserInfo.get("uploadKey");
        String uploadUrl = remoteConfig.SpecialUserInfo.get("uploadUrl");
        final String currentUploadKey = AppPreferences.getLogUploadKey();

        if (!TextUtils.isEmpty(uploadKey) && !TextUtils.isEmpty(uploadUrl)) {
            if (!TextUtils.equals(currentUploadKey, uploadKey)){
                return true;
            }
        }
        return uploadNeeded;
    }

    /**
     * 压缩并以post方式立即将当前日志文件提交至远程日志器
     *
     * @param url 远程地址
     */
    public static synchronized void compressAndUpload(final String url, final ResponseCallback callback) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("UploadLog#compressLog") {
            @Override
            public void run() {
                // Collects the upload file set and zips it; when zipping yields null, no request
                // is made and the callback is never called.
                File compressLogFile = UploadLog.zipLogFiles(collectUploadFiles());
                if (compressLogFile != null) {
                    try {
                        uploadLogFile(url, compressLogFile, compressLogFile.getAbsolutePath(), callback);
                    } catch (Exception error) {
                        logWarning(TAG, "上传日志错误", error);
                    }
                }
            }
        });
    }

    public static synchronized void packAndUpload(boolean showTips) {
        // Recomputes the paths first so logDir matches the current cache path.
        initLogPaths();
        // The archive sits in the cache path as uplog.tar.gz.
        String tarfileName = StorageUtils.getCachePath() + "uplog.tar";
        String tarGzfileName = tarfileName + ".gz";
        try {
            File logDirFile = new File(logDir);
            new File(VideoLog.getLogDir());
            File tarFile = new File(tarGzfileName);

            // Removes the previous archive so compressFiles starts from an empty target.
            if (tarFile.exists()) {
                tarFile.delete();
            }
            File[] logFiles = (File[]) null;
            if (logDirFile.exists() && !logDirFile.isFile()) {
                logFiles = logDirFile.listFiles();
            }
            // Only logDir's entries are passed in; the second argument of the merge is null.
            File[] tarFileLogs = FileUtils2.mergeFiles(logFiles, (File[]) null);
            // An empty or missing log directory leaves the array empty, and then nothing is
            // compressed or uploaded.
            if ((tarFileLogs != null) && (tarFileLogs.length > 0)) {
                FileUtils2.compressFiles(tarFileLogs, tarFile, true);
                uploadFileToUrl(tarFile, tarGzfileName, showTips);
            }
        } catch (Exception e) {
            // Compression or request-building failures are recorded through the logger itself, so
            // they appear in the next log file.
            logWarning(TAG, "上传日志错误", e);
            e.printStackTrace();
        }

        if (!showTips) {
            return;
        }
    }

    public static File zipLogFiles(List<File> logFiles) {
        // Returns null for a null or empty list, and also when compression throws.
        if (logFiles == null || logFiles.size() == 0) {
            return null;
        }

        try {
            if (logFiles.size() > 0) {
                // Compresses into the fixed StoragePaths.compressLogFile path, deleting any
                // earlier file there first.
                String compressedPath = StoragePaths.compressLogFile;
                File file = new File(compressedPath);
                if (file.exists()) {
                    file.delete();
                }
                File[] logArray = new File[logFiles.size()];
                File logZipFile = FileUtils2.compressFiles(logFiles.toArray(logArray), file, false);
                // The pattern uses dots and a double dash between date and time, so the file name
                // contains no colons.
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd--HH.mm.ss");
                // The zip is moved into the same directory under the name acmereader- followed by
                // the time stamp and .zip.
                String zipFilePath = logZipFile.getParentFile().getAbsolutePath() + File.separator + "acmereader-" + dataFormat.format(new Date())+ ".zip";
                File myFile = new File(zipFilePath);
                logZipFile.renameTo(myFile);
                return myFile;
            }
        } catch (Throwable t) {
            // 压缩失败时返回null
        }
        return null;
    }

    /**
     * Posts the archive to the address from the remote config. With no config, or an empty
     * address, it returns without a request, callback or toast.
     */
    public static void uploadFileToUrl(final File file, String filePath, final boolean showTips) throws
            IOException, JSONException {
        if ((file.exists()) && (file.isFile())) {
            RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
            String urlAddress = "";
            if ((config != null) && (config.getUpLogsUrl() != null) && (config.getUpLogsUrl().length() > 0)) {
                urlAddress = config.getUpLogsUrl();
            }
            if ((urlAddress == null) || ("".equals(urlAddress))) {
                return;
            }
            String encryptID = AppPreferences.getGlobalUuid();
            String qqId = AccountManager.getInstance().getUserInfo().getQQUin();
            String openId = UserInfoManager.getWxOpenid();

            // Posts the archive under the field userlog with the same identifiers as postLogFile;
            // the callback reports the outcome through toasts and cleanup.
            TnRequest.multipart(urlAddress).addFile("userlog", file).setCallback(new ResponseCallback<String>() {
                @Override
                public void onCanceled(TnRequest<String> tnRequest, NetworkResponse<String> stringNetworkResponse) {
                    // Cancellation counts as failure; a toast is shown only when tips were
                    // requested.
                    if (showTips) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast2.getInstance().showGatedDefaultTips("日志上传失败");
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(TnRequest<String> tnRequest, NetworkResponse<String> stringNetworkResponse) {
                    // Success means the body is JSON whose ret field is the integer 0. A non-JSON
                    // body, a missing ret, or a ret that is not an Integer all throw into the
                    // catch and count as failure.
                    boolean success = false;
                    try {
                        JSONObject jsonObject = new JSONObject(stringNetworkResponse.getBody());
                        Integer retCode = (Integer) jsonObject.get("ret");
                        if (retCode == 0) {
                            success = true;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // Toasts are posted to the UI thread because this callback may run on a
                    // network thread.
                    if (showTips) {
                        if (success) {
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast2.getInstance().showLegacyTipsAlt("日志上传完毕");
                                }
                            });
                        } else {
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast2.getInstance().showGatedDefaultTips("日志上传失败");
                                }
                            });
                        }
                    }
                    // The archive is deleted only after confirmed success, so a failed upload
                    // leaves it on disk until the next packAndUpload replaces it.
                    if (success) {
                        file.delete();
                    }
                }

                @Override
                public void onError(TnRequest<String> tnRequest, NetworkResponse<String> stringNetworkResponse) {
                    // Network errors show the same failure toast when tips were requested; the
                    // archive is kept.
                    if (showTips) {
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast2.getInstance().showGatedDefaultTips("日志上传失败");
                            }
                        });
                    }
                }
            }).addParam("deviceID", encryptID).addParam("QQ", qqId).addParam("openID", openId).setMultipart(true).build().start();
        }
    }

    /**
     * Sets the in-progress flag and returns the value it set.
     */
    public static boolean markUploading(boolean uploading) {
        UploadLog.uploading = uploading;
        return uploading;
    }

    /**
     * Forwards to postLogFile with the same arguments.
     */
    public static void uploadLogFile(String urlAddress, File file, String fileName, ResponseCallback callback) throws IOException, JSONException {
        postLogFile(urlAddress, file, fileName, callback);
    }

    /**
     * Runs on the IO pool. It counts only files whose names contain the current process name, so
     * other processes' logs are left alone, and it deletes the oldest until fileCount remain. For
     * example, 33 matching files with a cap of 30 lose the 3 oldest. A cap of 0 or less removes
     * every matching file.
     */
    public static void deleteOldLogFile(final int fileCount, final String dir) {
        TaskDispatcher.runOnIoPool(new NamedTask("UploadLog#deleteOldLogFile") {
            @Override
            public void run() {
                try {
                    initLogPaths();
                    File logDirFile = new File(dir);

                    if ((logDirFile.exists()) && (!logDirFile.isFile())) {
                        File[] flist = logDirFile.listFiles(new ProcessLogFilter());
                        if ((flist != null) && (flist.length > fileCount)) {
                            // 按修改时间从旧到新排序
                            Arrays.sort(flist, new Comparator<File>() {
                                @Override
                                public int compare(File file1, File file2) {
                                    // Returns the sign of the long difference rather than casting
                                    // it to int, which could overflow for timestamps far apart.
                                    long diff = file1.lastModified() - file2.lastModified();
                                    if (diff > 0) {
                                        return 1;
                                    } else if (diff == 0) {
                                        return 0;
                                    }
                                    return -1;
                                }

                                @Override
                                public boolean equals(Object obj) {
                                    return true;
                                }
                            });
                            // The array is sorted oldest first, so the loop deletes from the front
                            // until the surplus is gone.
                            int needDeleteCount = flist.length - fileCount;
                            for (File delfile : flist) {
                                if (needDeleteCount <= 0) {
                                    break;
                                }
                                needDeleteCount--;
                                try {
                                    delfile.delete();
                                    // Each deletion is noted in the self-log, whether or not
                                    // delete() reported success.
                                    writeLog4Log("delete:" + delfile.getAbsolutePath());
                                } catch (Exception e) {
                                    //ignore
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    /**
     * Has an empty body, so every internal trace message sent here, directly or through
     * logMessage, produces no output.
     */
    public static void discardLog(String msg) {
    }

    /**
     * Accepts any entry whose name contains the current process name, which the name is inserted
     * into as a regular expression; it matches the naming used by writeLogToFile3.
     */
    public static class ProcessLogFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            return (Pattern.matches(".*" + Application.getInstance().getCurrProcessName() + ".*", name));
        }
    }

    /**
     * Plain holder for one queued log entry; create replaces a null tag, message or level with
     * empty text so the line builder never prints null for them.
     */
    public static class LogRecord {
        public String tag;
        public String message;
        public String level;
        public long timestamp;
        public Throwable throwable;
        public int pid;
        public long threadId;

        public static LogRecord create(String tag, String msg, String level, long timestamp, Throwable tr, long threadId,
                                       int pid) {
            LogRecord r = new LogRecord();
            r.tag = tag == null ? "" : tag;
            r.message = msg == null ? "" : msg;
            r.level = level == null ? "" : level;
            // Stored with each record, but writeLogToFile3 prints the flush time instead.
            r.timestamp = timestamp;
            r.throwable = tr;
            r.pid = pid;
            r.threadId = threadId;
            return r;
        }
    }

    /**
     * Short aliases follow: d goes to logDebug, i, info and log go to logInfo, and w goes to
     * logWarning.
     */
    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * Formatted debug alias; the text is formatted by logAtLevel and recorded through logInfoAlt
     * at level I.
     */
    public static void dFormat(String tag, String format, Object... arguments) {
        logDebugFormat(tag, format, arguments);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * The e, error, errorWithThrowable and logError(tag, msg) aliases all record level E
     * asynchronously, never in sync mode.
     */
    public static void e(String tag, String msg) {
        logError(tag, msg, null, false);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr, false);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg, null, false);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr, false);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr, false);
    }

    public static void logError(String tag, String msg) {
        logError(tag, msg, null, false);
    }

    public static void w(String tag, String msg) {
        logWarning(tag, msg);
    }

    /**
     * A formatted debug log; the first argument is separate so a (tag, msg, null) call still means
     * the Throwable overload.
     */
    public static void logDebug(String tag, String format, Object firstArgument, Object... arguments) {
        // Puts the separate first argument back in front of the rest. For example, ("T", "%s=%d",
        // "x", 5) yields the array [x, 5] for formatting.
        Object[] all = new Object[arguments.length + 1];
        all[0] = firstArgument;
        System.arraycopy(arguments, 0, all, 1, arguments.length);
        logDebugFormat(tag, format, all);
    }
}
