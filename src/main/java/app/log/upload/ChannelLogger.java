/*
 * Buffers log records in a shared in-memory queue and appends them in batches to a per-process,
 * per-day text file under the channel log directory. addVerboseLog builds a record and passes it
 * to addLog4. addLog4 either writes at once under the queue lock, or queues the record on a
 * CPU-pool task and then flushes when more than 10 records wait or re-arms a 10-second delayed
 * flushTask. flushQueue and writeLogToFile4 do the writing while holding the logQueue monitor,
 * which is the lock every queue access uses. Creating a new day file also starts a background
 * cleanup that keeps only the newest files, with the count read from a remote value.
 */
package app.log.upload;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;

import app.device.AppVersionUtil;
import app.log.upload.UploadLog.LogRecord;
import app.log.upload.UploadLog.ProcessLogFilter;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.storage.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ChannelLogger {

    /** 留存日志目录 */
    public static String logDir;

    /** debug和release */
    public static String edition;

    /** app版本信息 渠道号 */
    public static String appVersion;

    /**
     * Reassigned and closed on every batch write, so no open handle carries over from one batch to
     * the next.
     */
    public static FileWriter writer;

    public static boolean debugMode;
    /**
     * Together with liteMode, picks the flag written into each line: P when set, else H when
     * liteMode is set, else N.
     */
    public static boolean privateMode;

    /**
     * Scheduler tag of the pending delayed flush, kept so the next queued record can cancel that
     * flush before scheduling a new one.
     */
    public static String tag;
    public static boolean liteMode;

    public static final String CHANNEL_TAG = "UploadLog4Channel";
    /**
     * Remote config key for how many log files to keep; a missing value reads as -1, which turns
     * cleanup off.
     */
    public static final String CHANNEL_DAYS_KEY = "channel_log_days_to_delete";

    /**
     * Holds records not yet written; its monitor guards every add, read and clear, including the
     * whole file write.
     */
    public static final List<LogRecord> logQueue = new LinkedList<LogRecord>(); // 日志队列

    static{
        // Resolves the build flags, version string and log directory once, when the class loads.
        init();
    }

    /**
     * SimpleDateFormat instances are not thread-safe, so each thread gets its own formatter for
     * the file-name date.
     */
    public static ThreadLocal<SimpleDateFormat> dayFormatHolder = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return newDayFormat();
        }
    };

    public static SimpleDateFormat newDayFormat() {
        return createDayFormat();
    }

    /**
     * Per-thread formatter for the time prefix of each line, for the same thread-safety reason.
     */
    public static ThreadLocal<SimpleDateFormat> timeFormatHolder = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return newTimeFormat();
        }
    };

    public static SimpleDateFormat newTimeFormat() {
        return createTimeFormat();
    }

    public static List getLogQueue() {
        return logQueue;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Scheduled by addLog4 and cancelled by each newer record; when it fires, it hands the flush
     * to the CPU pool.
     */
    public static Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_channel_task") {
                @Override
                public void run() {
                    trace("timer task start run");
                    flushQueue();
                }
            });

        }
    };
    public static Runnable getFlushTask() {
        return flushTask;
    }

    /**
     * Reads the keep-count on each call; any value below 1, including the -1 default, skips
     * cleanup.
     */
    public static void deleteExpiredLogs() {
        int keepDays = RemoteValuesHelper.get(CHANNEL_DAYS_KEY, -1);
        if (keepDays >= 1) {
            deleteOldLogFiles(keepDays, logDir);
        }
    }

    public static SimpleDateFormat createDayFormat() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    /**
     * 日志内容部分时间格式
     */
    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    }

    /**
     * 写入文件里时间格式
     */
    public static SimpleDateFormat getDayFormat() {
        SimpleDateFormat format = dayFormatHolder.get();
        // Falls back to a fresh instance if the holder gives null.
        return format == null ? createDayFormat() : format;
    }

    /**
     * 写日志的时间格式
     */
    public static SimpleDateFormat getTimeFormat() {
        SimpleDateFormat format = timeFormatHolder.get();
        return format == null ? createTimeFormat() : format;
    }

    /**
     * 写日志文件
     *
     */
    public static void flushQueue() {
        // In debug builds a write failure surfaces as a RuntimeException; in release builds only
        // its stack trace is printed and logging continues.
        try {
            // The monitor is reentrant, so addLog4's synchronous path can call in while it already
            // holds this lock.
            synchronized (logQueue) {
                if (logQueue.size() == 0) {
                    return;
                }
                writeLogToFile4();
            }
        } catch (Throwable t) {
            if(MobileUtil.isDebugMode()){
                throw new RuntimeException("log to file error");
            }
            t.printStackTrace();
        }
    }

    public static void init() {
        debugMode = MobileUtil.isDebugMode();
        edition = debugMode ? "debugEdition" : "releaseEdition";
        appVersion = MobileUtil.getSdkVersion() + "_android_"
                + MobileUtil.getAppChannel();
        privateMode = AppVersionUtil.isPatchBuild();
        liteMode = "2".equals(ShellConfig.lite_state);
        initLogDir();
    }

    public static void initLogDir() {
        logDir = StoragePaths.onlineLog4ChannelDir;
    }

    /**
     * Callers must hold the logQueue monitor. The queue is cleared after the write succeeded;
     * if anything throws, the queued records are dropped and the error is rethrown.
     */
    public static void writeLogToFile4() {
        traceImpl("->writeLogToFile()");
        StringBuilder sbBody = new StringBuilder(4096);

        try {

            Date now = new Date(System.currentTimeMillis());

            SimpleDateFormat sdfLocal = getDayFormat();
            // The yyyy.MM.dd date names the file, so each process starts a new file each day:
            // logDir/<process name>_<yyyy.MM.dd>.txt.
            String strFileName = sdfLocal.format(now);

            String path = logDir + File.separator
                    + Application.getInstance().getCurrProcessName() + "_" + strFileName
                    + ".txt";
            File saveFile = new File(path);

            // A missing file means this is the first write of the day for this process; the file
            // is created, and this is the only place old files are pruned.
            if (!saveFile.exists()) {
                writer = null;
                File fLogFile = FileUtils2.createFile(path);
                writer = new FileWriter(fLogFile);
                deleteExpiredLogs();
            } else {
                // Opens the existing file in append mode so that earlier batches from the same day
                // are kept.
                writer = new FileWriter(saveFile, true);
            }

            // Private mode takes precedence over lite mode when both are set.
            String flag = "N";
            if (privateMode) {
                flag = "P";
            } else if (liteMode) {
                flag = "H";
            }

            SimpleDateFormat sdfGMT = getTimeFormat();
            // Taken once at flush time, so every line of a batch carries the same time rather than
            // each record's own.
            String strDate = sdfGMT.format(now);

            if (logQueue != null && logQueue.size() > 0) {
                for (LogRecord logRecord : logQueue) {
                    if (logRecord != null) {
                        // Line shape: <time>
                        // [flag]-[pid-threadId]-[appVersion]-[level]-[edition]-[tag]message,
                        // followed by two CRLFs that leave a blank line between entries.
                        sbBody.append(strDate).append(" [")
                                .append(flag).append("]")
                                .append("-").append("[")
                                .append(logRecord.pid).append("-")
                                .append(logRecord.threadId).append("]")
                                .append("-").append("[")
                                .append(appVersion).append("]").append("-")
                                .append("[").append(logRecord.level)
                                .append("]").append("-").append("[")
                                .append(edition).append("]").append("-")
                                .append("[").append(logRecord.tag).append("]")
                                .append(logRecord.message).append("\r\n")
                                .append("\r\n");
                    }
                }
            }
            writer.write(sbBody.toString());
            writer.flush();
            // Cleared only after the write and flush both complete, so written records are not
            // written a second time.
            if (logQueue != null) {
                logQueue.clear();
            }
        } catch (Throwable t) {
            // A failed batch is discarded as well and then rethrown wrapped, leaving flushQueue to
            // decide between throwing and printing.
            if (logQueue != null) {
                logQueue.clear();
            }
            throw new RuntimeException(t);
        } finally {
            // Flush and close are attempted separately, so a failing flush still lets close run.
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void traceImpl(String message){
    }

    public static void trace(String message) {
        traceImpl(message);
    }

    public static String setTag(String newTag) {
        tag = newTag;
        return newTag;
    }

    /**
     * Queues a verbose record without waiting for the write; a null message is stored as empty.
     */
    public static void addVerboseLog(String t, String msg) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "v", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog4(logRecord, false);
    }

    /**
     * @param t    消息的tag（必填）
     * @param msg  消息内容（必填）
     */
    public static void addVerboseLog(String t, String msg,
                                               boolean isSync) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "v", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog4(logRecord, isSync);
    }

    /**
     * bSave true adds the record and writes it on the caller's thread under the monitor; false
     * moves both steps to a CPU-pool task.
     */
    public static void addLog4(LogRecord logRecord, boolean bSave) {
        traceImpl("->addLog(), isSync:"+String.valueOf(bSave));
        if(bSave){
            synchronized (logQueue) {
                logQueue.add(logRecord);
                flushQueue();
            }
        }else{
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_channel_addLog"){
                @Override
                public void run() {
                    synchronized (getLogQueue()) {
                        getLogQueue().add(logRecord);
                        // Cancelling the pending flush on every new record pushes the write back
                        // for as long as records keep arriving.
                        if(getTag() != null){
                            TaskScheduler.getInstance().cancelByTag(getTag());
                        }
                        // Example: the 11th waiting record makes the size 11 > 10, so the batch is
                        // written at once; with 10 or fewer, a new 10-second flush is posted and
                        // its tag saved.
                        if(getLogQueue().size() > 10){
                            trace("queue size > 10");
                            flushQueue();
                        }else {
                            setTag(TaskScheduler.getInstance().postDelayed(getFlushTask(), 10 * 1000));
                        }
                    }
                }
            });
        }
    }

    /**
     * On the IO pool, lists the files in dirPath that ProcessLogFilter accepts, sorts them oldest
     * first by last-modified time, and deletes the oldest until keepDays remain.
     */
    public static void deleteOldLogFiles(final int keepDays, final String dirPath) {
        TaskDispatcher.runOnIoPool(new NamedTask("UploadLogChannel#deleteOldLogFile") {

            @Override
            public void run() {
                try {
                    initLogDir();
                    File logDirFile = new File(dirPath);
                    if (!logDirFile.exists() || logDirFile.isFile()) {
                        return;
                    }
                    File[] files = logDirFile.listFiles(new ProcessLogFilter());
                    // Returns early when the directory holds no more than keepDays matching files.
                    if (files == null || files.length <= keepDays) {
                        return;
                    }
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file, File file2) {
                            long diff = file.lastModified() - file2.lastModified();
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff == 0) {
                                return 0;
                            }
                            return -1;
                        }

                        @Override
                        public boolean equals(Object obj) {
                            return true;
                        }

                    });
                    // Example: 9 files with keepDays 7 gives count 2, so the two oldest are
                    // deleted and the loop returns at the third file.
                    int count = files.length - keepDays;
                    for (File file : files) {
                        if (count > 0) {
                            count--;
                        } else {
                            return;
                        }
                        try {
                            // Delete errors are ignored one file at a time, so a single failure
                            // does not stop the rest.
                            file.delete();
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }
}
