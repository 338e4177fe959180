/*
 * Serves as a LogPrinter that captures log calls at levels v, d, i, w and e and appends them in
 * batches to a per-process, per-day text file under the upload-SDK log directory. Each level
 * method builds a LogRecord stamped with its level letter, thread id and pid, then hands it to
 * addLog5 without waiting, and addLog5 queues it on a CPU-pool task. The queue is written once
 * more than 10 records wait, or by flushTask 10 seconds after the last record. writeLogToFile5
 * does the write while the logQueue monitor is held. A new day file also starts a background
 * cleanup that keeps the newest files, with the count taken from a remote value.
 */
package app.log.upload;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;

import app.device.AppVersionUtil;
import app.log.upload.UploadLog.LogRecord;
import app.log.upload.UploadLog.ProcessLogFilter;
import app.sdk.log.LogPrinter;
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

public class UploadSdkLogger implements LogPrinter {

    /** 日志文件存储根路径  */
    public static String logDir;

    // debug和release
    public static String edition;
    // app版本信息 渠道号
    public static String appVersion;

    /**
     * Reopened for each batch and closed at the end of it, so no handle survives between writes.
     */
    public static FileWriter writer;

    public static boolean debugMode;
    /**
     * Together with liteMode, selects the line flag: P if set, else H if liteMode is set, else N.
     */
    public static boolean privateMode;

    /**
     * Scheduler tag of the pending delayed flush, kept so the next record can cancel that flush.
     */
    public static String tag;
    public static boolean liteMode;

    public static final String UPLOAD_TAG = "UploadLog4Upload";
    /**
     * Remote key for the number of files to keep; a missing value reads as -1, which turns cleanup
     * off.
     */
    public static final String UPLOAD_DAYS_KEY = "upload_log_days_to_delete";

    static {
        // Runs before the static initializers declared below it, but init only assigns fields
        // declared above, so this order holds.
        init();
    }

    // 日志队列
    public static final List<LogRecord> logQueue = new LinkedList<LogRecord>();

    /**
     * Per-thread SimpleDateFormat for the file-name date, since instances are not thread-safe.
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
     * Per-thread formatter for the time prefix of each line.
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
     * Posted with a delay by addLog5 and cancelled by each newer record; when it fires, the flush
     * runs on the CPU pool.
     */
    public static Runnable flushTask = new Runnable() {

        @Override
        public void run() {
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_upSdk_task") {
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
     * Checked each time a new day file is created; a keep-count below 1 disables pruning.
     */
    public static void deleteExpiredLogs() {
        int keepDays = RemoteValuesHelper.get(UPLOAD_DAYS_KEY, -1);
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
        // Returns a fresh instance if the holder yields null.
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
        // Debug builds turn a write failure into a RuntimeException; release builds print the
        // stack trace and keep logging.
        try {
            // The monitor is reentrant, so addLog5's synchronous path can call in while it already
            // holds this lock.
            synchronized (logQueue) {
                if (logQueue.size() == 0) {
                    return;
                }
                writeLogToFile5();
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
        logDir = StoragePaths.onlineLog4UploadSdkDir;
    }

    /**
     * Caller must hold the logQueue monitor. The queue is cleared after the write; on failure
     * the queued records are dropped and the error is rethrown.
     */
    public static void writeLogToFile5() {
        traceImpl("->writeLogToFile()");
        StringBuilder sbBody = new StringBuilder(4096);

        try {

            Date now = new Date(System.currentTimeMillis());

            SimpleDateFormat sdfLocal = getDayFormat();
            // File name example: logDir/<process name>_<yyyy.MM.dd>.txt, so each process gets a
            // new file each day.
            String strFileName = sdfLocal.format(now);

            String path = logDir + File.separator
                    + Application.getInstance().getCurrProcessName() + "_" + strFileName
                    + ".txt";
            File saveFile = new File(path);

            // The first write of the day for this process creates the file, and only at that point
            // are old files pruned.
            if (!saveFile.exists()) {
                writer = null;
                File fLogFile = FileUtils2.createFile(path);
                writer = new FileWriter(fLogFile);
                deleteExpiredLogs();
            } else {
                // Opens in append mode to keep the earlier batches of the same day.
                writer = new FileWriter(saveFile, true);
            }

            String flag = "N";
            if (privateMode) {
                flag = "P";
            } else if (liteMode) {
                flag = "H";
            }

            SimpleDateFormat sdfGMT = getTimeFormat();
            // Taken once, so all lines of a batch share the flush time rather than each record's
            // own time.
            String strDate = sdfGMT.format(now);

            if (logQueue != null && logQueue.size() > 0) {
                for (LogRecord logRecord : logQueue) {
                    if (logRecord != null) {

                        // Each record becomes <time>
                        // [flag]-[pid-threadId]-[appVersion]-[level]-[edition]-[tag]message plus
                        // two CRLFs, leaving a blank line between entries.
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
            // Cleared only after the write and flush have completed.
            if (logQueue != null) {
                logQueue.clear();
            }
        } catch (Throwable t) {
            // A failed batch is dropped too, then rethrown wrapped so that flushQueue handles it.
            if (logQueue != null) {
                logQueue.clear();
            }
            throw new RuntimeException(t);
        } finally {
            // Flush and close are attempted separately, so a failed flush still lets close run.
            try{
                if(writer != null){
                    writer.flush();
                }
            }catch (Exception e){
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

    /**
     * @param t    消息的tag（必填）
     * @param msg  消息内容（必填）
     */
    @Override
    public int v(String t, String msg) {
        // A null message becomes empty; the tag is passed through as given.
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "v", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        // Every level method queues asynchronously and returns 0 at once, before the record
        // reaches the file.
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int v(String t, String msg, Throwable ex) {
        String msgTmp = (msg == null) ? "" : msg;
        // The exception text is joined with no separator: msg "load failed" with exception message
        // "timeout" gives "load failedtimeout"; a null exception message appends the text null.
        LogRecord logRecord = LogRecord.create(
                t,
                msgTmp + (ex != null ? ex
                        .getMessage() : ""), "v",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    /**
     * bSave true adds the record and writes it on the caller's thread under the monitor; false
     * moves both steps to a CPU-pool task.
     */
    public static void addLog5(LogRecord logRecord, boolean bSave){
        traceImpl("->addLog(), isSync:"+String.valueOf(bSave));
        if (bSave) {
            synchronized (logQueue) {
                logQueue.add(logRecord);
                flushQueue();
            }
        }else{
            TaskDispatcher.runOnCpuPool(new NamedTask("UploadLog_upSDK_addLog"){
                @Override
                public void run() {
                    synchronized (getLogQueue()) {
                        getLogQueue().add(logRecord);
                        if(getTag() != null){
                            // Cancelling the pending flush on each record pushes the write back
                            // while records keep arriving.
                            TaskScheduler.getInstance().cancelByTag(getTag());
                        }
                        // Example: the 11th waiting record (size 11 > 10) is written at once;
                        // otherwise a new 10-second flush is posted and its tag is stored for the
                        // next cancel.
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

    public static void traceImpl(String message){
    }

    public static void trace(String message) {
        traceImpl(message);
    }

    public static String setTag(String newTag) {
        tag = newTag;
        return newTag;
    }

    @Override
    public int d(String t, String msg) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "d", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int d(String t, String msg, Throwable ex) {
        String msgTmp = (msg == null) ? "" : msg;
        // Joins the exception message onto msg the same way the v variant does.
        LogRecord logRecord = LogRecord.create(
                t,
                msgTmp + (ex != null ? ex
                        .getMessage() : ""), "d",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;

    }

    @Override
    public int i(String t, String msg) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "i", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int i(String t, String msg, Throwable ex) {
        String msgTmp = (msg == null) ? "" : msg;
        LogRecord logRecord = LogRecord.create(
                t,
                msgTmp + (ex != null ? ex
                        .getMessage() : ""), "i",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;

    }

    @Override
    public int e(String t, String msg) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "e", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int e(String t, String msg, Throwable ex) {
        String msgTmp = (msg == null) ? "" : msg;
        LogRecord logRecord = LogRecord.create(
                t,
                msgTmp + (ex != null ? ex
                        .getMessage() : ""), "e",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;

    }

    @Override
    public int w(String msg, Throwable ex) {
        // Uses UPLOAD_TAG as the tag, since no tag is passed; a null msg becomes empty.
        LogRecord logRecord = LogRecord.create(UPLOAD_TAG, msg == null ? ""
                        : msg, "w",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int w(String t, String msg) {
        LogRecord logRecord = LogRecord.create(t, msg == null ? "" : msg,
                "w", System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;
    }

    @Override
    public int w(String t, String msg, Throwable ex) {
        String msgTmp = (msg == null) ? "" : msg;
        LogRecord logRecord = LogRecord.create(
                t,
                msgTmp + (ex != null ? ex
                        .getMessage() : ""), "w",
                System.currentTimeMillis(), null,
                Thread.currentThread().getId(), android.os.Process.myPid());
        addLog5(logRecord, false);
        return 0;

    }

    /**
     * On the IO pool, lists the files in dirPath that ProcessLogFilter accepts, sorts them by
     * ascending last-modified time, and deletes the oldest until keepDays remain; every error is
     * swallowed.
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
                    // Returns early when the directory is missing, is a plain file, or holds no
                    // more than keepDays matching files.
                    if (files == null || files.length <= keepDays) {
                        return;
                    }
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file, File otherFile) {
                            long diff = file.lastModified() - otherFile.lastModified();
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
                    // Example: 10 files with keepDays 3 give count 7, so the seven oldest are
                    // deleted and the loop returns at the eighth.
                    int count = files.length - keepDays;
                    for (File file : files) {
                        if (count > 0) {
                            count--;
                        } else {
                            return;
                        }
                        try {
                            // A failed delete is ignored so that the remaining files are still
                            // tried.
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
