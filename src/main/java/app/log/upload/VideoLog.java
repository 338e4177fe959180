/*
 * Writes levelled log lines for a video module into text files under the app cache directory, one
 * file per process name and date string. Level methods and the SDK listener funnel into
 * logInternal. It drops empty input, checks isLevelEnabled, then appends either on the caller's
 * thread or on the CPU pool. appendLogLine rebuilds the directory and header fields on each call
 * and serializes file access on a shared lock object. A persisted debug-all switch enables every
 * level and expires after a day on non-debug builds. Two in-memory overrides feed separate on/off
 * queries.
 */
package app.log.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SurpriseDebugActivity;

import app.prefs.AppPreferences;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.util.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class VideoLog {

    /**
     * 模块的日志TAG
     */

    public static final String tag = "UploadLog4Video";

    /**
     * 模块日志的路径名字相关
     */
    public static final String logDirName = "onlinelog4video";

    /**
     * Shared state rebuilt by initPaths. These fields stay empty or null until the first write or
     * getLogDir call.
     */
    public static String logDir = "";
    public static String buildEdition;
    public static String deviceInfo;

    // 为 true 时在调用线程同步写日志，否则交给后台线程
    public static boolean immediateWrite;

    /**
     * 级别定义
     */
    public static final String levelVerbose = "v";
    public static final String levelDebug = "d";
    public static final String levelInfo = "i";
    public static final String levelWarn = "w";
    public static final String levelError = "e";

    /**
     * A zero-length array used only as a monitor, so pooled and direct writers in this class don't
     * interleave file creation or lines.
     */
    public static byte[] writeLock = new byte[0];

    /**
     * With blockPrint false the write is posted as a task. The line's timestamp is then taken when
     * the task runs, not when the call was made.
     */
    public static void logInternal(boolean blockPrint, final String level, final String tag, final String msg) {
        if (TextUtils.isEmpty(level) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        /*
          判断该级别是否开放日志
         */
        if (!isLevelEnabled(level)) {
            return;
        }

        if (blockPrint) {
            // 同步打印日志
            appendLogLine(level, tag, msg);
        } else {
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog4Video#log2File") {
                @Override
                public void run() {
                    writeLog(level, tag, msg);
                }
            });
        }
    }

    public static void writeLog(String level, String tag, String msg) {
        appendLogLine(level, tag, msg);
    }

    public static void appendLogLine(String level, String tag, String msg) {
        FileWriter output = null;

        if (TextUtils.isEmpty(level) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg))
            return;
        if (DeviceConfig.isDebugMode() && !isDebugAllEnabled().booleanValue()) {
            RemoteValuesHelper.enableVideoLog();
        }

        // rebuild the path name
        initPaths();

        synchronized (writeLock) {
            try {
                File file;
                Date date = new Date(System.currentTimeMillis());
                String dateInfo = UploadLog.getFileDateFormat().format(date);
                // The date text comes from UploadLog's file date format, so that format's
                // granularity decides when a new file starts.
                String logFileName = logDir + File.separator + Application.getInstance().getCurrProcessName() + "_" + dateInfo + ".txt";
                File f = new File(logFileName);
                if (f.exists()) {
                    output = new FileWriter(f, true);
                } else {
                    file = FileUtils2.createFile(logFileName);
                    output = new FileWriter(file);
                    UploadLog.deleteOldLogFile(3, logDir);
                }
                StringBuilder builder = new StringBuilder(256);
                // Line layout: time [thread id]-[device info]-[edition]-[level]-[tag] message,
                // ended with CRLF.
                builder.append((UploadLog.getTimeFormat().format(date)) + " [").append(Thread.currentThread().getId()).append("]-[")
                        .append(deviceInfo).append("]-[")
                        .append(buildEdition).append("]-[")
                        .append(level).append("]-[")
                        .append(tag).append("] ")
                        .append(msg).append("\r\n");
                output.write(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != output) {
                    // flush
                    try {
                        output.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called on every write and every getLogDir call, so changes to the cache path, debug mode or
     * channel show up in the next line.
     */
    public static void initPaths() {
        logDir = StorageUtils.getCachePath() + logDirName;
        buildEdition = (DeviceConfig.isDebugMode() ? "debugEdition" : "releaseEdition");
        deviceInfo = DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel();
    }

    public static String getLogDir() {
        initPaths(); // 动态构造日志路径
        return logDir;
    }

    /**
     * Each of the five level methods routes through logInternal, and immediateWrite chooses a
     * synchronous or pooled write.
     */
    public static void logVerbose(final String tag, final String msg) {
        logInternal(immediateWrite, levelVerbose, tag, msg);
    }

    public static void logDebug(final String tag, final String msg) {
        logInternal(immediateWrite, levelDebug, tag, msg);
    }

    public static void logInfo(final String tag, final String msg) {
        logInternal(immediateWrite, levelInfo, tag, msg);
    }

    public static void logWarn(final String tag, final String msg) {
        logInternal(immediateWrite, levelWarn, tag, msg);
    }

    public static void logError(final String tag, final String msg) {
        logInternal(immediateWrite, levelError, tag, msg);
    }

    // 检查是否打开日志
    public static boolean isLevelEnabled(String level) {
        // Any of four switches enables every level: the debug activity flag, the remote video-log
        // value, debug-all, or a debug build. Otherwise only w and e pass. Example: release build,
        // switches off, level i gives false. Checking debug-all can also expire and clear that
        // switch.
        if (SurpriseDebugActivity.isVideoLogEnable) {
            return true;
        }
        if (RemoteValuesHelper.enableVideoLog()) {
            return true;
        }

        if (isDebugAllEnabled().booleanValue()) {
            return true;
        }

        if (DeviceConfig.isDebugMode()) {
            return true;
        }

        //警告和错误级别的日志,线上打出日志来,便于追踪问题
        if (levelWarn.equals(level) || levelError.equals(level)) {
            return true;
        }

        return false;
    }

    /**
     * 保存日志打印入口开关
     */
    public static final String prefKeyDebugAll = "uploadlog4video_debug_is_all";

    // 是否强制打开日志
    public static void setDebugAllEnabled(boolean enabled) {
        // Saved with commit, so the switch is on disk when this returns. It does not set the click
        // timestamp used for expiry.
        SharedPreferences config = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        Editor editor = config.edit();
        editor.putBoolean(prefKeyDebugAll, enabled);
        editor.commit();
    }

    /**
     * Has a side effect. On non-debug builds, once more than a day has passed since a positive
     * click timestamp, it clears the preference and both overrides and returns false. Example:
     * timestamp T and now T+86400001 switches it off. If no timestamp was saved (0), the switch
     * does not expire.
     */
    public static Boolean isDebugAllEnabled() {
        boolean enabled = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getBoolean(prefKeyDebugAll, false);
        if (enabled) {
            // 线上非debug版本，开启日志一天之后关闭开关
            if (!DeviceConfig.isDebugMode() && getClickTimestamp() > 0) {
                if (System.currentTimeMillis() - getClickTimestamp() > oneDayMillis) {
                    setDebugAllEnabled(false);
                    setUploadLogOverride(false);
                    setVideoLogOverride(false);
                    enabled = false;
                }
            }
        }

        return enabled;
    }

    /**
     * 自动过期机制：打开各个总开关的时间戳，用SharedPreferences保存
     */

    public static final String prefKeyClickTimestamp = "sp_key_click_timestamp";

    public static final long oneDayMillis = 86400000L;

    /**
     * Takes epoch millis as text. Null, unparsable, zero or negative values are ignored. apply
     * writes asynchronously, unlike the commit used for the switch.
     */
    public static void saveClickTimestamp(String timestamp) {
        long timestampDetail = 0;
        try {
            timestampDetail = Long.valueOf(timestamp);
        } catch (Exception e) {

        }
        if (timestampDetail > 0) {
            SharedPreferences config = Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
            Editor edit = config.edit();
            edit.putLong(prefKeyClickTimestamp, timestampDetail);
            edit.apply();
        }
    }

    public static long getClickTimestamp() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getLong(prefKeyClickTimestamp, 0);
    }

    /**
     * boolean型的开关设置
     */

    public static boolean videoLogOverride = false;

    /**
     * This override lives only in memory, so it is lost on process restart; isDebugAllEnabled also
     * resets it when debug-all expires.
     */
    public static void setVideoLogOverride(boolean state) {
        videoLogOverride = state;
    }

    public static boolean uploadLogOverride = false;

    public static void setUploadLogOverride(boolean state) {
        uploadLogOverride = state;
    }

    /**
     * True in a debug build with the P2P log preference on; otherwise the override or the remote
     * value decides. This query ignores isLevelEnabled and debug-all.
     */
    public static boolean isVideoLogOn() {
        boolean isLogOn = DeviceConfig.isDebugMode() && AppPreferences.isVideoP2pLogEnabled();
        return isLogOn ? true : (videoLogOverride || RemoteValuesHelper.enableVideoLog());
    }

    /**
     * Same pattern as isVideoLogOn, but uses the core-log preference and the upload override.
     */
    public static boolean isUploadLogOn() {
        boolean isLogOn = DeviceConfig.isDebugMode() && AppPreferences.isVideoCoreLogEnabled();
        return isLogOn ? true : (uploadLogOverride || RemoteValuesHelper.enableVideoLog());
    }
}
