/*
 * Helpers shared by the pools. formatThreadName builds the "[pool]task" names the pools' execute
 * methods apply, and withPriority wraps a task to run at a chosen thread priority. A static
 * initializer counts CPU cores once at class load into cpuCoreCount, which IoThreadPool uses for
 * its size.
 */
package app.task.pool;

import android.text.TextUtils;

import app.thread.NamedTask;
import app.util.AppLog;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 线程池工具
 */
public class PoolUtil {
    public static final String TAG = "PoolUtil";
    public static final int MIN_THREADS = 2;
    public static final int AVAILABLE_CPUS = Runtime.getRuntime().availableProcessors();
    public static int cpuCoreCount = 1;
    public static boolean initialized = false;

    /**
     * 格式化线程名 [pool name] + thread name
     *
     * @param poolName   线程池名称
     * @param threadName 线程名称
     * @return 格式化后的线程名
     */
    public static String formatThreadName(String poolName, String threadName) {
        String result = "";

        // TextUtils.isEmpty covers both null and "". ("IOPool", null) gives "[IOPool]NoName", and
        // (null, "load") gives "[]load".
        if (TextUtils.isEmpty(threadName)) {
            result = "NoName";
        } else {
            result = threadName;
        }
        String thirdPartyPoolName = poolName;
        String poolNameResult = "";
        if (TextUtils.isEmpty(poolName)) {
            poolNameResult = "";
        } else {
            poolNameResult = thirdPartyPoolName;
        }
        return "[" + poolNameResult + "]" + result;
    }

    /**
     * 带优先级的任务封装
     *
     * @param task     待处理任务
     * @param priority 优先级
     * @return 新的任务对象
     */
    public static NamedTask withPriority(final NamedTask task, final int priority) {
        // Values outside Thread.MIN_PRIORITY..MAX_PRIORITY (1..10) return the task unwrapped
        // instead of letting setPriority throw.
        if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) {
            return task;
        }
        NamedTask newTask = new NamedTask() {
            @Override
            public void run() {
                // The priority stays on the worker after run until MonitorThreadPoolExecutor's
                // afterExecute sets it back to 3.
                Thread.currentThread().setPriority(priority);
                task.run();
            }
        };

        newTask.setThreadName(task.getThreadName());
        return newTask;
    }

    /**
     * 获取CPU核心数
     * @return CPU核心数
     */
    public static int countCpuCores() {
        int cores = 1;
        try {
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches needs the whole name to match, so cpu0..cpu7 count as 8
                    // while entries such as cpufreq are skipped.
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            }
            File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter());
            // listFiles returns null when the directory is missing or unreadable, which leaves 1.
            // An existing directory with no matches gives 0.
            if (cpuFiles != null) {
                cores = cpuFiles.length;
            }
        } catch (Exception e) {
            cores = 1;
        }
        return cores;
    }

    static {
        cpuCoreCount = countCpuCores();
        AppLog.info(TAG, "cpuCoreCount:" + cpuCoreCount);
    }
}
