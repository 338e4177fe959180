/*
 * Wraps android.util.Log in static helpers that emit only while the enabled flag is set. That flag
 * starts from DeviceConfig.isDebug() and can be reassigned at runtime. The single-argument
 * overloads pass their argument as the message under the shared TAG, so a parameter named tag
 * there is really the text. log() formats with a fixed locale and catches formatting failures. The
 * stack helpers turn the current call stack into text, and writeToFile appends timestamped lines
 * to a per-tag text file, serialized by the class lock.
 */
package app.util;

import android.util.Log;

import app.core.lib.util.DeviceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {
    public static final boolean DEBUG = true;
    /**
     * Every helper reads this on each call, so assigning it later turns logging on or off
     * everywhere from that moment.
     */
    public static boolean enabled = DeviceConfig.isDebug();
    public static final String TAG = "TENCENT_NEWS";

    public static void debug(String tag, String log) {
        if (enabled) {
            Log.d(tag, log);
        }
    }

    /**
     * The argument is logged as the message, at debug level, under TAG.
     */
    public static void debug(String tag) {
        debug("TENCENT_NEWS", tag);
    }

    /**
     * String.format runs only when enabled, so disabled logging does no formatting work. A pattern
     * and argument mismatch throws to the caller here, unlike log().
     */
    public static void debugFormat(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void error(String tag, String log) {
        if (enabled) {
            Log.e(tag, log);
        }
    }

    public static void warnFormat(String tag, String format, Object... args) {
        if (enabled) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static void error(String tag) {
        error("TENCENT_NEWS", tag);
    }

    /**
     * The caller's tag argument becomes the message, logged under TAG with the throwable's stack
     * appended by Log.e.
     */
    public static void error(String tag, Throwable t) {
        if (enabled) {
            Log.e("TENCENT_NEWS", tag, t);
        }
    }

    public static void error(String tag, String log, Throwable t) {
        if (enabled) {
            Log.e(tag, log, t);
        }
    }

    public static void info(String tag, String log) {
        if (enabled) {
            Log.i(tag, log);
        }
    }

    public static void info(String tag) {
        info("TENCENT_NEWS", tag);
    }

    public static void verbose(String tag, String log) {
        if (enabled) {
            Log.v(tag, log);
        }
    }

    public static void verbose(String tag) {
        verbose("TENCENT_NEWS", tag);
    }

    public static void warn(String tag, String log) {
        if (enabled) {
            Log.w(tag, log);
        }
    }

    public static void warn(String tag) {
        warn("TENCENT_NEWS", tag);
    }

    /**
     * The exception is created inside this method, so the trace text starts at printCallStack and
     * then lists its callers, logged at error level.
     */
    public static void printCallStack(String tag, String msg) {
        if (enabled) {
            try {
                // deliberately throws to capture the current call stack
                int b = 100 / 0;
            } catch (Exception e) {
                error(tag, msg + " printCallStack " + getStackTraceString(e));
            }
        }
    }

    /**
     * Returns one line per frame, each preceded by a newline, so two frames A and B give "\nA\nB".
     * Returns "" when logging is disabled or the trace is empty.
     */
    public static String getStackTraceString(Exception e) {
        StringBuilder str = new StringBuilder();
        if (enabled) {
            try {
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < trace.length; i++) {
                    str.append("\n");
                    str.append(trace[i].toString());
                }
            } catch (Exception e2) {
            }
        }
        return str.toString();
    }

    public static void errorStackTrace(String tag, Throwable t) {
        if (enabled) {
            // Log.getStackTraceString also includes the cause chain, which getStackTraceString
            // above does not.
            Log.e(tag, Log.getStackTraceString(t));
        }
    }

    public static void logEmpty(String tag, String filePath, String logMsg) {
    }

    /**
     * Sends the text to logcat at debug level and also hands "tag: log" to FileUtil.appendToFile
     * with the tag as its second argument. Both happen only while enabled.
     */
    public static void reportError(String tag, String log) {
        if (enabled) {
            debug(tag, log);
            FileUtil.appendToFile(tag + ": " + log, tag);
        }
    }

    public static void e(String tag, String log) {
        error(tag, log);
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(tag, format, args);
    }

    public static void log(String tag, String format, Object... args) {
        log(false, tag, format, args);
    }

    /**
     * Formats with Locale.CHINA, so number formatting does not follow the device locale. If
     * formatting throws, the raw pattern and the exception message are logged at error level
     * instead, and the caller sees no exception.
     */
    public static void log(boolean flagError, String tag, String format, Object... args) {
        try {
            if (flagError) {
                error(tag, String.format(Locale.CHINA, format, args));
            } else {
                info(tag, String.format(Locale.CHINA, format, args));
            }
        } catch (Exception e) {
            error(tag, "输出日志时发生错误，" + format + ", msg:" + e.getMessage());
        }
    }

    /**
     * Synchronized on the class, so concurrent callers cannot interleave lines in one file. Path
     * is joined to tag without a separator, so it must end with one: "/data/logs/" and "net" give
     * "/data/logs/net.txt". The message also goes to logcat first.
     */
    public static synchronized void writeToFile(String path, String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
            FileOutputStream fos = null;
            try {
                String fileName = path + tag + ".txt";
                File mFile = new File(fileName);
                // Parent directories are created only when the file is missing. The mkdirs result
                // is ignored, and a failure surfaces as an exception from FileOutputStream, which
                // is caught below.
                if (!mFile.exists()) {
                    File dir = new File(mFile.getParent());
                    dir.mkdirs();
                }
                // Append mode keeps earlier entries. Each entry is "yyyy-MM-dd HH:mm:ss-->msg"
                // followed by CRLF, encoded in the platform default charset.
                fos = new FileOutputStream(fileName, true);
                fos.write((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "-->" + msg + "\r\n").getBytes());
            } catch (Exception e) {
                // Uses the two-argument error(String, Throwable), so this lands under TAG with
                // e.toString() as the message.
                error(e.toString(), e);
            } finally {
                try {
                    // Any exception from closing is ignored, including the case where the stream
                    // was never opened.
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Captures the stack the same way as printCallStack, but writes the text to the per-tag file
     * through writeToFile.
     */
    public static void logWithCallStack(String path, String tag, String msg) {
        if (enabled) {
            try {
                // deliberately throws to capture the current call stack
                int b = 100 / 0;
            } catch (Exception e) {
                writeToFile(path, tag, msg + " printCallStack " + getStackTraceString(e));
            }
        }
    }

    /**
     * A copy of the list, so the taker's changes leave the source as it was.
     */
    public static <T> java.util.List<T> copyItems(java.util.List<T> items) {
        // The ArrayList copy constructor throws NullPointerException for a null list, unlike
        // copyOf in CollectionUtils2.
        return new java.util.ArrayList<>(items);
    }
}
