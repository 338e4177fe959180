/*
 * Runs named tasks on one shared bounded executor and, in debug mode, wraps them with
 * ThreadMonitor for timing. Tasks beyond the queue and the maximum thread count are logged and
 * handed to a single-thread fallback executor with an unbounded queue.
 */
package app.task.pool;

import app.common.log.Log2;
import app.settings2.DebugState;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunnableThreadPool {

    public static final String THREAD_NAME = "RunnablePool";
    public static final int KEEP_ALIVE_SECONDS = 30;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 2 and at most 4 core threads: 8 CPUs give min(7, 4) = 4, and 2 CPUs give max(2, 1)
     * = 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * ThreadPoolExecutor adds threads past the core only once the queue is full; with 8 CPUs, four
     * threads serve until 128 tasks wait, then up to 17 run.
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Read once when the singleton is built; changing it later does not resize the queue.
     */
    public static int QUEUE_CAPACITY = 128;
    public static final String LOG_TAG = "RunnablePool";

    public MonitorThreadPoolExecutor executor;

    public static RunnableThreadPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute2(NamedTask r) {

        if(r == null){ return; }

        r.setThreadName(PoolUtil.formatThreadName(LOG_TAG, r.getThreadName()));
        NamedTask runnable = null;
        // Debug mode with DebugState enabled stores a timing record, debug mode alone only logs
        // timings, and otherwise the task runs unwrapped.
        if(DeviceConfig.isDebugMode() && DebugState.enabled){
            runnable = ThreadMonitor.recordTask(r);
        }else if (DeviceConfig.isDebugMode()){
            runnable = ThreadMonitor.wrapTask(r);
        }else{
            runnable = r;
        }
        executor.execute(runnable);
    }


    public RunnableThreadPool() {

        ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
        executor = new MonitorThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                blockingQueue, new NumberedThreadFactory(THREAD_NAME),new NamedRejectHandler(THREAD_NAME));
        executor.setPoolName(THREAD_NAME);
        executor.allowCoreThreadTimeOut(true);
    }


    /**
     * Passes the task straight to the executor, without the thread-name formatting or monitoring
     * that execute2 applies.
     */
    public Future<?> submit(NamedTask task){
        return executor.submit(task);
    }

    public ThreadPoolExecutor getExecutor(){
        return executor;
    }

    public static class InstanceHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class, which
         * it does once.
         */
        public static RunnableThreadPool INSTANCE = new RunnableThreadPool();
    }

    // 自定义线程创建
    public Thread newThread(Runnable runnable, String name){
        // 创建线程, 并设置线程名
        ThreadGroup threadGroup = new ThreadGroup("ThreadGroup#"+ THREAD_NAME);
        // Each call creates a new ThreadGroup.
        Thread thread = new Thread(threadGroup, runnable, name);
        // 设置线程优先级为 3
        thread.setPriority(Thread.NORM_PRIORITY - 2);
        return thread;
    }

    public static class NamedRejectHandler implements RejectedExecutionHandler {
        public String name;

        public NamedRejectHandler(String name) {
            this.name = name;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log2.e2(LOG_TAG,"too much execute reject called " + name);
            // Rejected tasks run one at a time on the fallback pool's single thread, in arrival
            // order, since its queue is unbounded.
            RejectFallbackPool.getExecutor().execute(r);
        }
    }

    public static class RejectFallbackPool{
        public static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        public static final ThreadPoolExecutor executor =
                new MonitorThreadPoolExecutor(1,1,0, TimeUnit.SECONDS,queue,new NamedThreadFactory(HttpTags.REJECT),new NamedRejectHandler(HttpTags.REJECT));
        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

}
