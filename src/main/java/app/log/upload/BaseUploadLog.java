/*
 * Buffers log entries of any type in a shared queue and appends them, formatted by the subclass,
 * one per line to a per-process daily text file in logDir. addLog either writes at once on the
 * caller's thread or queues the entry on a CPU-pool task. That task flushes when more than ten
 * entries wait; otherwise it restarts a single five-second timer that flushes later on the CPU
 * pool. Queue access and file writes happen while holding the logQueue lock. Creating a new day's
 * file also starts background pruning of older log files.
 */
package app.log.upload;

import app.device.AppVersionUtil;
import app.device2.SystemUtil;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.TaskScheduler;
import app.download.config.FileUtils2;
import app.util.MobileUtil;

import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;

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

@SuppressWarnings({"InstantiationOfUtilityClass", "serial", "MalformedFormatString"})
public abstract class BaseUploadLog<T> {

    public String logDir;
    public String tag = "BaseUploadLogImpl";
    public int maxLogFiles = 5;
    public FileWriter writer = null;

    public boolean debugMode = false;
    public String editionName;
    public String logIdentifier;
    public boolean fileLogEnabled = false;
    public boolean isLite;

    // Debug mode, a version-and-channel identifier, the patch-build flag and the lite state are
    // read once here; only logDir and tag come from the caller.
    public BaseUploadLog(String logDir, String tag) {
        this.debugMode = MobileUtil.isDebugMode();
        this.editionName = this.debugMode ? "debugEdition" : "releaseEdition";
        this.logIdentifier = SystemUtil.getSdkVersion() + "_android_" + MobileUtil.getAppChannel();
        this.fileLogEnabled = AppVersionUtil.isPatchBuild();

        this.isLite = "2".equals(ShellConfig.lite_state);

        this.logDir = logDir;
        this.tag = tag;
    }


    // Each thread gets its own formatter because SimpleDateFormat is not thread-safe; the pattern
    // gives hour:minute:second:millisecond.
    public ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return createTimeFormat();
        }
    };

    public SimpleDateFormat getTimeFormat() {
        SimpleDateFormat simpleDateFormat = timeFormat.get();
        // This fallback returns a fresh formatter if the thread-local holds null, without storing
        // it back.
        if (null == simpleDateFormat) {
            simpleDateFormat = createTimeFormat();
        }
        return simpleDateFormat;
    }


    private SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
    }

    // Per-thread formatter for the date part of the log file name, as four-digit year, month and
    // day separated by dots.
    public ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return createDateFormat();
        }
    };

    public SimpleDateFormat getDateFormat() {
        SimpleDateFormat simpleDateFormat = dateFormat.get();
        if (null == simpleDateFormat) {
            simpleDateFormat = createDateFormat();
        }
        return simpleDateFormat;
    }


    private SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    // Must turn one entry into a single line of text; writeLogToFile2 appends the newline.
    public abstract String formatLog(T log);

    // Shared buffer that also serves as the lock. LinkedList is unsynchronized, so every read and
    // change goes through this monitor.
    public final List<T> logQueue = new LinkedList<T>();

    // Writes only when the queue holds entries. In debug mode any failure is rethrown as a
    // RuntimeException carrying just a message; otherwise it is printed and swallowed.
    public void flushQueue() {
        try {
            synchronized (logQueue) {
                if (logQueue.size() == 0) {
                    return;
                }
                writeLogToFile2();
            }
        } catch (Throwable e) {
            if (MobileUtil.isDebugMode()) {
                throw new RuntimeException("log to file error");
            }

            e.printStackTrace();
        }
    }

    /**
     * 写日志到文件。
     */
    @SuppressWarnings("unused")
    public void writeLogToFile2() {
        debugLog("->writeLogToFile()");
        StringBuilder sb = new StringBuilder(4096);
        try {
            Date now = new Date(System.currentTimeMillis());
            String date = getDateFormat().format(now);
            // One file per process per day, named logDir/processName_date.txt, so a new file
            // starts on the first write after the formatted date changes.
            String logFilePath = logDir + File.separator + Application.getInstance().getCurrProcessName()
                    + "_" + date + ".txt";
            File logFile = new File(logFilePath);
            // A missing file is created and written from the start, and pruning runs only in this
            // case. An existing file is opened in append mode.
            if (!logFile.exists()) {
                writer = null;
                logFile = FileUtils2.createFile(logFilePath);
                writer = new FileWriter(logFile);
                deleteOldLogs();
            } else {
                writer = new FileWriter(logFile, true);
            }

            if (fileLogEnabled || isLite) {
            }

            String timeStr = getTimeFormat().format(now);

            // Null entries are skipped, and each formatted entry becomes one line of the batch.
            if (logQueue != null && logQueue.size() > 0) {
                for (T log : logQueue) {
                    if (log != null) {
                        String logMsg = formatLog(log);
                        debugLog(logMsg);
                        sb.append(logMsg).append("\n");
                    }
                }
            }

            // The whole batch goes out in one write, and the queue is cleared only after that
            // write returned.
            writer.write(sb.toString());
            writer.flush();

            if (logQueue != null) {
                logQueue.clear();
            }
        } catch (Throwable e) {
            if (logQueue != null) {
                logQueue.clear();
            }
            throw new RuntimeException(e);
        } finally {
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

    /**
     *  自用日志配置最多保存几个数据
     * @param maxFiles  文件数据，超出删除某些文件
     */
    public void setMaxLogFiles(int maxFiles) {
        this.maxLogFiles = maxFiles;
    }

    /**
     * 删除旧的日志文件
     */
    public void deleteOldLogs() {
        // A limit below one turns pruning off.
        if (maxLogFiles >= 1) {
            deleteOldLogFile(maxLogFiles, logDir);
        }
    }

    /**
     * 加入写日志队列。<br/>
     * @param isImmediatelyUpload 是否马上写入文件
     * @param log 日志的数据
     */
    public void addLog(final T log, final boolean isImmediatelyUpload) {
        // Immediate mode writes on the caller's thread while holding the lock. Deferred mode does
        // the queueing on a CPU-pool task.
        if (isImmediatelyUpload) {
            synchronized (logQueue) {
                logQueue.add(log);
                writeLogToFile2();
            }
        } else {
            TaskDispatcher.runOnCpuPool(new NamedTask(tag + "_addLog") {
                @Override
                public void run() {
                    synchronized (logQueue) {
                        logQueue.add(log);
                        // Each new entry cancels the pending timer, so the five-second delay
                        // restarts from the latest entry.
                        if (uploadPath != null) {
                            TaskScheduler.getInstance().cancelTask(uploadPath);
                        }
                        // Example: the 11th waiting entry makes the size 11, more than 10, and
                        // flushes at once. With 10 or fewer, a new 5000 ms timer is posted and its
                        // handle kept in uploadPath.
                        if (logQueue.size() > 10) {
                            debugLog("queue size > 10");
                            flushQueue();
                        } else {
                            uploadPath = TaskScheduler.getInstance().postTaskDelay(timerTask, 5000);
                        }
                    }
                }
            });
        }
    }

    // Handle returned by postTaskDelay for the pending flush timer, used only to cancel it; null
    // until the first deferred add.
    @SuppressWarnings("WeakerAccess")
    public String uploadPath;

    @SuppressWarnings("WeakerAccess")
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            TaskDispatcher.runOnCpuPool(new NamedTask(tag + "_task") {
                @Override
                public void run() {
                    debugLog("timer task start run");
                    flushQueue();
                }
            });
        }
    };

    /**
     * 删除老的upload文件
     *
     * @param maxLogFiles 可以保留最多的日志文件数量
     * @param logDir 日志文件目录
     */
    @SuppressWarnings("WeakerAccess")
    public void deleteOldLogFile(final int maxLogFiles, final String logDir) {

        // Pruning runs on the IO pool without taking the queue lock, and any exception is ignored.
        TaskDispatcher.runOnIoPool(new NamedTask(tag + "#deleteOldLogFile") {
            @Override
            public void run() {
                try {
                    File uploadLogDir = new File(logDir);
                    if (uploadLogDir.exists() && !uploadLogDir.isFile()) {
                        // Only files accepted by UploadLog.ProcessLogFilter are counted. Nothing
                        // is sorted or deleted when there are no more than maxLogFiles of them.
                        File[] uploadHistoryLog = uploadLogDir.listFiles(new UploadLog.ProcessLogFilter());
                        if (uploadHistoryLog == null || uploadHistoryLog.length <= maxLogFiles) {
                            // 避免不必要的排序
                            return;
                        }
                        // Sorts oldest first by modification time; returning the sign of the long
                        // difference avoids overflow from casting it to int.
                        Arrays.sort(uploadHistoryLog, new Comparator<File>() {
                            @Override
                            public int compare(File file1, File file2) {
                                long diff = file1.lastModified()
                                        - file2.lastModified();
                                return diff > 0 ? 1 : (diff == 0 ? 0 : -1);
                            }

                            @Override
                            public boolean equals(Object obj) {
                                return true;
                            }
                        });
                        // first delete old
                        int numToDelete = uploadHistoryLog.length - maxLogFiles;
                        // Example: 8 matching files with a limit of 5 give 3 deletions, taken from
                        // the front of the sorted array, so the three oldest go.
                        for (final File file : uploadHistoryLog) {
                            if (numToDelete <= 0) {
                                break;
                            }
                            --numToDelete;
                            try {
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void debugLog(String message) {
    }
}
