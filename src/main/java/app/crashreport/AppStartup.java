/*
 * Static startup helpers that classify the running process, decide whether a repair or recovery
 * start is needed, and handle the cache files, windows and activities such a start uses.
 * getCurrentProcessName takes the name the ActivityManager reports for this pid and maps it onto
 * the process constants through resolveProcessName. When nothing matches, it retries with the
 * process's /proc cmdline. shouldRepair combines the VM check, the version code and APK modify
 * time stored in InitPrefs, and the crash counter kept by InitPrefs.CrashGuard; startInitActivity
 * passes the crash-limit result on to InitAppActivity. versionCode, debuggable and isNewVm are
 * process-wide caches, filled lazily or at class load.
 */
package app.crashreport;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.news.startup.InitAppActivity;
import com.tencent.news.system.Application;

import app.news.core.startup.dex.DexLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 进程处理及初始化相关
 */
public class AppStartup {
    /**
     * Labels returned by resolveProcessName and getCurrentProcessName; a name that matches none of
     * the rules is returned as it is rather than mapped to one of these.
     */
    public static final String mainProcess = "mainProcess";
    public static final String pushProcess = "pushProcess";
    public static final String initProcess = "initProcess";
    public static final String toolProcess = "toolProcess";
    public static final String lcsProcess = "lcsProcess";
    public static final String unknownProcess = "unknownProcess";
    public static final String canaryProcess = "canaryProcess";
    public static final String downloadProcess = "download";//下载进程
    public static final String nowliveProcess = "nowlive";//直播进程


    /**
     * Zero means not yet read, so getVersionCode fills it on demand.
     */
    public static int versionCode;
    /**
     * Null until isDebuggable first runs; a failed lookup caches false.
     */
    public static Boolean debuggable;
    public static long cachedTime = -1l;
    /**
     * When the Application object was constructed; set by its constructor.
     */
    public static long appStartTime;

    /**
     * Computed once at class load from the java.vm.version system property; see isVersionSupported
     * for the threshold.
     */
    public static final boolean isNewVm = isVersionSupported(System.getProperty("java.vm.version"));

    /**
     * Used as whole file names, so both files are dot-files directly inside the cache directory.
     */
    public static final String initTmpSuffix = ".init.tmp";
    public static final String initErrorSuffix = ".init.error";

    /**
     * Only builds the path; nothing is created on disk here, ensureFile does that.
     */
    public static File getInitErrorFile(Context ctx) {
        return new File(ctx.getCacheDir(), AppStartup.initErrorSuffix);
    }

    public static File getInitTmpFile(Context ctx) {
        return new File(ctx.getCacheDir(), AppStartup.initTmpSuffix);
    }

    /**
     * Returns false only when the top activity of the most recent running task belongs to this
     * package; an empty task list or any exception counts as being in the background.
     */
    public static boolean isAppInBackground(Context ctx) {
        try {
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()
                    && tasks.get(0).topActivity.getPackageName().equals(ctx.getPackageName())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    public static final String recoverStartExtra = "recover_start";

    /**
     * A failed PackageManager lookup leaves the cache at 0, so every later call queries again
     * until one succeeds.
     */
    public static int getVersionCode() {

        if (versionCode != 0) {
            return versionCode;
        }

        try {
            versionCode = Application.getInstance().getPackageManager()
                    .getPackageInfo(Application.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {

        }

        return versionCode;
    }

    /**
     * Starts the package's launcher intent with recover_start set to true, from the Application
     * context; an empty or null name does nothing.
     */
    public static void launchAppForRecovery(String pkgName) {

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        Intent launch = Application.getInstance().getPackageManager().getLaunchIntentForPackage(pkgName);
        launch.putExtra(recoverStartExtra, true);
        Application.getInstance().startActivity(launch);
    }

    /**
     * Opens the system app-details screen for this package by naming the stock Settings component
     * explicitly; NEW_TASK lets a non-activity context start it. A null context is a no-op.
     */
    public static void openAppSettings(Context ctx) {
        if (ctx == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Reads FLAG_DEBUGGABLE from this app's ApplicationInfo once and caches it; later calls return
     * the cached value.
     */
    public static boolean isDebuggable() {
        try {
            if (debuggable == null) {
                debuggable = (Application.getInstance().getPackageManager()
                        .getApplicationInfo(Application.getInstance().getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            return debuggable.booleanValue();
        } catch (Exception e) {
            debuggable = false;
        }

        return false;
    }

    public static boolean isOldVm() {
        return !isNewVm;
    }

    /**
     * True only on an old VM, and then when the init-task version stored in InitPrefs differs from
     * the current version code or, in debuggable builds, when the stored APK modify time differs
     * from the APK's. Both stored values default to -1, so on an old VM with nothing stored yet
     * this is true.
     */
    public static boolean needsProcessRecovery() {
        return AppStartup.isOldVm() &&
                (InitPrefs.getInitTaskVer() != AppStartup.getVersionCode() ||
                        (AppStartup.isDebuggable() && InitPrefs.getApkModifyTime() != AppStartup.getApkModifyTime()));
    }

    /**
     * With no stored maximum a release build caps at 2, so a counter of 2 gives 2 >= 2 and the
     * limit is reached.
     */
    public static boolean isCrashLimitReached() {
        return InitPrefs.CrashGuard.getCrashTimes() >= InitPrefs.CrashGuard.getMaxCrashTimes();
    }

    public static boolean shouldRepair() {
        return isCrashLimitReached() || needsProcessRecovery();
    }

    /**
     * Returns an empty string on lookup failure; unlike the version code, the name is not cached.
     */
    public static String getVersionName() {
        try {
            return Application.getInstance().getPackageManager().
                    getPackageInfo(Application.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * The whole string must be digits.digits with an optional third .digits part. For example,
     * "2.1.0" gives major 2 and minor 1 and passes, while "1.6.0" fails. "2.1.0-x" and null also
     * fail.
     */
    public static boolean isVersionSupported(String vmVersion) {
        boolean vmEnabled = false;

        if (vmVersion != null) {
            Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?");
            Matcher matcher = pattern.matcher(vmVersion);
            if (matcher.matches()) {
                try {
                    // Digit runs too long for an int throw NumberFormatException, which leaves the
                    // result false.
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    vmEnabled = major > 2 || (major == 2 && minor >= 1);
                } catch (NumberFormatException e) {
                    // keep vmEnabled as false
                }
            }
        }

        return vmEnabled;
    }

    public static class ThrowableUtil {

        /**
         * Null input gives null; closing the PrintWriter flushes it into the StringWriter before
         * the text is read.
         */
        public static String getStackTraceString(Throwable throwable) {
            if (throwable == null) {
                return null;
            }
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            return writer.toString();
        }

        /**
         * Writes two memory lines in bytes, then the stack trace; for a null throwable
         * StringBuffer.append writes the text "null" in place of the trace.
         */
        public static String buildCrashReport(Throwable throwable) {
            StringBuffer sb = new StringBuffer();

            sb.append("Available memory:" + getAvailMemory() + "Byte");
            sb.append("\n");

            sb.append("Total memory:" + getTotalMemory() + "Byte");
            sb.append("\n");

            final String stacktraceAsString = getStackTraceString(throwable);
            sb.append(stacktraceAsString);

            return sb.toString();
        }
    }

    /**
     * The crash handler's name for the same stack trace helpers.
     */
    public static class CrashHandler extends ThrowableUtil {
    }

    /**
     * When f does not exist, creates its parent directories and an empty file; an IOException is
     * swallowed, so the file may still be missing afterwards. The same reference is returned and
     * null passes through.
     */
    public static File ensureFile(File f) {
        if (f != null && !f.exists()) {
            try {
                f.getParentFile().mkdirs();
                f.createNewFile();
            } catch (IOException e) {
                // ignore
            }
        }

        return f;
    }

    /**
     * True when the file is already absent or was deleted; false for null or a failed delete.
     */
    public static boolean deleteFile(File f) {
        if (f == null) {
            return false;
        }
        return !f.exists() || f.delete();
    }

    public static void doNothing(Context ctx) {

    }

    /**
     * Returns available bytes on the filesystem holding path, or -1 when path is null or missing
     * or StatFs throws.
     */
    public static long getFreeSpace(File path) {
        long freeSpace = -1L;

        if (path != null && path.exists()) {
            try {
                final StatFs stats = new StatFs(path.getPath());
                final long blockSize = stats.getBlockSize();
                // blockSize is a long, so the block count is widened before multiplying; e.g. 1000
                // available blocks of 4096 bytes give 4096000.
                freeSpace = stats.getAvailableBlocks() * blockSize;
            } catch (Throwable t) {
                // ignore
            }
        }

        return freeSpace;
    }

    /**
     * Appends the current millisecond time and "_del" to the full path, so the file stays beside
     * its old name under a new one; the rename result is not checked.
     */
    public static void renameToDeleted(File f) {
        if (f == null) {
            return;
        }

        f.renameTo(new File(f.getPath() + System.currentTimeMillis() + "_del"));
    }

    /**
     * Deletes the direct children of DexLoader.dataSubDir, which sits beside the cache directory
     * under the app's data directory. File.delete does not remove non-empty subdirectories, so
     * their content stays; a missing or empty directory does nothing.
     */
    public static void clearInitFiles(Context ctx) {
        if (ctx == null) {
            return;
        }
        File dataDir = ctx.getCacheDir().getParentFile();
        File secondDir = new File(dataDir, DexLoader.dataSubDir);

        File[] fileList = secondDir.listFiles();

        if (fileList == null || fileList.length == 0) {
            // not found
        } else {
            for (File f : fileList) {
                f.delete();
            }
        }
    }

    public static String readProcessCmdline() {
        FileReader reader = null;

        try {
            reader = new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline");
            final StringBuilder sb = new StringBuilder();
            int c;

            // read() returns 0 at a NUL byte and -1 at end of file, so only the text before the
            // first NUL, the first argument, is kept.
            while ((c = reader.read()) > 0) {
                sb.append((char) c);
            }

            return sb.toString();
        } catch (Exception e) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }

        return "";
    }

    /**
     * Each rule is a case-insensitive substring test, checked in a fixed order where the first hit
     * wins; a name containing both PUSHSERVICE and INIT maps to pushProcess. Only an exact match
     * with the package name gives mainProcess; any other name comes back unchanged, which
     * getCurrentProcessName uses to spot a miss.
     */
    public static String resolveProcessName(Context ctx, String origin) {

        if (origin.toUpperCase(Locale.US).contains("PUSHSERVICE")) {
            return pushProcess;
        } else if (origin.toUpperCase(Locale.US).contains("LEAKCANARY")) {
            return canaryProcess;
        } else if (origin.toUpperCase(Locale.US).contains("INIT")) {
            return initProcess;
        } else if (origin.toUpperCase(Locale.US).contains("TOOL")) {
            return toolProcess;
        } else if (origin.toUpperCase(Locale.US).contains("LCS")) {
            return lcsProcess;
        } else if (origin.toUpperCase(Locale.US).contains("DOWNLOAD")) {
            return downloadProcess;
        } else if (origin.toUpperCase(Locale.US).contains("NOWLIVE")) {
            return nowliveProcess;
        } else if (origin.equals(ctx.getPackageName())) {
            return mainProcess;
        }
        return origin;
    }

    /**
     * Stays mainProcess when no running process has this pid or when an exception is thrown.
     */
    public static String getCurrentProcessName(Context ctx) {
        String currentProcess = mainProcess;

        try {

            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

            if (processes != null && processes.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (android.os.Process.myPid() == process.pid) {
                        String processName = process.processName == null ? "" : process.processName;
                        currentProcess = resolveProcessName(ctx, processName);

                        // A reported name that mapped to nothing is resolved again from the
                        // cmdline. A failed read gives "", which resolves to "" and then becomes
                        // unknownProcess; an unmatched cmdline is returned as it is.
                        if (TextUtils.isEmpty(currentProcess) || processName.equals(currentProcess)) {
                            String cmdline = readProcessCmdline();
                            currentProcess = resolveProcessName(ctx, cmdline);
                        }

                        if (TextUtils.isEmpty(currentProcess)) {
                            currentProcess = unknownProcess;
                        }

                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            currentProcess = mainProcess;
        }

        return currentProcess;
    }

    /**
     * Asks the Application's ActivityManager for available system memory in bytes; if that throws,
     * the unfilled MemoryInfo value is returned.
     */
    public static long getAvailMemory() {
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        try {
            ((ActivityManager) Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryinfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return memoryinfo.availMem;

    }

    /**
     * True only when some running process is named exactly the package name, that is the main
     * process; any exception gives false.
     */
    public static boolean isProcessRunning(Context ctx) {
        try {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

            if (processes != null && processes.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.processName.equals(ctx.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the always-finish-activities developer setting; an absent setting reads as 0 and gives
     * false.
     */
    public static boolean isAlwaysFinishActivities() {
        return 1 == Settings.System.getInt(Application.getInstance().getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
    }

    /**
     * Parses the first /proc/meminfo line as a label and a kB count. For example, "MemTotal:
     * 2000000 kB" splits so parts[1] is 2000000, which times 1024 gives 2048000000 bytes. Any
     * failure, including a non-numeric field, returns 0.
     */
    public static long getTotalMemory() {
        long total = 0L;
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader, 8192);
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.split("\\s+");
                if (parts.length > 1) {
                    total = Long.valueOf(parts[1]) * 1024L;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return total;
    }

    /**
     * A plain file is deleted at once, then listFiles returns null and the method ends. In a
     * directory, each child the filter accepts (all of them when it is null) is deleted, and
     * accepted subdirectories are emptied first. Rejected entries stay, and so does everything
     * under a rejected subdirectory. The final delete of the directory itself only succeeds once
     * it is empty, and failures are not reported.
     */
    public static void deleteRecursively(File fileOrDirectory, FileFilter filter) {
        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        }

        File[] files = fileOrDirectory.listFiles();
        if (files == null) {
            return;
        }

        for (File child : files) {
            if (filter == null || filter.accept(child)) {
                if (child.isDirectory()) {
                    deleteRecursively(child, filter);
                }

                child.delete();
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * File.lastModified gives 0 when the APK at the package code path cannot be read;
     * needsProcessRecovery compares this with the stored value in debuggable builds.
     */
    public static long getApkModifyTime() {
        File apkFile = new File(Application.getInstance().getPackageCodePath());
        return apkFile.lastModified();
    }

    /**
     * Reverses hideWindow: the window goes back to full size and receives focus and touches again.
     */
    public static void resetWindowLayout(Window win) {
        if (win == null) {
            return;
        }

        WindowManager.LayoutParams attrs = win.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(attrs);

        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Shrinks the window to 0x0 and makes it neither focusable nor touchable, so input goes to
     * whatever lies behind it.
     */
    public static void hideWindow(Window win) {
        if (win == null) {
            return;
        }

        WindowManager.LayoutParams attrs = win.getAttributes();
        attrs.width = 0;
        attrs.height = 0;
        win.setAttributes(attrs);

        win.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * NEW_TASK lets a non-activity context launch it; needRepair carries the crash-limit check as
     * it stands at launch time. A null context does nothing.
     */
    public static void startInitActivity(Context ctx, boolean showLoading) {
        if (ctx == null) {
            return;
        }

        Intent initApp = new Intent(ctx, InitAppActivity.class);
        initApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        initApp.putExtra("showLoadingUI", showLoading);
        initApp.putExtra("needRepair", AppStartup.isCrashLimitReached());
        ctx.startActivity(initApp);
    }
}
