/*
 * Appends a plain-text trace of activity lifecycle, tab and channel switches and debug messages to
 * one file per process per day, and remembers which page is current. The info, verbose, debug,
 * warn and error methods write only when debugMode is on; they go through writeLog, which either
 * appends on the calling thread or posts the append to the CPU pool, and appendLogFile then
 * serializes all writes on lock, reopening the shared writer for each entry. Creating a day's
 * first file triggers pruning to the newest three files on the IO pool. reverseLogFiles produces
 * line-reversed copies of the logs, and ActivityTraceCallbacks feeds lifecycle events into info.
 */
package app.log;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.system.Application;

import app.media.player.HomeChannelContentView;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.netutil.StringUtils;
import app.storage.StoragePaths;
import app.flower.egg.FlowerEggManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.setup.config.AppUpdateDialogHelper;
import app.news.channel.page.BasePageFragment;
import app.news.channel.page.ChannelTabFragment;
import app.channel.content.AbsChannelContentView;
import app.guest.focus.HomeUserTabFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

public class TraceLogger {
    /**
     * Directory the daily files live in; getLogDir returns it and both appendLogFile and
     * deleteOldLogFiles resolve paths against it.
     */
    public static String logDir = StoragePaths.userActionTraceDir;
    /**
     * Fixed prefix written into every entry, built once from the SDK version and app channel.
     */
    public static String sessionTag = DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel();
    /**
     * Shared across calls and reassigned for every entry; only touch it while holding lock,
     * because appendLogFile opens, writes and closes it inside that block.
     */
    public static FileWriter writer = null;
    public static final String TAG = "TraceUserAction";
    public static Object lock = new Object();
    public static boolean fileLogging = false;
    /**
     * Read once at class load; when false every level method returns without writing, including
     * forced error calls.
     */
    public static boolean debugMode = DeviceConfig.isDebugMode();
    public static boolean enabled = true;
    public static String edition = DeviceConfig.isDebugMode() ? "debugEdition" : "releaseEdition";
    /**
     * Set together with currentPageName by setCurrentPage; callers pass the page label first, so
     * this holds the page or tab label and currentPageName the channel or route id.
     */
    public static String currentPageTag = "";
    public static String currentPageName = "";
    public static String newsLabel = "新闻";
    public static String liveLabel = "直播";
    public static String recommendLabel = "推荐";
    public static String myLabel = "我";
    /**
     * Tab switches share the three-space indent of activity lines while channel switches use six,
     * so channels appear nested under tabs.
     */
    public static String tabSwitchPrefix = "   切到Tab ";
    public static String channelSwitchPrefix = "      切到频道 ";
    public static String indent = "   ";
    public static String userActionDir = StoragePaths.rootDir + "ReversedFiles/UserActionTrace";
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat timeFormat;

    /**
     * Target of the background task posted by writeLog; it adds nothing beyond appendLogFile.
     */
    public static void writeLogFile(String user, String tag, String header, String message, Throwable throwable) {
        appendLogFile(user, tag, header, message, throwable);
    }

    public static String getIndent() {
        return indent;
    }

    /**
     * Asynchronous: the entry is handed to the CPU pool, so it may land in the file after later
     * forced writes.
     */
    public static void info(String tag, String message, Throwable throwable) {
        if (debugMode) {
            writeLog("", tag, "info", message, throwable, false);
            boolean isEnabled = enabled;
        }
    }

    public static void verbose(String tag, String message, Throwable throwable) {
        if (debugMode) {
            writeLog("", tag, "verbose", message, throwable, false);
            boolean isEnabled = enabled;
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (debugMode) {
            writeLog("", tag, "warn", message, throwable, false);
            boolean isEnabled = enabled;
        }
    }

    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    public static String getLogDir() {
        return logDir;
    }

    // Appends one entry to the current process's log file for today.
    public static void appendLogFile(String user, String tag, String header, String message, Throwable throwable) {
        // Entries from forced calls and from pool tasks serialize here, so their lines do not
        // interleave and the shared writer and formats are not used by two threads at once from
        // this method.
        synchronized (lock) {
            try {
                Date date = new Date(System.currentTimeMillis());
                String dateString = getDateFormat().format(date);
                // The name is the process name, an underscore, the date as yyyy.MM.dd and .txt;
                // deleteOldLogFiles matches exactly this shape, so changing it here must be
                // matched there.
                String logFilePath = getLogDir() + File.separator + Application.getInstance().getCurrProcessName() + "_" + dateString + ".txt";
                File f = new File(logFilePath);
                // A missing file, typically the first entry of a new day, is the only case that
                // schedules pruning, so it runs once per newly created file rather than on every
                // write.
                if (!f.exists()) {
                    writer = null;
                    f = FileUtil.ensureFile(logFilePath);
                    writer = new FileWriter(f);
                    deleteOldLogFiles();
                } else {
                    // Opened in append mode so earlier entries of the day stay in place.
                    writer = new FileWriter(f, true);
                }
                String timeString = getTimeFormat().format(date);
                // The header carries the time, session tag and edition, plus the user in a fourth
                // bracket when one is given; the tag and header arguments do not appear in the
                // output.
                if (user == null || "".equals(user)) {
                    writer.write(timeString + " [" + sessionTag + "]-[" + edition + "]");
                } else {
                    writer.write(timeString + " [" + sessionTag + "]-[" + edition + "]-[" + user + "]");
                }
                
                writer.write(message);
                writer.write("\r\n");
                // A stack trace follows the message on its own lines; a blank line then ends every
                // entry.
                if (throwable != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(stackTraceToString(throwable));
                    sb.append("\r\n");
                    writer.write(sb.toString());
                }
                StringBuilder lineBreak = new StringBuilder();
                lineBreak.append("\r\n");
                writer.write(lineBreak.toString());
                try {
                    if (writer != null) {
                        writer.flush();
                    }
                } catch (Exception flushError) {
                    flushError.printStackTrace();
                }
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (writer != null) {
                        writer.flush();
                    }
                } catch (Exception flushError) {
                    flushError.printStackTrace();
                }
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } catch (Throwable t) {
                try {
                    if (writer != null) {
                        writer.flush();
                    }
                } catch (Exception flushError) {
                    flushError.printStackTrace();
                }
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
                throw t;
            }
        }
    }

    // Writes right away when forced, otherwise on a background task.
    public static void writeLog(final String user, final String tag, final String header, final String message, final Throwable throwable, boolean forceToWrite) {
        if (forceToWrite) {
            appendLogFile(user, tag, header, message, throwable);
        } else {
            // The task only captures the arguments; the timestamp is taken when it runs, so it can
            // trail the moment of the call.
            TaskDispatcher.runOnCpuPool(new NamedTask(TraceLogger.class.getSimpleName() + "#logToFile") {
                @Override
                public void run() {
                    TraceLogger.writeLogFile(user, tag, header, message, throwable);
                }
            });
        }
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    /**
     * Lazily created on first use; yyyy.MM.dd gives dot-separated dates in file names, and the
     * fixed locale keeps them independent of the device language.
     */
    public static SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        }
        return dateFormat;
    }

    public static void verbose(String tag, String message) {
        verbose(tag, message, null);
    }

    // Keeps only the three newest log files of the current process.
    public static void deleteOldLogFiles() {
        // Runs on the IO pool so the write that triggered it is not held up by listing and
        // deleting files.
        TaskDispatcher.runOnIoPool(new NamedTask("TraceUserActionHelper#deleteOldLogFile", 2) {
            @Override
            public void run() {
                try {
                    File dir = new File(TraceLogger.getLogDir());
                    // No directory, or a plain file at that path, means nothing to prune.
                    if (!dir.exists() || dir.isFile()) {
                        return;
                    }
                    class LogFileNameFilter implements FileFilter {
                        @Override
                        public boolean accept(File f) {
                            // Only this process's daily files match, so other processes' logs and
                            // unrelated files in the directory are not deleted here; Pattern.quote
                            // keeps dots or colons in the process name literal.
                            if (!Pattern.matches(Pattern.quote(Application.getInstance().getCurrProcessName()) + "_\\d{4}\\.\\d{2}\\.\\d{2}\\.txt", f.getName())) {
                                return false;
                            }
                            return true;
                        }
                    }
                    File[] logFiles = dir.listFiles(new LogFileNameFilter());
                    if (logFiles == null || logFiles.length <= 3) {
                        return;
                    }
                    // Sorted oldest first by modification time; the comparator returns the sign of
                    // the difference instead of casting the long to int, which could overflow and
                    // flip the order.
                    Arrays.sort(logFiles, new Comparator<File>() {
                        @Override
                        public int compare(File file1, File file2) {
                            long diff = 
                                file1.lastModified() - file2.lastModified();
                            long zero = 
                                0;
                            return diff > zero ? 
                                1 : diff == zero ? 
                                0 : -1;
                        }

                        @Override
                        public boolean equals(Object obj) {
                            return true;
                        }
                    });
                    // Deletes the first length minus three entries, which are the oldest; with
                    // five files num starts at 2 and the two oldest go. A failed delete still
                    // counts, so newer files are not removed to make up.
                    int num = logFiles.length - 3;
                    for (File deleteFile : logFiles) {
                        if (num > 0) {
                            num--;
                            try {
                                deleteFile.delete();
                            } catch (Exception e) {
                            }
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Time of day down to milliseconds, separated by colons, e.g. 09:05:07:042.
     */
    public static SimpleDateFormat getTimeFormat() {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
        }
        return timeFormat;
    }

    /**
     * The only level method that can write on the calling thread, when forceToWrite is true.
     */
    public static void error(String tag, String message, Throwable throwable, boolean forceToWrite) {
        if (debugMode) {
            writeLog("", tag, "error", message, throwable, forceToWrite);
            boolean isEnabled = enabled;
        }
    }

    /**
     * Stores page as the current tag and channelId as the current name, then logs the switch at
     * channel indentation under the _C tag.
     */
    public static void logChannelSwitch(String page, String channelId) {
        setCurrentPage(page, channelId, (Object) null);
        info(TAG + "_C", channelSwitchPrefix + page);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (debugMode) {
            writeLog("", tag, "debug", message, throwable, false);
            boolean isEnabled = enabled;
        }
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * Null gives an empty string; otherwise the full trace as printStackTrace prints it, including
     * causes.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * The AbsChannelContentView check comes first, so a fragment matching both checks is logged as
     * a channel. Tabs also post an enter-tab event with their name; any other fragment type is
     * ignored.
     */
    public static void logPageShow(BasePageFragment fragment, String pageId, String routeId) {
        if (fragment instanceof AbsChannelContentView) {
            setCurrentPage(pageId, routeId, (Object) null);
            info(TAG + "_C", channelSwitchPrefix + pageId);
        } else if (fragment instanceof ChannelTabFragment) {
            String tabName = getActionName(fragment);
            setCurrentPage(tabName, routeId, (Object) null);
            info(TAG + "_T", tabSwitchPrefix + tabName);
            AppUpdateDialogHelper.postEnterTabEvent(tabName);
        }
    }

    /**
     * Known home fragments map to their display labels; any other tab falls back to its simple
     * class name, so renaming such a class changes what is logged and posted.
     */
    public static String getActionName(BasePageFragment fragment) {
        if (fragment instanceof HomeChannelContentView) {
            return newsLabel;
        }
        if (fragment instanceof HomeUserTabFragment) {
            return myLabel;
        }
        return fragment.getClass().getSimpleName();
    }

    // Copies each log file into targetDir with its non-blank lines in reverse order.
    public static File reverseLogFiles(File dir, String targetDir) {
        File[] files;
        // Returns the source directory unchanged when either argument is null or dir cannot be
        // listed, as when it is not a directory.
        if (dir == null || targetDir == null || (files = dir.listFiles()) == null) {
            return dir;
        }
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        for (File logFile : files) {
            try {
                reader = new FileReader(logFile);
                bufferedReader = new BufferedReader(reader);
                // The whole file is held in memory; pushing lines on a stack and popping them
                // writes them newest first, so lines a, blank, b become b, a.
                Stack<String> st = new Stack<>();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else if (!StringUtils.isBlank(line)) {
                        st.add(line);
                    }
                }
                bufferedReader.close();
                reader.close();
                // Output keeps the source file's name and overwrites any earlier copy in
                // targetDir.
                fileWriter = new FileWriter(FileUtil.ensureFile(targetDir + File.separator + logFile.getName()));
                bufferedWriter = new BufferedWriter(fileWriter);
                while (!st.isEmpty()) {
                    bufferedWriter.write(st.pop());
                    bufferedWriter.newLine();
                }
                bufferedWriter.close();
                fileWriter.close();
                FileUtil.closeQuietly(bufferedReader);
                FileUtil.closeQuietly(reader);
                FileUtil.closeQuietly(bufferedWriter);
                FileUtil.closeQuietly(fileWriter);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(bufferedReader);
                FileUtil.closeQuietly(reader);
                FileUtil.closeQuietly(bufferedWriter);
                FileUtil.closeQuietly(fileWriter);
                continue;
            } catch (Throwable t) {
                FileUtil.closeQuietly(bufferedReader);
                FileUtil.closeQuietly(reader);
                FileUtil.closeQuietly(bufferedWriter);
                FileUtil.closeQuietly(fileWriter);
                throw t;
            }
        }
        try {
            // Success returns the target directory, even if some files were skipped.
            return new File(targetDir);
        } catch (Exception e) {
            e.printStackTrace();
            return dir;
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, (Throwable) null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (debugMode) {
            writeLog("", tag, "error", message, throwable, false);
            boolean isEnabled = enabled;
        }
    }

    /**
     * The page object is not stored; pageName is also copied to FlowerEggManager.lastEggKey, so
     * every page change updates that key too.
     */
    public static void setCurrentPage(String tag, String pageName, Object page) {
        currentPageTag = tag;
        FlowerEggManager.lastEggKey = pageName;
        currentPageName = pageName;
    }

    /**
     * Does nothing when the path does not exist.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileUtil.delete(file, true);
        }
    }

    /**
     * Lifecycle callbacks for an Application; each event becomes an info entry under the _A tag,
     * so nothing is written unless debugMode is on.
     */
    public static class ActivityTraceCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation of the splash activity is written as an unindented banner marking the start
            // of a launch in the trace; other activities are indented one level.
            if (activity instanceof SplashActivity) {
                TraceLogger.info(TraceLogger.TAG + "_A", "=== " + activity.getClass().getSimpleName() + " === 启动!");
            } else {
                TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activity.getClass().getSimpleName() + " 启动");
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activity.getClass().getSimpleName() + ".onDestroy");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activity.getClass().getSimpleName() + ".onPause");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            // Resume is the only event here that changes the current page, using the activity's
            // simple name as both tag and name.
            TraceLogger.updateCurrentPage(activityName, activityName, activity);
            TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activityName + ".onResume");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activity.getClass().getSimpleName() + ".onStart");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            TraceLogger.info(TraceLogger.TAG + "_A", TraceLogger.getIndent() + activity.getClass().getSimpleName() + ".onStop");
        }
    }

    /**
     * Same effect as setCurrentPage; the lifecycle callbacks call this one.
     */
    public static void updateCurrentPage(String page, String channelId, Object obj) {
        setCurrentPage(page, channelId, obj);
    }

    /**
     * A page came into view.
     */
    public static void logPageShow(Object page, String pageName, String pageId) {
        // Calls with a BasePageFragment resolve to the more specific overload; this one only
        // writes the name and id under the PageShow tag and does not change the current page.
        info("PageShow", pageName + " " + pageId);
    }
}
