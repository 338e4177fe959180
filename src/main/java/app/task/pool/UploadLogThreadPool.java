/*
 * Runs log upload tasks one at a time from a 512-slot queue, shared through a lazily created
 * singleton. execute ignores null, names each task after the pool and, when debug mode and
 * DebugState are on, passes it through ThreadMonitor.
 */
package app.task.pool;

import app.settings2.DebugState;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报线程池，使用单例
 */
public class UploadLogThreadPool {

    public static final String POOL_NAME = "uploadlog";
    public static final String TAG = "uploadlog";
    // 核心线程数
    public final int corePoolSize = 1;
    // 最大线程数
    public final int maximumPoolSize = 1;
    // 线程空闲保留时间（秒）
    public final int keepAliveSeconds = 60;
    // 任务队列最大
    public static final int QUEUE_CAPACITY = 512;
    // 线程池
    public final MonitorThreadPoolExecutor executor;

    // 单例
    public static volatile UploadLogThreadPool instance;

    public static UploadLogThreadPool getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first check see only a
        // fully built pool, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (UploadLogThreadPool.class) {
                if (instance == null) {
                    instance = new UploadLogThreadPool();
                }
            }
        }
        return instance;
    }


    public UploadLogThreadPool() {
        // With the thread busy and 512 tasks waiting, a new task makes DiscardOldestPolicy drop
        // the oldest waiting one. The 60-second keep-alive never retires the single core thread,
        // since core time-out is not enabled.
        executor = new MonitorThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(QUEUE_CAPACITY),
                new NumberedThreadFactory(POOL_NAME),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );

        executor.setPoolName(POOL_NAME);
    }

    public void execute(NamedTask task) {
        if (task == null) {
            return;
        }
        task.setThreadName(
                PoolUtil.formatThreadName(POOL_NAME, task.getThreadName())
        );

        if (DeviceConfig.isDebugMode() && DebugState.enabled) {
            task = ThreadMonitor.recordTask(task);
        }

        executor.execute(task);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

}
