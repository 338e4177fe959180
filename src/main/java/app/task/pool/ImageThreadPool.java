/*
 * Runs image tasks on a pool of at most two threads. execute prefixes the task's thread name with
 * the pool name, passes it through ThreadMonitor when debug mode and DebugState are both on, then
 * submits it to a MonitorThreadPoolExecutor.
 */
package app.task.pool;

import app.settings2.DebugState;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageThreadPool {
    public static final String POOL_NAME = "ImageRunnablePool";
    // 线程池
    public MonitorThreadPoolExecutor executor = null;
    // 核心线程数
    private static final int CORE = 1;
    // 空闲时间
    private static final int KEEP_ALIVE = 3;
    // 任务队列大小
    public int queue_size = 16;

    public ImageThreadPool() {
        // A second thread starts only once 16 tasks are already waiting. With both threads busy
        // and the queue full, the oldest waiting task is discarded to admit the new one.
        this.executor = new MonitorThreadPoolExecutor(CORE, 2, KEEP_ALIVE, TimeUnit.SECONDS, new ArrayBlockingQueue(queue_size),
                new NumberedThreadFactory(POOL_NAME), new ThreadPoolExecutor.DiscardOldestPolicy());
        this.executor.setPoolName(POOL_NAME);
    }

    public static ImageThreadPool instance = null;

    /**
     * 线程池实例 - 懒汉
     */
    public static ImageThreadPool getInstance() {
        if (instance == null) {
            instance = new ImageThreadPool();
        }
        return instance;
    }

    public void execute(NamedTask task) {
        NamedTask namedtask = task;
        // A task named "decode" becomes "[ImageRunnablePool]decode".
        namedtask.setThreadName(PoolUtil.formatThreadName(POOL_NAME, namedtask.getThreadName()));
        if ((DeviceConfig.isDebugMode()) && (DebugState.enabled)) {
            namedtask = ThreadMonitor.recordTask(namedtask);
        }
        this.executor.execute(namedtask);
    }
}
