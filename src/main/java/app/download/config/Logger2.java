/*
 * Static logging front end that routes each line to android.util.Log, a registered player log
 * listener and a log file written on one background thread. The one-string, one-letter, logX,
 * printException and Throwable forms go through print and reach all three; the two-string verbose,
 * debug, info, warn and error, log with a priority, and warnWithException reach only the file.
 * init must run first: it stores the package name used in file names and queues the writer's
 * setup, and file lines are dropped until that setup marks the writer ready.
 */
package app.download.config;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import app.log2.LogListener;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class Logger2 {

    private static final String LOG_TAG = "host.LogWriter";

    /**
     * Unlike the one-letter forms, this goes only to the file writer, skipping android.util.Log
     * and the listener; the same holds for verbose, debug, info and error with two strings.
     */
    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Stored by init and used by both writers to name their files; the file work runs only after
     * init has set it.
     */
    public static String packageName = null;

    public static File getLogDir(Context context) {
        return getDownloadDir(context);
    }

    public static File getDownloadDir(Context context) {
        return context.getExternalFilesDir("download");
    }

    public static String getDownloadDirPath(Context context) {
        File dir = Logger2.getDownloadDir(context);
        if (dir != null && dir.exists()) {
            return dir.getAbsolutePath();
        }
        return "";
    }

    public static void init(Context hostContext) {
        // Stored before the setup task is queued, because that task builds file names from the
        // package name.
        packageName = hostContext.getPackageName();
        LogWriter.initialize(writer, hostContext);
    }


    public static String getPackageName() {
        return packageName;
    }

    public static void log(int priority, String tag, String msg) {
        // A null tag becomes the text null; the writer keeps the line only when ready and at INFO
        // or higher.
        LogWriter.logMessage(writer, new Date(), priority, "" + tag, msg);
    }

    public static void flush() {
        // Writes nothing by itself: it queues setBackupMode behind earlier lines, so the mapped
        // writer's next overflow spills to a backup file instead of trimming.
        if (writer != null) writer.flushAsync();
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }


    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }


    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }


    public static void warnWithException(String tag, Throwable e) {
        // File only; the throwable path has no priority filter, so the stack trace is kept
        // whenever the writer is ready.
        LogWriter.logThrowable(writer, new Date(), Log.WARN, "" + tag, e);
    }


    /**
     * Receives every line logged through the short-form methods below: the player SDK's
     * TVKSDKMgr.OnLogListener or the thumb player's TPPlayerMgr.OnLogListener. A LogListener
     * (event reports) is kept for the report side. Null removes them.
     */
    public static volatile Object logListener;
    public static volatile LogListener eventListener;

    public static void setLogListener(Object listener) {
        // Null clears both; a LogListener replaces only eventListener; any other object replaces
        // logListener, but print forwards only to the two player listener types.
        if (listener == null) {
            logListener = null;
            eventListener = null;
        } else if (listener instanceof LogListener) {
            eventListener = (LogListener) listener;
        } else {
            logListener = listener;
        }
    }

    /**
     * Writes to android.util.Log, hands the line to the listener and keeps it in the log file
     * (the file takes INFO and above, see LogWriter).
     */
    private static void print(int priority, String tag, String msg) {
        // Substituted once so console, listener and file all get the same non-null text.
        String text = msg == null ? "null" : msg;
        Log.println(priority, "" + tag, text);
        // Read into a local once so a concurrent setLogListener cannot swap it between the type
        // check and the cast.
        Object listener = logListener;
        if (listener instanceof TVKSDKMgr.OnLogListener) {
            TVKSDKMgr.OnLogListener l = (TVKSDKMgr.OnLogListener) listener;
            switch (priority) {
                case Log.VERBOSE: l.v(tag, text); break;
                case Log.DEBUG: l.d(tag, text); break;
                case Log.INFO: l.i(tag, text); break;
                case Log.WARN: l.w(tag, text); break;
                default: l.e(tag, text); break;
            }
        } else if (listener instanceof TPPlayerMgr.OnLogListener) {
            TPPlayerMgr.OnLogListener l = (TPPlayerMgr.OnLogListener) listener;
            switch (priority) {
                case Log.VERBOSE: l.v(tag, text); break;
                case Log.DEBUG: l.d(tag, text); break;
                case Log.INFO: l.i(tag, text); break;
                case Log.WARN: l.w(tag, text); break;
                default: l.e(tag, text); break;
            }
        }
        // The file copy goes through the writer's priority filter, so VERBOSE and DEBUG lines
        // reach only the console and the listener.
        log(priority, tag, text);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // With msg load and an IOException the text is load, a newline, then the trace; a null msg
        // gives the trace alone.
        print(priority, tag, (msg == null ? "" : msg + "\n") + Log.getStackTraceString(tr));
    }

    private static final String DEFAULT_TAG = "Logger2";

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    public static void error(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    public static void warn(String tag, Throwable tr) {
        print(Log.WARN, tag, null, tr);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    public static void logError(String tag, Throwable tr, String msg) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    public static void printException(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    /**
     * init sets up whichever writer is here at that time; one swapped in later stays unready and
     * drops file lines.
     */
    public static LogWriter writer = new MappedLogWriter();

    /**
     * Base writer appending lines to a dated text file; every file step runs on its single-thread
     * executor, keeping queue order.
     */
    public static class LogWriter {
        /**
         * Set true by the setup task just before open, cleared when open fails or by closeOnce;
         * the enqueue methods check it on the calling thread.
         */
        public AtomicBoolean ready = new AtomicBoolean(false);

        /**
         * After setup this holds the log directory, not a file; MappedLogWriter looks for and
         * creates its backups there.
         */
        public File logFile;
        public FileOutputStream stream;

        public void resetReady() {
            ready.set(false);
        }

        /**
         * format: "1.0\tdate\tthreadId\ttag\tmessage\n"
         */
        public String formatLine(Date date, String tag, String message, long threadId) {
            // For tag Net, message ok and thread 12 the fields are 1.0, the time, 12, Net and ok,
            // tab-separated and newline-ended.
            return "1.0\t" + timeFormat.format(date) + "\t" + threadId + "\t" + tag + "\t" + message + "\n";
        }

        public void flushAsync() {
            // Queued on the same executor, so the mode change takes effect after every line logged
            // before flush.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    setBackupMode();
                }
            });
        }

        public void setBackupMode() {
        }

        private static void initialize(LogWriter writer, Context hostContext) {
            writer.setupLogFile(hostContext);
        }

        private static void logMessage(final LogWriter writer, final Date date, final int priority, final String tag, final String message) {
            writer.enqueueMessage(date, priority, tag, message);
        }

        private static void logThrowable(final LogWriter writer, final Date date, final int priority, final String tag, final Throwable throwable) {
            writer.enqueueThrowable(date, priority, tag, throwable);
        }

        private void closeOnce() {
            // The compare-and-set lets close run once per ready period even if closeOnce is
            // reached again.
            if (ready.compareAndSet(true, false)) {
                close();
            }
        }

        public void close() {
            // Any failure here, including a null stream, is swallowed; the finally still clears
            // both fields.
            try {
                stream.close();
            } catch (Exception e) {

            } finally {
                stream = null;
                logFile = null;
            }
        }

        /**
         * Every shown use of the date format, stream, buffer and write position runs on this one
         * thread.
         */
        public ExecutorService executor = Executors.newSingleThreadExecutor();

        private void setupLogFile(Context hostContext) {
            // The directory is resolved on the calling thread; all file work is deferred to the
            // executor.
            final File logDir = getLogDir(hostContext);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    closeOnce();
                    logFile = logDir;
                    // Lines queued while open runs wait behind this task; open clears ready again
                    // if it fails.
                    if (ready.compareAndSet(false, true)) {
                        open(logFile);
                        logFile = logFile;
                    }

                }
            });
        }

        public void open(File file) {
            try {
                File logFile = null;
                // One file per day, named from the package and the yyyy.MM.dd date; a same-day
                // restart appends to it.
                DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
                logFile = new File(file, "plugin_log_" + getPackageName() + "_" + dateFormat.format(new Date()) + ".txt");

                if (logFile.exists()) {
                    stream = new FileOutputStream(logFile, true);
                    return;
                }

                File dir = logFile.getParentFile();
                if (dir.mkdirs() || (dir.exists() && dir.isDirectory())) {
                    stream = new FileOutputStream(logFile, true);
                    return;
                }
            } catch (IOException e) {
                DownloadLog.verbose(LOG_TAG, "create stream fail", e);
            }
            DownloadLog.verbose(LOG_TAG, "logWriter can not init path " + file, null);
            resetReady();
        }

        public void write(String message) {
            try {
                if (stream != null) {
                    stream.write(message.getBytes());
                }
            } catch (IOException e) {

            }
        }

        public SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);

        private void enqueueMessage(final Date date, final int priority, final String tag, final String message) {
            if (ready.get()) {
                // Taken on the logging thread, so the line names the caller, not the executor
                // thread.
                final long threadId = Thread.currentThread().getId();

                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Log.DEBUG is 3, so INFO 4, WARN 5, ERROR 6 and ASSERT 7 are written,
                            // VERBOSE and DEBUG are not.
                            if (priority > Log.DEBUG) {
                                String line = formatLine(date, tag, message, threadId);
                                write(line);
                                DownloadLog.verbose(LOG_TAG, line);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        private void enqueueThrowable(final Date date, final int priority, final String tag, final Throwable throwable) {
            if (ready.get()) {

                final long threadId = Thread.currentThread().getId();

                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringWriter out = new StringWriter();
                            PrintWriter stream = new PrintWriter(out);
                            throwable.printStackTrace(stream);
                            String line = formatLine(date, tag, out.toString(), threadId);
                            write(line);
                            DownloadLog.verbose(LOG_TAG, line);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    public static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Keeps the log in a 1 MiB memory-mapped file where zero bytes mark free space, so earlier
     * text survives restarts; when full, write trims the oldest lines or, after setBackupMode,
     * spills once to a backup file.
     */
    public static class MappedLogWriter extends LogWriter {
        /**
         * Marks unused space; logged text must contain no zero bytes, or recomputeWritePos would
         * stop at the first one.
         */
        public static final byte ZERO_BYTE = (byte) 0;

        public RandomAccessFile file;
        public MappedByteBuffer buffer;
        public int writePos;
        public boolean backupMode = false;

        @Override
        public void open(File path) {
            try {
                File flushFile = new File(path, getPackageName() + "_runtime_log_flush.txt");
                if (!flushFile.exists()) {
                    File dir = flushFile.getParentFile();
                    if (dir == null || (!dir.mkdirs() && !(dir.exists() && dir.isDirectory()))) {
                        resetReady();
                        return;
                    }
                }

                file = new RandomAccessFile(flushFile, "rw");
                buffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, 1048576L);
                buffer.position(0);
                recomputeWritePos();
                buffer.position(writePos);
            } catch (IOException e) {
                DownloadLog.verbose(LOG_TAG, "create stream fail", e);
                close();
                resetReady();
            }
        }

        @Override
        public void close() {
            try {
                if (file != null) {
                    file.close();
                    file = null;
                    buffer = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void write(String message) {
            byte[] line = message.getBytes();
            if (line.length > buffer.limit()) {
                return;
            }

            // Each compact frees at least one line, and each spill empties the buffer and turns
            // backup mode off, so this loop ends.
            while (buffer.remaining() < line.length) {
                if (backupMode) {
                    flushToBackup();
                } else {
                    compact();
                }
            }

            writePos += line.length;
            buffer.put(line);
        }

        @Override
        public void setBackupMode() {
            backupMode = true;
        }

        // Drops roughly the oldest fifth of the buffer (up to a line end) and shifts the rest to the front.
        private void compact() {
            // Example: with writePos 1000 the scan starts at 200; if the next newline is at 215,
            // bytes 216 to 999 move to 0 to 783, the vacated 784 to 999 are zeroed and writePos
            // becomes 784.
            int filledCount = writePos;
            int mapped = findLineEnd(filledCount / 5);

            int i = 0, j = 0;
            for (i = mapped; i < writePos; i++) {
                buffer.put(i - mapped, buffer.get(i));
            }
            for (j = mapped; j > 0; j--) {
                buffer.put(i - j, ZERO_BYTE);
            }
            writePos -= mapped;
            buffer.position(writePos);
        }

        private File nextBackupFile() {
            File[] backupFiles = logFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().startsWith("flush_backup");
                }
            });

            int fileCount = backupFiles == null ? 0 : backupFiles.length;
            // With flush_backup1 and flush_backup2 present the next is flush_backup3.txt; once
            // three exist the least recently modified one is reused.
            if (fileCount < 3) {
                return new File(logFile, "flush_backup" + (fileCount + 1) + ".txt");
            }
            File min = null;
            for (File file : backupFiles) {
                if (min == null || file.lastModified() < min.lastModified()) {
                    min = file;
                }
            }
            return min;
        }

        // Moves the buffered data into a backup file and clears the buffer.
        private void flushToBackup() {
            RandomAccessFile backup = null;
            try {
                File file = nextBackupFile();

                backup = new RandomAccessFile(file, "rw");
                // Sizing the file to writePos trims a reused backup so no tail of its old contents
                // remains.
                backup.setLength(writePos);
                MappedByteBuffer backupBuffer = backup.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, (long) writePos);
                backupBuffer.clear();
                for (int i = 0; i < writePos; i++) {
                    backupBuffer.put(i, buffer.get(i));
                    buffer.put(i, ZERO_BYTE);
                }
                buffer.clear();
                writePos = 0;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (backup != null) {
                    try {
                        backup.close();
                    } catch (IOException ignored) {
                    }
                }
                // This reset runs even if the copy failed, so the loop in write then compacts and
                // always makes progress.
                backupMode = false;
            }
        }

        // Binary search for the first zero byte, i.e. the end of the data already written.
        private void recomputeWritePos() {
            int high = buffer.limit();
            // Relies on the data being a run of non-zero bytes followed only by zeros.
            int mid = high / 2;
            int low = 0;

            // Example: with 100 bytes of data, high shrinks to 100 and low grows to 99; the loop
            // stops when mid equals low, and since byte 99 is non-zero writePos becomes 100.
            while (mid > low) {
                if (buffer.get(mid) == ZERO_BYTE) {
                    high = mid;
                } else {
                    low = mid;
                }
                mid = (high + low) / 2;
            }
            writePos = buffer.get(low) == ZERO_BYTE ? low : high;
        }

        private int findLineEnd(int start) {
            int i = start;
            while (i < writePos) {
                byte b = buffer.get(i);
                if (10 == b) {
                    break;
                }
                i++;
            }
            return i + 1;
        }
    }
}
