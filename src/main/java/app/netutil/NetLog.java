/*
 * Writes log lines to a file and to the Android log on a background executor. The static log and
 * logError methods filter by level on the caller's thread and pass the text to one shared writer,
 * which formats and writes inside executor tasks; a line reaches the file only when logging is
 * started or its priority is at least NetLogFlags.getRetryCount(). startOrStop queues the file's
 * open or close, and lines logged before the open task has run are dropped. The default writer
 * holds text in a 1 MiB memory-mapped file, dropping about the oldest fifth when full, or moving
 * everything to a rotating backup after a flush request.
 */
package app.netutil;

import android.util.Log;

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

import net.braretro.NetGlobals;
import net.braretro.NetSystem;

@SuppressWarnings("unused")
public class NetLog {
    /**
     * logLevel starts here, so priorities below 2 are dropped until setLogLevel changes it.
     */
    private static final int LEVEL_INFO = 2;

    public static int logLevel = LEVEL_INFO;
    /**
     * log, logError, flush and startOrStop all act on this one writer.
     */
    public static LogWriter writer = new MappedLogWriter();
    /**
     * Set by startOrStop; while false, formatAndWrite still echoes lines to the Android log but
     * writes to the file only priorities of at least NetLogFlags.getRetryCount(), which is 4.
     */
    public static boolean started = false;
    public static boolean debugEnabled;

    public static void log(int priority, String tag, String format, Object... args) {
        // The level filter runs on the caller's thread; with logLevel 2, priority 1 is dropped
        // here and priority 3 is queued.
        if (shouldLog(priority)) {
            LogWriter.write(writer, new Date(), priority, tag, format, args);
        }
    }

    /**
     * 异步请求flush
     */
    public static void flush() {
        if (writer != null) {
            // For the default writer this only queues a request; the copy to a backup file happens
            // the next time a line does not fit.
            writer.flushAsync();
        }
    }

    public static void logError(String tag, Throwable throwable) {
        // Fixed priority 5 with no shouldLog check, so errors skip the level filter; 5 is at least
        // the file threshold of 4, so they reach the file even when not started, as long as the
        // writer is writable.
        LogWriter.writeError(writer, new Date(), 5, tag, throwable);
    }

    public static boolean getStarted() {
        return started;
    }

    public static void startOrStop(boolean start, String fileDir) {
        if (start) {
            // The open runs later on the writer's executor, while started is set below right away,
            // before the file is ready.
            LogWriter.open(writer, fileDir);
        } else {
            LogWriter.release(writer);
        }
        started = start;
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean shouldLog(int level) {
        // A lower logLevel logs more: a level is accepted when it is at least logLevel.
        return logLevel <= level;
    }

    /**
     * Whether lines of this priority are written (shouldLog).
     */
    public static boolean isLoggable(int level) {
        return shouldLog(level);
    }

    public static class LogStarter {

        public LogStarter(String dir) {
            // isFlagH returns false, so the file is opened only when NetGlobals reports that it is
            // initialized.
            if (NetLogFlags.isFlagH() || NetGlobals.isInitialized) {
                startOrStop(true, dir);
            }
            // Runs whether or not logging started; it sets the level to 4, the value getRetryCount
            // returns, so afterwards only priorities 4 and up pass shouldLog.
            setLogLevel(NetLogFlags.getRetryCount());
        }
    }

    /**
     * Base writer appending to one file per day through a FileOutputStream; formatting and all
     * file work are queued on executor, so callers only submit tasks.
     */
    public static class LogWriter {
        public FileOutputStream stream;
        public String currPath;
        public SimpleDateFormat formatter;
        /**
         * Set true by the queued open task, and back to false by closeIfWritable or a failed open;
         * log calls read it on their own thread and drop lines while it is false.
         */
        public AtomicBoolean writable = new AtomicBoolean(false);
        public ExecutorService executor;

        public LogWriter() {
            // Borrows executor 17 from the system provider when there is one; otherwise a private
            // single-thread executor runs opens, writes and closes one at a time in submission
            // order.
            executor = NetSystem.getExecutorProvider() != null ? NetSystem.getExecutorProvider().getExecutorService(17) : null;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }

        public static void write(LogWriter writer, Date date, int priority, String tag, String format, Object[] args) {
            writer.formatAndWrite(date, priority, tag, format, args);
        }

        public static void writeError(LogWriter logWriter, Date date, int priority, String tag, Throwable error) {
            logWriter.formatAndWriteError(date, priority, tag, error);
        }

        /**
         * Closing any open file is queued on the executor ahead of the new open.
         */
        private void openFileAsync(String path) {
            closeIfWritable();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The compare-and-set opens only if no other open has already claimed the
                    // flag; writable turns true before openFile runs, and openFile clears it again
                    // on failure.
                    if (getWritable(LogWriter.this).compareAndSet(false, true)) {
                        openFile(path);
                        // Recorded even when the open failed; MappedLogWriter uses it as the
                        // folder for its backup files.
                        currPath = path;
                    }
                }
            });
        }

        private void closeIfWritable() {
            // Only the caller that flips true to false queues a close, so a second release in a
            // row queues nothing.
            if (writable.compareAndSet(true, false)) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            }
        }

        public void flushAsync() {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }

        /**
         * No-op in the base writer; MappedLogWriter overrides it to set its flush flag.
         */
        public void flush() {

        }

        public void setNotWritable() {
            writable.set(false);
        }

        public static AtomicBoolean getWritable(LogWriter writer) {
            return writer.writable;
        }

        public static void open(LogWriter writer, String path) {
            writer.openFileAsync(path);
        }

        public static void release(LogWriter writer) {
            writer.closeIfWritable();
        }

        public void close() {
            try {
                // If no stream was opened, the exception this raises is swallowed by the empty
                // catch, and finally still clears both fields.
                stream.close();
            } catch (Exception e) {

            } finally {
                stream = null;
                currPath = null;
            }
        }

        public void openFile(String path) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
                // One file per calendar day under path, named with the yyyy.MM.dd date and opened
                // in append mode, so reopening on the same day continues the same file.
                File file = new File(path, "net_log_" + df.format(new Date()) + ".txt");
                if (file.exists()) {
                    stream = new FileOutputStream(file, true);
                    return;
                }
                File fileDir = file.getParentFile();
                // mkdirs returns false when the folder already exists, hence the second check for
                // an existing directory.
                boolean dirCreated = fileDir.mkdirs();
                if (dirCreated || fileDir.exists() && fileDir.isDirectory()) {
                    stream = new FileOutputStream(file, true);
                    return;
                }
            } catch (IOException e) {
                Log.d("logWriter", "create stream fail", e);
            }
            // Reached only when neither branch returned, after an IOException or when the folder
            // could not be made; writing is then turned off.
            Log.d("logWriter", "logWriter can not init path " + path, null);
            setNotWritable();
        }

        private void formatAndWrite(final Date date, final int priority, final String tag, final String format, final Object... args) {
            if (writable.get()) {
                // The thread id is taken here because the task below runs on an executor thread.
                final long tid = Thread.currentThread().getId();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Formatting inside the task means a bad format string only prints a
                            // stack trace on the executor and never throws to the caller.
                            String message = String.format(format, args);
                            String line = formatLine(date, tag, message, tid);
                            if (getStarted() || priority >= NetLogFlags.getRetryCount()) {
                                writeBytes(line);
                            }
                            Log.d("LogWriter", line);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        private void formatAndWriteError(final Date date, final int priority, final String tag, final Throwable throwable) {
            if (writable.get()) {
                final long tid = Thread.currentThread().getId();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            // The whole stack trace becomes the message, so one error spans
                            // several lines in the file.
                            throwable.printStackTrace(pw);
                            String message = sw.toString();
                            String line = formatLine(date, tag, message, tid);
                            if (getStarted() || priority >= NetLogFlags.getRetryCount()) {
                                writeBytes(line);
                            }
                            Log.d("LogWriter", line);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        public String formatLine(Date date, String tag, String message, long tid) {
            // Tab-separated time, thread id, tag and message, ended by the newline that
            // MappedLogWriter looks for when it cuts whole lines.
            return formatter.format(date) + '\t' + tid + '\t' + tag + '\t' + message + '\n';
        }

        public void writeBytes(String line) {
            try {
                if (stream != null) {
                    // Encodes with the platform default charset; write failures are ignored.
                    stream.write(line.getBytes());
                }
            } catch (IOException e) {
                // not deal with.
            }
        }
    }

    /**
     * Holds the current log in a 1 MiB memory-mapped file whose used part is the bytes before the
     * first zero byte, so reopening the same file resumes after the existing text.
     */
    public static class MappedLogWriter extends LogWriter {
        public static final byte NUL_BYTE = 0;
        public RandomAccessFile randomFile;
        public MappedByteBuffer mappedBuffer;
        /**
         * Kept equal to the buffer's position: the number of used bytes at the start of the
         * mapping.
         */
        public int writeOffset;
        /**
         * Set by flush and read by writeBytes; cleared after every backup attempt.
         */
        public boolean flushRequested = false;

        @Override
        public void openFile(String fileDir) {
            try {
                // One fixed file name per folder, unlike the daily files of the base writer.
                File file = new File(fileDir, "net_log_flush.txt");
                if (!file.exists()) {
                    File fileDirPath = file.getParentFile();
                    boolean fileDirCreated = fileDirPath.mkdirs();
                    if (!fileDirCreated && !(fileDirPath.exists() && fileDirPath.isDirectory())) {
                        // 路径创建失败
                        setNotWritable();
                        return;
                    }
                }
                randomFile = new RandomAccessFile(file, "rw");
                FileChannel fileChannel = randomFile.getChannel();
                // Maps 1024 * 1024 = 1,048,576 bytes; mapping past the end of a shorter file grows
                // the file to that size.
                mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, 1024 * 1024L);
                mappedBuffer.position(0);
                // The position is reset, and then moved to the recovered end so that new lines go
                // after the earlier text.
                recoverOffset();
                mappedBuffer.position(writeOffset);
            } catch (IOException e) {
                Log.d("logWriter", "create stream fail", e);
                close();
                setNotWritable();
            }
        }

        private void recoverOffset() {
            // Binary search for the first zero byte, which works only if the text is one unbroken
            // run of non-zero bytes from index 0. With limit 8 and 3 bytes of text: mid 4 is zero,
            // so right 4, mid 2; index 2 is text, so left 2, mid 3; index 3 is zero, so right 3,
            // mid 2; the loop ends and writeOffset is 2 + 1 = 3. An all-zero buffer ends with mid
            // 0 and writeOffset 0.
            int midIndex = (mappedBuffer.limit() / 2);
            int leftIndex = 0;
            int rightIndex = mappedBuffer.limit();
            while (midIndex > leftIndex) {  // 二分查找零点
                if (mappedBuffer.get(midIndex) == NUL_BYTE) {
                    rightIndex = midIndex;
                } else {
                    leftIndex = midIndex;
                }
                midIndex = (leftIndex + rightIndex) / 2;
            }
            writeOffset = mappedBuffer.get(midIndex) == NUL_BYTE ? midIndex : midIndex + 1;
        }

        @Override
        public void writeBytes(String line) {
            byte[] bytes = line.getBytes();
            // Lines longer than the whole mapping are dropped, since no amount of freeing could
            // make room for them.
            if (bytes.length > mappedBuffer.limit()) {
                return; // 抛弃过大的line
            }
            // Each pass frees room: after a flush request all text moves to a backup file,
            // otherwise compact cuts the oldest part; the loop repeats until the line fits.
            while (mappedBuffer.remaining() < bytes.length) {
                if (flushRequested) {
                    flushToBackup();
                } else {
                    compact();

                }
            }
            // Kept in step with put, which advances the buffer position by the same count.
            writeOffset += bytes.length;
            mappedBuffer.put(bytes);
        }

        /**
         * Pull logs which start at 20% and go to end to head.
         */
        private void compact() {
            // Example: writeOffset 1000 gives deepRemove 200; if the next newline at or after 200
            // is at 230, headIndex is 231, bytes 231..999 move to 0..768, bytes 769..999 are
            // zeroed, and writeOffset becomes 769.
            int deepRemove = writeOffset / 5;
            final int headIndex = skipToLineEnd(deepRemove);
            int index = headIndex;
            while (index < writeOffset) {
                mappedBuffer.put(index - headIndex, mappedBuffer.get(index));
                index++;
            }
            int deepRemain = headIndex;
            // Zeroing the freed tail keeps every byte after writeOffset zero, which recoverOffset
            // needs in order to find the end.
            while (deepRemain > 0) {
                mappedBuffer.put(index - deepRemain, NUL_BYTE);
                deepRemain--;
            }
            writeOffset -= headIndex;
            mappedBuffer.position(writeOffset);
        }

        @Override
        public void close() {
            try {
                if (randomFile != null) {
                    // Unlike the base close, this leaves currPath as it is.
                    randomFile.close();
                    randomFile = null;
                    mappedBuffer = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private int skipToLineEnd(int index) {
            // Returns one past the first newline at or after index, so the cut ends on a whole
            // line; when no newline lies before writeOffset the result is writeOffset + 1.
            while (index < writeOffset && '\n' != mappedBuffer.get(index)) {
                index++;
            }
            return index + 1;
        }

        private File nextBackupFile() {
            File logDir = new File(currPath);
            File[] logFiles = logDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().startsWith("flush_backup");
                }
            });
            // listFiles gives null when the folder cannot be listed, and that counts as zero. With
            // 0, 1 or 2 backups present the next one is numbered count + 1, so flush_backup1.txt
            // comes first; with 3 or more, the least recently modified one is reused.
            int fileCount = logFiles == null ? 0 : logFiles.length;
            if (fileCount < 3) {
                return new File(logDir, "flush_backup" + (fileCount + 1) + ".txt");
            } else {
                File oldestFile = null;
                for (File logFile : logFiles) {
                    if (oldestFile == null || logFile.lastModified() < oldestFile.lastModified()) {
                        oldestFile = logFile;
                    }
                }
                return oldestFile;
            }
        }


        /**
         * 标志为true时入口
         */
        private void flushToBackup() {
            // Copies the text to the backup file and zeros it in the ring, then resets the ring to
            // offset 0. The finally block clears the request whether or not the copy succeeded.
            RandomAccessFile backupFile = null;
            try {
                File file = nextBackupFile();
                if (file != null) {
                    backupFile = new RandomAccessFile(file, "rw");
                }
                if (backupFile != null) {
                    // setLength trims a reused older backup to exactly the current text length.
                    backupFile.setLength(writeOffset);
                    MappedByteBuffer mappedFile = backupFile.getChannel()
                            .map(FileChannel.MapMode.READ_WRITE, 0, writeOffset);
                    mappedFile.clear();
                    for (int i = 0; i < writeOffset; i++) {
                        mappedFile.put(i, mappedBuffer.get(i));
                        mappedBuffer.put(i, NUL_BYTE);
                    }
                    // clear sets position 0 and restores the full limit, matching writeOffset 0.
                    mappedBuffer.clear();
                    writeOffset = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (backupFile != null) {
                    try {
                        backupFile.close();
                    } catch (IOException e) {
                        //doNothing
                    }
                }
                flushRequested = false;
            }
        }

        /**
         * 只是标志flushRequested=true
         */
        @Override
        public void flush() {
            // NetLog.flush reaches this through flushAsync, on the same executor that runs
            // writeBytes.
            flushRequested = true;
        }
    }
}
