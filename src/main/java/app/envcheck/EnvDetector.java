/*
 * Probes the running process for hooking frameworks, app-cloning hosts and relocated storage, and
 * packs the answers into a five-flag string. buildResult clears the shared flags list and fills it
 * in a fixed order from the stack and class probes, scanMapsFor, TraceChecker.isTraced,
 * hasCloneInstall and hasSandboxPath, then joins the flags. refresh stores that string in result,
 * which getResult returns. The maps and sandbox checks share one fragment list: the remote list if
 * there is one, otherwise CLONE_PACKAGES.
 */
package app.envcheck;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvDetector {
    /**
     * Package-name fragments used only when the remote list is null; they are matched as
     * substrings, not as exact names.
     */
    public static String[] CLONE_PACKAGES = new String[]{
            "com.bly.dkplat",
            "com.by.chaos",
            "com.lbe.parallel",
            "com.excelliance.dualaid",
            "com.lody.virtual",
            "com.qihoo.magic",
            "com.lushi.dualspace"};

    public static final String XPOSED_BRIDGE_CLASS = "de.robv.android.xposed.XposedBridge";
    public static final String XPOSED_HELPERS_CLASS = "de.robv.android.xposed.XposedHelpers";

    /**
     * Xposed Flags
     * [0] 是否经过Xposed Hook
     * [1] maps是否含有云控强匹配片段
     * [2] java反调试是否检测到Xposed
     * [3] 是否存在多开应用
     * [4] 是否存在沙盒app
     */
    public static List<String> flags = new ArrayList<>();

    // 是否经过框架Hook
    public static boolean hasXposedStack() {
        // Throwing and catching a local exception captures the current call stack; a frame whose
        // class name contains the bridge class name means the call chain passed through a hook.
        try {
            throw new Exception("newsExpression");
        } catch (Throwable e) {
            StackTraceElement[] stackElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackElements) {
                if (stackTraceElement.getClassName().contains(XPOSED_BRIDGE_CLASS)) {
                    return true;
                }
            }
            return false;
        }
    }

    // 是否存在Xposed类
    public static boolean hasXposedClasses() {

        // Any outcome except ClassNotFoundException counts as present, so a class that loads but
        // can't be instantiated still gives true. A missing helper class returns false before the
        // bridge class is tried.
        try {
            ClassLoader.getSystemClassLoader()
                    .loadClass(XPOSED_HELPERS_CLASS).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        try {
            ClassLoader.getSystemClassLoader()
                    .loadClass(XPOSED_BRIDGE_CLASS).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Stays "0" until refresh succeeds; a failed build keeps the previous value.
     */
    public static String result = "0";

    /**
     * Exceptions from any probe are printed and dropped, so getResult keeps its old answer.
     */
    public static void refresh() {
        try {
            long buildStart = System.currentTimeMillis();
            result = buildResult(Application.getInstance());
            long buildEnd = System.currentTimeMillis();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    public static String getResult() {
        return result;
    }

    /**
     * Counts installed packages whose name contains this app's package name. The app itself
     * matches once if listed, so a count above 1 means another package embeds the same name: with
     * "a.b" and "x.a.b" installed the count is 2 and the result is true. A null context or any
     * failure gives false.
     */
    public static boolean hasCloneInstall(Context context) {

        if (context == null) return false;

        try {
            String currentPackageName = context.getPackageName();
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int containCount = 0;
            for (PackageInfo packageInfo : installedPackages) {
                String packageName = packageInfo.packageName;
                if(packageName.contains(currentPackageName)) {
                    containCount++;
                }
            }
            return containCount > 1;
        } catch (Throwable throwable) {

        }

        return false;
    }

    /**
     * Gives true as soon as any fragment appears anywhere in the private files path; a null
     * context or any failure gives false.
     */
    public static boolean hasSandboxPath(Context context, List<String> packages) {

        if (context == null) return false;

        try {
            String appDirPath = context.getFilesDir().getPath();

            for(String cloneApp : packages) {
                if (appDirPath.contains(cloneApp)) {
                    return true;
                }
            }

        } catch (Throwable throwable) {

        }

        return false;
    }

    /**
     * flag 分5位，每位后接"|"
     */
    public static String buildResult(Context context) {

        // flags is shared static state, so it is emptied first so that each build holds exactly
        // five entries.
        flags.clear();
        // 是否经过Xposed Hook

        List<String> packages = RemoteValuesHelper.getCheckPaksList();
        // An empty remote list is kept, not replaced, and then flags [1] and [4] are always 0.
        if(packages == null)
            packages = Arrays.asList(CLONE_PACKAGES);


        boolean hookByXposed = hasXposedStack() || hasXposedClasses();

        flags.add(hookByXposed ? "1" : "0");// [0]

        flags.add(scanMapsFor(packages) ?"1": "0");// [1]

        // [2]
        boolean isTracedByApp = TraceChecker.isTraced();
        flags.add(isTracedByApp? "1" : "0");

        flags.add(hasCloneInstall(context) ? "1" : "0");// [3]

        flags.add(hasSandboxPath(context, packages) ? "1" : "0");// [4]


        // Each flag is followed by '|', so an all-clear result is "0|0|0|0|0|" with a trailing
        // separator.
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < flags.size(); i++) {
            builder.append(flags.get(i)).append("|");
        }
        return builder.toString();
    }

    /**
     * Reads this process's memory-map listing line by line and returns true at the first line
     * containing any fragment, closing the reader first. An unreadable file or a read error leaves
     * match false.
     */
    public static boolean scanMapsFor(List<String> packages) {

        boolean match = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = br.readLine()) != null) {
                for (String pkg : packages) {
                    if (line.contains(pkg)) {
                        match = true;
                        br.close();
                        br = null;
                        return match;
                    }
                }
            }
            br.close();
            br = null;
        } catch (Throwable ignore) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return match;
    }

    /**
     * With disable false nothing is touched and true is returned. With disable true it sets the
     * bridge class's static disableHooks field through reflection, and returns false only if that
     * class or field can't be reached or set.
     */
    public static boolean disableXposedHooks(boolean disable) {
        boolean result = true;
        try {
            if(disable) {
                Field field = ClassLoader.getSystemClassLoader()
                        .loadClass(XPOSED_BRIDGE_CLASS)
                        .getDeclaredField("disableHooks");

                field.setAccessible(true);

                field.set(null, true);

                result = true;
            }

        } catch (Throwable ignore) {
            result = false;

            ignore.printStackTrace();
        }

        return result;
    }
}
