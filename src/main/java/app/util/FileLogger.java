/*
 * Debug-only logger that mirrors every message to Logcat and appends it to a text file that rolls
 * over hourly. Each level method checks enabled, writes to Log, then calls writeToFile, which
 * under the shared lock picks the file via getHourStamp, reopening the static writer when the hour
 * changes. lastHour and currentLogPath are the shared state linking those two methods, so
 * getHourStamp should only be called from inside the lock.
 */
package app.util;

import android.util.Log;

import app.core.lib.util.DeviceConfig;
import app.storage.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileLogger {
    /**
     * Monitor guarding writer, lastHour and currentLogPath, so lines from different threads
     * neither interleave nor race a file switch.
     */
    public static Object lock = new Object();
    
    /**
     * Open writer for currentLogPath; closed and replaced on each hourly rollover, null until the
     * first write.
     */
    public static FileWriter writer;
    
    /**
     * Hour-resolution pattern that becomes the file name suffix; it is not thread-safe, so it is
     * only used inside the lock.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd.HH", Locale.US);
    
    /**
     * 日志是否已经开启
     */
    public static boolean enabled = DeviceConfig.isDebugMode();
    
    /**
     * 日志保存目录
     */
    public static String logDir = StoragePaths.NEWS_LOG_DIR;
    
    /**
     * 日志文件的名称前缀
     */
    public static String logPrefix = "News";
    
    /**
     * 上次生成日志文件的时间
     */
    public static long lastHour = 0;// 上次生成日志文件的时间
    
    /**
     * 当前写入日志的路径
     */
    public static String currentLogPath = "";
    
    public static long hourMillis = 60 * 60 * 1000;// 一个小时的毫秒数
    
    public static final SimpleDateFormat timeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
    
    /**
     * 获取生成log文件的时间戳
     * 
     * @param time 传入的系统时间
     * @return 返回时间段，以小时为单位
     */
    public static String getHourStamp(long time) {
        String timestamp;
        
        // 如果当前时间和上一次生成log的时间相差超过1个小时，则开始新log文件的写入
        if (time - lastHour > hourMillis) {
            Calendar calendar = Calendar.getInstance();
            // 传入当前的时间
            calendar.setTimeInMillis(time);
            
            // 对传入的时间进行各成员的归零，只保留日期中的时间，形成整点小时的概念
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            
            // 整点时间，用于判断是否在新的一个小时
            lastHour = calendar.getTimeInMillis();
            timestamp = sdf.format(calendar.getTime());
        }
        else {
            timestamp = currentLogPath;
        }
        return timestamp;
    }
    
    /**
     * 打印带tag的错误日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     */
    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }
    
    /**
     * 打印带tag的信息类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     */
    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }
    
    /**
     * 打印带tag的调试类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     */
    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }
    
    /**
     * 打印带tag的警告类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     */
    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }
    
    /**
     * 打印带tag和<code>Throwable</code>的错误日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        
        if (tr == null) {
            Log.e(tag, msg);
        }
        else {
            Log.e(tag, msg, tr);
        }
        writeToFile(tag, "[e]", msg, tr);
    }
    
    /**
     * 打印带tag和<code>Throwable</code>的信息类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void info(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        
        if (tr == null) {
            Log.i(tag, msg);
        }
        else {
            Log.i(tag, msg, tr);
        }
        writeToFile(tag, "[i]", msg, tr);
    }
    
    /**
     * 打印带tag和<code>Throwable</code>的调试类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        
        if (tr == null) {
            Log.v(tag, msg);
        }
        else {
            Log.v(tag, msg, tr);
        }
        writeToFile(tag, "[v]", msg, tr);
    }
    
    /**
     * 打印带tag和<code>Throwable</code>的警告类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void warn(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        
        if (tr == null) {
            Log.w(tag, msg);
        }
        else {
            Log.w(tag, msg, tr);
        }
        writeToFile(tag, "[w]", msg, tr);
    }
    
    /**
     * 将日志写入按小时划分的日志文件
     * 
     * @param tag 传入tag
     * @param type 日志级别标记
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void writeToFile(String tag, String type, String msg, Throwable tr) {
        synchronized (lock) {
            try {
                File logDirFile = new File(logDir);
                if (!logDirFile.exists()) {
                    logDirFile.mkdirs();
                }
                String hour = getHourStamp(System.currentTimeMillis());
                if (!hour.equals(currentLogPath)) {
                    // The previous hour's writer is closed before its replacement is opened, so at
                    // most one file handle stays open.
                    FileUtil2.closeQuietly(writer);
                    currentLogPath = logDir + logPrefix + hour + ".txt";
                    File logFile = new File(currentLogPath);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                        // Both branches end up appending to an existing file or writing a fresh
                        // one, so reopening within an hour keeps earlier lines.
                        writer = new FileWriter(logFile);
                    }
                    else {
                        writer = new FileWriter(logFile, true);
                    }
                }
                String timestamp = timeFmt.format(System.currentTimeMillis());// get time stamp
                StringBuilder sb = new StringBuilder();
                // Each entry looks like "2024-03-05 11:02:07:123|News|[i]|tag|message" followed by
                // CRLF, with the stack trace on the following lines when one is given.
                sb.append(timestamp).append("|").append(logPrefix).append("|");
                sb.append(type).append("|").append(tag).append("|");
                writer.write(sb.toString());
                writer.write(msg);
                writer.write("\r\n");
                if (tr != null) {
                    writer.write(Log.getStackTraceString(tr) + "\r\n");
                }
                // Flushed on every line so entries survive a crash without an explicit close.
                writer.flush();
            }
            catch (Exception e) {
                // ignore write failures
            }
        }
    }
    
    /**
     * 打印带tag的调试类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     */
    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }
    
    /**
     * 打印带tag和<code>Throwable</code>的调试类日志
     * 
     * @param tag 传入tag
     * @param msg 传入文本内容
     * @param tr 传入异常类
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        
        if (tr == null) {
            Log.d(tag, msg);
        }
        else {
            Log.d(tag, msg, tr);
        }
        writeToFile(tag, "[d]", msg, tr);
    }
    
    /**
     * 跟踪堆栈信息
     */
    public static void traceStack() {
        if (!enabled) {
            return;
        }
        
        // A Throwable created here captures the current call stack; index 0 is traceStack itself,
        // so the loop starts at 1 and logs each caller frame as an info line.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements == null) {
            return;
        }
        
        if (elements.length > 1) {
            for (int i = 1; i < elements.length; i++) {
                info("Trace", elements[i].toString());
            }
        }
    }
}
