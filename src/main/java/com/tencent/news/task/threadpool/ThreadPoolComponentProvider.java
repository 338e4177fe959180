/*
 * Builds a work queue, a rejection handler and a thread factory that are meant to be used together
 * in one ThreadPoolExecutor. The queue refuses ordinary offers once it holds more than its nominal
 * capacity, or always when threadFirst is set, so the executor adds threads first. Rejected tasks
 * then go through QueueFallbackHandler, which writes into the queue's spare backing space and
 * calls the caller's handler only after that. The factory names threads and counts live threads
 * per factory and across all factories. It can refuse a thread when both limits are passed.
 */
package com.tencent.news.task.threadpool;

import com.tencent.news.model.pojo.SpecialUserInfo;

import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.task.pool.PoolUtil;
import app.core.lib.util.DeviceConfig;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolComponentProvider {
    /**
     * Counts live threads made by every NamedThreadFactory in the process. It rises in newThread
     * and falls when a thread's runnable ends.
     */
    public static AtomicInteger activeThreadCount = new AtomicInteger(0);
    public static int maxThreads = computeMaxThreads();
    /**
     * Filled only in debug mode and read by describePools. A later factory with the same prefix
     * replaces the earlier entry.
     */
    public static ConcurrentHashMap<String, AtomicInteger> poolThreadCounts = new ConcurrentHashMap<>();

    public InnerBlockingQueue workQueue;
    public RejectedExecutionHandler rejectionHandler;
    public ThreadFactory threadFactory;

    public ThreadPoolComponentProvider(String threadName, int priority, int maxNamedThreads, int queueCapacity) {
        this(threadName, priority, queueCapacity, maxNamedThreads, new ThreadPoolExecutor.DiscardOldestPolicy(), false);
    }

    public ThreadPoolComponentProvider(String threadName, int priority, int maxNamedThreads, int queueCapacity, RejectedExecutionHandler rejectionHandler) {
        this(threadName, priority, queueCapacity, maxNamedThreads, rejectionHandler, false);
    }

    /**
     * Takes queueCapacity before maxNamedThreads, the reverse of the other constructors, which is
     * why they swap those arguments when delegating.
     */
    public ThreadPoolComponentProvider(String threadName, int priority, int queueCapacity, int maxNamedThreads, RejectedExecutionHandler rejectionHandler, boolean threadFirst) {
        this(threadName, priority, maxNamedThreads, queueCapacity, null, rejectionHandler, threadFirst);
    }

    public ThreadPoolComponentProvider(String threadName, int priority, int maxNamedThreads, int queueCapacity, ThreadFactory delegate,
                                RejectedExecutionHandler rejectionHandler, boolean threadFirst) {
        // The nominal queue size is capped at 512, so a requested 1000 gives 512. The
        // four-argument constructor defaults to DiscardOldestPolicy, and only this constructor
        // accepts a delegate factory.
        int core = Math.min(512, queueCapacity);
        workQueue = new InnerBlockingQueue(core, threadFirst);
        this.threadFactory = new NamedThreadFactory(threadName, maxNamedThreads, priority, delegate);
        this.rejectionHandler = new QueueFallbackHandler(workQueue, rejectionHandler);
    }

    public ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    public InnerBlockingQueue getWorkQueue() {
        return workQueue;
    }

    public RejectedExecutionHandler getRejectionHandler() {
        return rejectionHandler;
    }

    /**
     * Puts rejected tasks straight into the queue, bypassing the size check of
     * {@link InnerBlockingQueue#offer(Runnable)}; falls back to the given handler if the queue is full.
     */
    public static class QueueFallbackHandler implements RejectedExecutionHandler {
        public InnerBlockingQueue queue;
        public RejectedExecutionHandler fallbackHandler;

        public QueueFallbackHandler(InnerBlockingQueue queue, RejectedExecutionHandler fallbackHandler) {
            this.queue = queue;
            this.fallbackHandler = fallbackHandler;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Calls ArrayBlockingQueue.offer directly, so the task can land beyond the nominal
            // capacity. The fallback runs only when the backing array is truly full, and with a
            // null fallback the task is dropped.
            boolean accepted = InnerBlockingQueue.offerViaSuper(queue, r);
            if (!accepted && fallbackHandler != null) {
                fallbackHandler.rejectedExecution(r, executor);
            }
        }
    }

    public static class InnerBlockingQueue extends ArrayBlockingQueue<Runnable> {
        public int capacity;
        public final boolean threadFirst;

        /**
         * Leaves capacity at 0, so ordinary offers succeed only into an empty queue.
         */
        public InnerBlockingQueue() {
            super(1);
            threadFirst = false;
        }

        public InnerBlockingQueue(int capacity, boolean threadFirst) {
            // Without threadFirst, the backing array is twice the nominal size, which leaves room
            // for QueueFallbackHandler. For example, capacity 10 gives 20 slots. Ordinary offers
            // accept up to 11 tasks, since size may be 10 when offering, and rejected tasks fill
            // the slots up to 20.
            super(threadFirst ? capacity : 2 * capacity);
            this.capacity = capacity;
            this.threadFirst = threadFirst;
        }

        public static boolean offerViaSuper(InnerBlockingQueue queue, Runnable r) {
            return queue.offerDirect(r);
        }

        private boolean offerDirect(Runnable r) {
            return super.offer(r);
        }

        // Refusing here makes the executor start a new thread instead of queueing.
        @Override
        public boolean offer(Runnable r, long timeout, TimeUnit unit) throws InterruptedException {
            boolean canAccept = size() <= capacity && !threadFirst;
            return canAccept && super.offer(r, timeout, unit);
        }

        @Override
        public boolean offer(Runnable r) {
            boolean offer = size() <= capacity  && !threadFirst;
            return offer && super.offer(r);
        }
    }

    public static ConcurrentHashMap getPoolThreadCounts(){
        return poolThreadCounts;
    }

    public static AtomicInteger getActiveThreadCount(){
        return activeThreadCount;
    }

    public static int getMaxThreads(){
        return maxThreads;
    }

    public static int computeMaxThreads(){
        // The result is at least 26. For example, 4 CPUs give 21, which is raised to 26, and 8
        // CPUs give 41.
        return Math.max(PoolUtil.AVAILABLE_CPUS * 5 + 1, 26);
    }

    public static String describePools(){
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, AtomicInteger> entry : poolThreadCounts.entrySet()){
            sb.append("thread-pool: ").append(entry.getKey()).append("  =  ").append(entry.getValue().get()).append("\n");
        }
        return sb.toString();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Read once when the class initializes, so a later change to either setting does not reach
         * this field.
         */
        public static boolean threadBlockEnabled = AppPreferences.isThreadWatcherEnabled() || "1".equals(SpecialUserInfo.get("enableThreadBlock", "0"));
        /**
         * Serves as the name suffix and as this factory's live-thread count, because the wrapper
         * decrements it. Names can repeat: after io#1 and io#2 are made, io#2 ending drops the
         * count to 1, so the next thread is named io#2 again.
         */
        public AtomicInteger threadSeq = new AtomicInteger(0);
        public String namePrefix;
        public final int priority;
        public ThreadGroup threadGroup;
        public ThreadFactory delegate;
        public int maxThreadsPerName;

        public NamedThreadFactory(String namePrefix, int maxThreadsPerName, int priority, ThreadFactory delegate) {
            this.namePrefix = namePrefix;
            threadGroup = new ThreadGroup(namePrefix);
            this.priority = priority;
            this.delegate = delegate;
            this.maxThreadsPerName = maxThreadsPerName;
            if(DeviceConfig.isDebugMode()){
                getPoolThreadCounts().put(namePrefix, threadSeq);
            }
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // Refuse to create a thread once the global and per-name limits are exceeded.
            if(threadBlockEnabled && getActiveThreadCount().get() >= getMaxThreads() &&
                    threadSeq.get() > maxThreadsPerName){
                // Returning null means no thread is made for this request, and ThreadPoolExecutor
                // treats the worker as not started.
                if(DeviceConfig.isDebugMode()){
                    UploadLog.logDebug("Thread",describePools());
                }
                return null;
            }
            // The counts rise before the thread exists and fall in the wrapper after the task's
            // run() ends, normally or by an exception.
            getActiveThreadCount().incrementAndGet();
            String name = namePrefix + "#" + threadSeq.incrementAndGet();
            Runnable runnableTask = new Runnable(){
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        getThreadSeq(NamedThreadFactory.this).decrementAndGet();
                        getActiveThreadCount().decrementAndGet();
                    }
                }
            };
            // With a delegate, the name, priority and thread group set here are not applied, but
            // the counting in the wrapper still is.
            if (delegate == null) {
                Thread thread = new Thread(threadGroup, runnableTask, name);
                thread.setPriority(priority);
                return thread;
            } else {
                return delegate.newThread(runnableTask);
            }
        }

        public static AtomicInteger getThreadSeq(NamedThreadFactory namedThreadFactory){
            return namedThreadFactory.threadSeq;
        }
    }
}
