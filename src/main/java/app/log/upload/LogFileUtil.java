/*
 * Zips the files gathered by UploadLog.collectUploadFiles into compressLog.zip in the log
 * directory on a background task. It renames the zip to a timestamped name and records that path
 * in logDirOverride, so getCompressLogFile returns it for uploading. The callback reports success,
 * failure or an empty file set. Afterwards, whatever the outcome, device info, block logs and
 * (when file logging is on) user-action traces are deleted.
 */
package app.log.upload;

import android.os.Environment;
import android.text.TextUtils;

import app.log.TraceLogger;
import app.proxy.BlockCanaryConfig;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;
import app.util.StorageUtils;
import app.netutil.StringUtils;

import tips.toast.TipsToast2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>提供日志相关的操作方法。</p>
 * <p>
 * 主要提供了压缩日志文件的方法。
 * <p>
 * 日志文件都放在：
 * <code> /Tencent/TencentNewsLite/  </code>
 */
public class LogFileUtil {
    public static void clearDeviceInfo() {
        deleteDeviceInfoFile();
    }

    /**
     * Removes device_info.txt from the storage root if it exists.
     */
    public static void deleteDeviceInfoFile() {
        File deviceInfoFile = new File(StoragePaths.rootDir + "device_info.txt");
        if (deviceInfoFile.exists()) {
            FileUtils2.deleteFile(deviceInfoFile, true);
        }
    }

    /**
     * Holds a full file path, set to the renamed zip after compression. When null or empty,
     * getCompressLogFile falls back to compressLog.zip in the default directory.
     */
    public static String logDirOverride;

    public static File getCompressLogFile() {
        if (!TextUtils.isEmpty(logDirOverride)) {
            return new File(logDirOverride);
        } else {
            return new File(getDefaultLogDir() + "compressLog.zip");
        }
    }

    public static String getDefaultLogDir() {
        // Uses a fixed folder on external storage when the cache path is the default, otherwise
        // StoragePaths.rootDir.
        return StorageUtils.isCachePathDefault() ?
                Environment.getExternalStorageDirectory() + "/Tencent/TencentNewsLite/" : StoragePaths.rootDir;
    }

    public static String setLogDirOverride(String dirOverride) {
        LogFileUtil.logDirOverride = dirOverride;
        return dirOverride;
    }

    public static String getLogDir() {
        return LogFileUtil.getDefaultLogDir();
    }

    /**
     * 压缩日志文件
     *
     * @param compressCallback      回调方法
     */
    public static void compressLogFile(final CompressCallback compressCallback) {
        // Defaults to a 10 MB size threshold with the size toast enabled.
        compressLogFile(compressCallback, 10, true);
    }

    /**
     * 压缩日志文件
     *
     * @param compressCallback      回调方法
     * @param threshHoldSizeInMB    阈值大小（M）
     * @param isNeedToAlertTooLarge 压缩完成后是否需要弹出toast提示日志大小
     */
    public static void compressLogFile(final CompressCallback compressCallback,
                                       final int threshHoldSizeInMB, final boolean isNeedToAlertTooLarge) {
        TaskDispatcher.runInBackground(new NamedTask("LogFileUtil#compressLogFile") {
            @Override
            public void run() {
                try {
                    String logDir = getLogDir();
                    List<File> uploadFiles = UploadLog.collectUploadFiles();
                    if (uploadFiles.size() <= 0) {
                        if (compressCallback != null) {
                            compressCallback.empty();
                        }
                    } else {
                        File logFile = FileUtils2.zipFiles(uploadFiles.toArray(new File[uploadFiles.size()]),
                                new File(logDir + "compressLog.zip"), false);
                        // The threshold is compared in bytes; for example, 10 MB is 10 * 1024 *
                        // 1024 = 10485760.
                        if (logFile.length() > threshHoldSizeInMB * 1024 * 1024) {
                            String logFileSizeStr = StringUtils.formatSize(logFile.length(), 0);
                            if (isNeedToAlertTooLarge) {
                                TipsToast2.getInstance().showLegacyTipsAlt("日志大小：" + logFileSizeStr + ", 日志大小超过10M");
                            }
                        }
                        // The fixed locale keeps the digits stable; the name carries the date and
                        // time down to the second.
                        final String newLogName = "qqnewslite-" + (new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.CHINA)).format(new Date()) + ".zip";
                        // Renaming, recording the new path, stopping logcat and reporting success
                        // happen only when a callback exists. Success is reported even if the
                        // rename fails, in which case getCompressLogFile keeps returning whatever
                        // it returned before.
                        if (compressCallback != null) {
                            if (logFile.renameTo(new File(logDir + newLogName))) {
                                setLogDirOverride(logDir + newLogName);
                            }
                            compressCallback.success();
                            UploadLog.stopLogcat();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (compressCallback != null) {
                        compressCallback.failure();
                    }
                } finally {
                    // Runs after every outcome, including an empty file list, so these files are
                    // removed even when nothing was zipped.
                    clearDeviceInfo();
                    BlockCanaryConfig.clearBlockLogs();
                    if (TraceLogger.fileLogging) {
                        TraceLogger.deleteFile(TraceLogger.userActionDir);
                    }
                }
            }
        });
    }

    /**
     * Its methods are invoked on the background task's thread, not the caller's.
     */
    public interface CompressCallback {
        void success();

        void failure();

        void empty();
    }
}
