/*
 * Runs IO tasks on a pool sized from PoolUtil's CPU core count and shared through a holder-class
 * singleton. execute names each task after the pool and, in debug mode, wraps it with
 * ThreadMonitor before submitting it.
 */
package app.task.pool;

import app.settings2.DebugState;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * IO线程池
 */
public class IoThreadPool {
    public static final String POOL_NAME = "IOPool";
    // 线程空闲超时（秒）
    public static final int KEEP_ALIVE_SECONDS = 30;
    public static final String TAG = "IOPool";
    // 任务队列容量
    public int queue_size = 80;
    // 线程池
    public MonitorThreadPoolExecutor executor;

    public IoThreadPool() {
        // With 4 cores this is 9. A count of 0 gives 1, which the clamp raises to 2 so the maximum
        // never falls below the core size.
        int maxSize = PoolUtil.cpuCoreCount * 2 + 1;
        
        if (maxSize < 2) {
            maxSize = 2;
        }
        this.executor = new MonitorThreadPoolExecutor(2, maxSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new ArrayBlockingQueue(this.queue_size), new NumberedThreadFactory("IOPool"), new ThreadPoolExecutor.DiscardOldestPolicy());
        this.executor.setPoolName("IOPool");
        // Core threads also exit after 30 idle seconds, so the pool can shrink to no threads.
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * 线程池实例 - 静态内部类单例（IoPoolHolder）
     */
    public static class IoPoolHolder {
        public static final IoThreadPool INSTANCE = new IoThreadPool();

        public static IoThreadPool getInstance() {
            return INSTANCE;
        }
    }

    public static IoThreadPool getInstance() {
        return IoPoolHolder.getInstance();
    }

    public void execute(NamedTask task)
    {
        if (task == null)
        {
            return;
        }
        task.setThreadName(PoolUtil.formatThreadName(POOL_NAME, task.getThreadName()));
        // recordTask is used when DebugState is on; debug mode alone uses wrapTask; otherwise the
        // task is submitted unwrapped.
        if ((DeviceConfig.isDebugMode()) && (DebugState.enabled))
        {
            task = ThreadMonitor.recordTask(task);
        }
        else if (DeviceConfig.isDebugMode())
        {
            task = ThreadMonitor.wrapTask(task);
        }
        executor.execute(task);
    }

    /**
     * 获取线程池
     * @return 线程池
     */
    public ThreadPoolExecutor getExecutor()
    {
        return executor;
    }
}
