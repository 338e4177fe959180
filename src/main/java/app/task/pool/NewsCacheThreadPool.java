/*
 * Runs news cache tasks one at a time, in submission order, on a single-thread
 * MonitorThreadPoolExecutor shared through a holder-class singleton. execute names each task after
 * the pool and, when debug mode and DebugState are on, passes it through ThreadMonitor.
 */
package app.task.pool;

import app.settings2.DebugState;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 新闻缓存线程池，单线程执行，保证任务顺序
 */
public class NewsCacheThreadPool {
    public static final String POOL_NAME = "NewsCacheThreadPool";

    public static MonitorThreadPoolExecutor executor;

    public void execute(NamedTask task) {
        task.setThreadName(PoolUtil.formatThreadName(POOL_NAME, task.getThreadName()));
        if ((DeviceConfig.isDebugMode()) && (DebugState.enabled)) {
            task = ThreadMonitor.recordTask(task);
        }
        executor.execute(task);
    }


    public NewsCacheThreadPool() {
        // The queue is unbounded, so tasks wait instead of being rejected while the pool runs. The
        // 0 keep-alive has no effect because core and maximum are both 1 and core threads do not
        // time out.
        executor = new MonitorThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        executor.setPoolName(POOL_NAME);
    }

    /**
     * 线程池实例 - 静态内部类单例（NewsPoolHolder）
     */
    public static class NewsPoolHolder {
        public static final NewsCacheThreadPool INSTANCE = new NewsCacheThreadPool();

        public static NewsCacheThreadPool getInstance() {
            return INSTANCE;
        }
    }

    public static NewsCacheThreadPool getInstance() {
        return NewsPoolHolder.getInstance();
    }
}
