/*
 * Extends ThreadPoolExecutor to follow PriorityTask instances through three hooks. execute stamps
 * the enqueue time. beforeExecute gives the worker thread the task's name and priority and stamps
 * the start. afterExecute resets the thread, logs any thrown error and reports slow or backlogged
 * tasks. Stamps and reports need MonitorConfig.enabled and debug mode together.
 */
package app.task.pool;

import app.net.config.PriorityTask;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池执行监控扩展
 */
public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {
    public static final String TAG = "MonitorThreadPoolExecutor";
    // 线程池名称
    public String poolName = "";
    // 任务队列
    public BlockingQueue workQueue = null;

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.workQueue = workQueue;
    }
    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }
    
    /**
     * 配置
     */
    public static class MonitorConfig {
        public static boolean enabled = false;
        public static int queueSizeThreshold = 10;
        public static int waitTimeThresholdMs = 100;
        public static int runTimeThresholdMs = 1500;
    }
    
    /**
     * Worker threads are reused, so without this a finished task's name and priority would stay on
     * the thread. Exceptions from setName or setPriority are swallowed.
     */
    private void resetThreadName() {
        try {
            Thread t = Thread.currentThread();
            t.setName(PoolUtil.formatThreadName(poolName, "NoName"));
            t.setPriority(3);
        } catch (Exception ignored) {
        }
    }

    private void logSlowTask(PriorityTask task) {
        if (!isMonitoringEnabled()) return;
        
        if (task == null || workQueue == null || StringUtils.isEmpty(task.getThreadName())) {
            return;
        }
        
        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // startTime holds the enqueue time and endTime the start of run. A task enqueued at 1000,
        // started at 1250 and finished at 1400 has a wait of 250 ms and a running time of 150 ms,
        // and is logged because 250 exceeds 100.
        long waitTime = task.getEndTime() - task.getStartTime();
        long runningTime = now - task.getEndTime();
        
        if (workQueue.size() > MonitorConfig.queueSizeThreshold 
                || waitTime > MonitorConfig.waitTimeThresholdMs 
                || runningTime > MonitorConfig.runTimeThresholdMs) {
            String warnLog = "-------------------------------------------------" + "\n";
            warnLog += "current time = " + dateFormat.format(new Date()) + "\n";
            warnLog += "pool name    = " + poolName + "\n";
            warnLog += "task name    = " + task.getThreadName() + "\n";
            warnLog += "wait time    = " + waitTime + "ms" + "\n";
            warnLog += "runningTime  = " + runningTime + "ms" + "\n";
            warnLog += "queueSize    = " + workQueue.size() + "\n";
            warnLog += "-------------------------------------------------";
            log(warnLog);
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // This applies to every task, monitored or not, so an idle worker carries
        // "[poolName]NoName" at priority 3.
        resetThreadName();

        if (!isMonitored(r)) return;

        PriorityTask task = (PriorityTask) r;
        // t is whatever escaped run; it is logged with its stack frames even when MonitorConfig is
        // off.
        if (t != null) {
            logError(t,"线程[%s]执行发生错误：", task.getThreadName());
        }
        logSlowTask(task);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (t == null || r == null) return;
        if (!isMonitored(r)) return;

        PriorityTask task = (PriorityTask) r;
        applyTaskThread(t, task);
        markStarted(task);
    }

    @Override
    public void execute(Runnable command) {
        if (isMonitored(command)) {
            // The enqueue stamp is taken before super.execute because a worker may start the task,
            // and stamp its start, before that call returns.
            markEnqueued((PriorityTask) command);
        }
        super.execute(command);
    }

    private boolean isMonitored(Runnable r) {
        return r instanceof PriorityTask;
    }

    private void applyTaskThread(Thread t, PriorityTask task) {
        if (t == null || task == null) {
            return;
        }
        try {
            t.setName(task.getThreadName());
            t.setPriority(task.getThreadPriority());
        } catch (Exception ignored) {

        }
    }

    private void markStarted(PriorityTask task) {
        if (!isMonitoringEnabled() || task == null) {
            return;
        }
        task.setEndTime(System.currentTimeMillis());
    }

    private void markEnqueued(PriorityTask task) {
        if (!isMonitoringEnabled() || task == null) {
            return;
        }
        task.setStartTime(System.currentTimeMillis());
    }

    private boolean isMonitoringEnabled() {
        return MonitorConfig.enabled && DeviceConfig.isDebugMode();
    }

    private void log(String format, Object... args) {
        logError(null, format, args);
    }

    private void logError(Throwable t, String format, Object... args) {
        try {
            if (t == null) {
                // Without a throwable the message goes out as a warning. With one, each stack
                // frame is appended and it is logged as an error.
                AppLog.warn(TAG, String.format(Locale.CHINA, format, args));
                return;
            }
            StringBuilder sb = new StringBuilder("\n");
            for (StackTraceElement element : t.getStackTrace()) {
                sb.append("\tat ").append(element);
            }
            AppLog.error(TAG, String.format(Locale.CHINA, format, args) + sb.toString());
        } catch (Exception e) {
            // If formatting fails, for example on a stray percent sign in the text, the raw format
            // string is logged with the exception message instead.
            AppLog.error(TAG, "日志输出错误，" + format + ", msg:" + e.getMessage());
        }
    }
}
