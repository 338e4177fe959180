/*
 * Builds six thread pools, each draining its own priority queue ordered by PriorityComparator, and
 * hands them out through the ExecutorSupplier getters, with local storage reads and writes sharing
 * one pool. Tasks that implement PriorityTask are taken in Priority order, and any other pair of
 * tasks compares as equal. A task that any pool rejects is passed to one static single-thread
 * executor that every instance shares.
 */
package com.tencent.fresco.imagepipeline.core;

import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.core.namedthread.MyThreadFactory;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 默认线程池,动态调节线程池.
 */
public class DefaultExecutorSupplier implements ExecutorSupplier {
    /**
     * Thread ExecutorService for local image data fetching.
     */
    public final Executor mIoBoundExecutor;
    /**
     * Thread ExecutorService for more lightweight background work such as bitmap decoding, transformations etc.
     */
    public final Executor mDecodeExecutor;
    /**
     * Thread ExecutorService for background tasks.
     */
    public final Executor mBackgroundExecutor;
    /**
     * Thread ExecutorService for less cpu intensive background tasks.
     */
    public final Executor mLightWeightBackgroundExecutor;
    /**
     * IO 线程池的最大线程数.
     */
    public static final int      NUM_IO_BOUND_THREADS           = 4;

    /**
     * Secondary thread ExecutorService for IO tasks.
     */
    public final Executor mIOBackExecutor;
    /**
     * Thread ExecutorService for run the dispatch in disk cache.
     */
    public final Executor mDiskDispatchExecutor;

    public final static int      NUM_LIGHTWEIGHT_BACKGROUND_THREADS = 1;
    /**
     * Static, so every DefaultExecutorSupplier instance sends its rejected tasks into this one
     * unbounded FIFO queue, which never fills and so never makes sRejectExecutor itself reject.
     */
    public static LinkedBlockingQueue<Runnable> rejectQueue   = new LinkedBlockingQueue<Runnable>();
    /*
     * 被拒绝任务执行实例.
     */
    public static ThreadPoolExecutor sRejectExecutor = new ThreadPoolExecutor(NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
            NUM_LIGHTWEIGHT_BACKGROUND_THREADS, 0, TimeUnit.SECONDS, rejectQueue);

    /**
     * Each pool owns one of these queues, and pending tasks stay visible through the public field
     * until a worker takes them.
     */
    public PriorityBlockingQueue<Runnable> mIoQueue;
    public PriorityBlockingQueue<Runnable> mCpuQueue;
    public PriorityBlockingQueue<Runnable> mBackgroundQueue;
    public PriorityBlockingQueue<Runnable> mLightWeightQueue;
    public PriorityBlockingQueue<Runnable> mIoBackQueue;
    public PriorityBlockingQueue<Runnable> mDiskDispatchQueue;
    /**
     * Only the initial capacity: a PriorityBlockingQueue grows without bound, so an offer never
     * fails and a pool rejects only after it has been shut down.
     */
    public int                             maxSize    = 128;
    public Comparator<Runnable> comparator = new PriorityComparator();

    public DefaultExecutorSupplier(int numCpuCores) {
        // default number of background threads
        int numBackgroundThreads = numCpuCores >= 2 ? numCpuCores : 2;

        // All six queues share the one comparator instance, which is stateless, so the sharing is
        // harmless.
        mIoQueue = new PriorityBlockingQueue(maxSize, comparator);
        mCpuQueue = new PriorityBlockingQueue(maxSize, comparator);
        mBackgroundQueue = new PriorityBlockingQueue(maxSize, comparator);
        mLightWeightQueue = new PriorityBlockingQueue(maxSize, comparator);
        mIoBackQueue = new PriorityBlockingQueue(maxSize, comparator);
        mDiskDispatchQueue = new PriorityBlockingQueue(maxSize, comparator);

        // Since the queue never fills, tasks wait in it rather than starting threads beyond the
        // core size, so the core size equals the maximum and idle core threads time out.
        mIoBoundExecutor = new ThreadPoolExecutor(NUM_IO_BOUND_THREADS, NUM_IO_BOUND_THREADS, 30L, TimeUnit.SECONDS, mIoQueue, new MyThreadFactory("image_io_bound_fresco"), new MyRejectHandler());
        ((ThreadPoolExecutor) mIoBoundExecutor).allowCoreThreadTimeOut(true);
        // Sized like the IO pool but with a separate queue, so its tasks never wait behind
        // mIoBoundExecutor's backlog.
        mIOBackExecutor = new ThreadPoolExecutor(NUM_IO_BOUND_THREADS, NUM_IO_BOUND_THREADS, 30L, TimeUnit.SECONDS, mIoBackQueue, new MyThreadFactory("image_io_back_fresco"), new MyRejectHandler());
        ((ThreadPoolExecutor) mIOBackExecutor).allowCoreThreadTimeOut(true);

        mDecodeExecutor = new ThreadPoolExecutor(numBackgroundThreads, numBackgroundThreads, 30L, TimeUnit.SECONDS, mCpuQueue, new MyThreadFactory("image_decode_fresco"), new MyRejectHandler());
        ((ThreadPoolExecutor) mDecodeExecutor).allowCoreThreadTimeOut(true);
        mBackgroundExecutor = new ThreadPoolExecutor(numBackgroundThreads, numBackgroundThreads, 30L, TimeUnit.SECONDS, mBackgroundQueue, new MyThreadFactory("background_fresco"), new MyRejectHandler());
        ((ThreadPoolExecutor) mBackgroundExecutor).allowCoreThreadTimeOut(true);
        // With a core size of 0, the pool starts one worker when a task is queued and none is
        // running, so at most one thread runs these tasks, and it exits after 30 idle seconds.
        mLightWeightBackgroundExecutor = new ThreadPoolExecutor(0, NUM_LIGHTWEIGHT_BACKGROUND_THREADS, 30L, TimeUnit.SECONDS, mLightWeightQueue, new MyThreadFactory("light_weight_background_fresco"), new MyRejectHandler());
        // Same single-worker pattern as the lightweight pool, but the thread exits after only 1
        // idle second.
        mDiskDispatchExecutor =  new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, mDiskDispatchQueue, new MyThreadFactory("disk_dispatch_fresco"), new MyRejectHandler());
    }

    @Override
    public Executor forBackgroundTasks() {
        return mBackgroundExecutor;
    }

    @Override
    public Executor forDecode() {
        return mDecodeExecutor;
    }

    @Override
    public Executor forDiskDispatch() {
        return mDiskDispatchExecutor;
    }

    @Override
    public Executor forIOExecutorBack() {
        return mIOBackExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return mLightWeightBackgroundExecutor;
    }

    @Override
    public Executor forLocalStorageRead() {
        return mIoBoundExecutor;
    }

    /**
     * Reads and writes share the same pool, so writes compete with reads in one priority order.
     */
    @Override
    public Executor forLocalStorageWrite() {
        return mIoBoundExecutor;
    }

    /**
     * 对PriorityBlockingQueue里面的任务进行比较的比较器.
     */
    public static class PriorityComparator implements Comparator<Runnable> {

        /**
         * Still reachable from the enclosing class, which creates the shared comparator instance.
         */
        private PriorityComparator() {
        }

        @Override
        public int compare(Runnable o1, Runnable o2) {
            // The Runnable is compared as queued, so the Priority is only seen when the task
            // itself implements PriorityTask.
            if (o1 instanceof PriorityTask && o2 instanceof PriorityTask) {
                Priority priority1 = ((PriorityTask) o1).getPriority();
                Priority priority2 = ((PriorityTask) o2).getPriority();

                // The queue head is the least element, so a task whose Priority constant is
                // declared earlier in the enum is run first.
                if (priority1.ordinal() < priority2.ordinal()) {
                    return -1;
                } else if (priority1.ordinal() == priority2.ordinal()) {
                    return 0;
                } else if (priority1.ordinal() > priority2.ordinal()) {
                    return 1;
                }
            }
            // Reached when either side is not a PriorityTask, for example a plain Runnable, so
            // such tasks get no ordering against the others.
            return 0;
        }
    }

    /**
     * 当任务被线程池拒绝时执行的处理类.
     */
    public static class MyRejectHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The rejected task runs on the shared reject thread rather than on the caller, in
            // FIFO order and ignoring its priority.
            sRejectExecutor.execute(r);
        }
    }

    /**
     * 具有优先级的任务.
     */
    public interface PriorityTask extends Runnable {
        /**
         * 获取任务的优先级.
         * @return Priority
         */
        Priority getPriority();
    }
}
