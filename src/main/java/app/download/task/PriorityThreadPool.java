/*
 * ThreadPoolExecutor whose work queue is a PriorityBlockingQueue, so waiting tasks run by highest
 * priority first and, at equal priority, earliest enqueue time first. Each submit override wraps
 * its task through newTaskFor in a PriorityFutureTask. The wrapper copies priority and enqueue
 * time from a Prioritized task, or uses 0 and 0 otherwise. PriorityComparator orders the queue by
 * the wrappers' compareTo. Only queued tasks are ordered; a task the executor hands straight to a
 * new core thread starts at once.
 */
package app.download.task;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public static final class PriorityFutureTask<T> extends FutureTask<T> implements
            Comparable<PriorityFutureTask<T>> {
        public final int priority;
        public final long enqueueTime;
        /**
         * This field is set only by the Runnable constructor, so equals can match two wrappers of
         * the same runnable.
         */
        public Runnable runnable = null;

        public PriorityFutureTask(int priority, long enqueueTime, Callable<T> callable) {
            super(callable);
            this.priority = priority;
            this.enqueueTime = enqueueTime;
        }

        public PriorityFutureTask(int priority, long enqueueTime, Runnable runnable, T result) {
            super(runnable, result);
            this.runnable = runnable;
            this.priority = priority;
            this.enqueueTime = enqueueTime;
        }

        /**
         * Wrappers with equal priority are equal when they wrap equal runnables. A Callable
         * wrapper equals only itself. This is what lets removeTask find a queued entry by building
         * a fresh wrapper.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof PriorityFutureTask<?> && priority == ((PriorityFutureTask<?>) obj).priority
                    && (runnable == null ? obj == this
                    : runnable.equals(((PriorityFutureTask<?>) obj).runnable));
        }

        /**
         * Higher priority sorts first: this 5 against 3 gives diff -2 and returns -1. At equal
         * priority, an enqueueTime of 100 against 200 gives -100, so the earlier task goes ahead.
         */
        @Override
        public int compareTo(PriorityFutureTask<T> another) {
            long diff = another.priority - priority;
            if (diff == 0) {
                diff = enqueueTime - another.enqueueTime;
            }
            return 0L == diff ? 0 : (0L > diff ? -1 : 1);
        }
    }

    public interface Prioritized {
        public int getPriority();

        public long getEnqueueTime();
    }

    public static class PriorityComparator implements Comparator<Runnable> {

        /**
         * Runnables that are not wrappers compare as 0 with everything, so they get no defined
         * order.
         */
        @Override
        public int compare(Runnable runnable1, Runnable runnable2) {
            if (runnable1 instanceof PriorityFutureTask<?>
                    && runnable2 instanceof PriorityFutureTask<?>) {
                return (((PriorityFutureTask<?>) runnable1)
                        .compareTo((PriorityFutureTask) runnable2));
            }
            return 0;
        }
    }

    /**
     * The queue is unbounded and initialCapacity is only its starting size. With this queue,
     * ThreadPoolExecutor grows past corePoolSize only when no core thread is running yet, and
     * rejects tasks only after shutdown.
     */
    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                              TimeUnit unit, int initialCapacity) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(initialCapacity, new PriorityComparator()));
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                              TimeUnit unit, int initialCapacity, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(initialCapacity, new PriorityComparator()),
                threadFactory);
    }


    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                              TimeUnit unit, int initialCapacity,
                              RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(initialCapacity, new PriorityComparator()),
                rejectedExecutionHandler);
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                              TimeUnit unit, int initialCapacity, ThreadFactory threadFactory,
                              RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(initialCapacity, new PriorityComparator()),
                threadFactory, rejectedExecutionHandler);
    }

    /**
     * Non-Prioritized runnables get priority 0 and enqueue time 0, so they sort behind any
     * positive priority.
     */
    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
        return runnable instanceof Prioritized ? new PriorityFutureTask<T>(
                ((Prioritized) runnable).getPriority(),
                ((Prioritized) runnable).getEnqueueTime(), runnable, result)
                : new PriorityFutureTask<T>(0, 0, runnable, result);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return callable instanceof Prioritized ? new PriorityFutureTask<T>(
                ((Prioritized) callable).getPriority(),
                ((Prioritized) callable).getEnqueueTime(), callable) : new PriorityFutureTask<T>(
                0, 0, callable);
    }

    /**
     * The returned future is the same PriorityFutureTask that is queued, so callers can cancel or
     * await it.
     */
    @Override
    public <T> Future<T> submit(Runnable runnable, T result) {
        if (runnable == null)
            throw new NullPointerException();
        RunnableFuture<T> futureTask = newTaskFor(runnable, result);
        execute(futureTask);
        return futureTask;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        if (task == null)
            throw new NullPointerException();
        RunnableFuture<T> futureTask = newTaskFor(task);
        execute(futureTask);
        return futureTask;
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (task == null)
            throw new NullPointerException();
        RunnableFuture<Void> futureTask = newTaskFor(task, null);
        execute(futureTask);
        return futureTask;
    }

    /**
     * The wrapper takes r's own priority when r is Prioritized, else 0, and the queue matches it
     * through equals. The result is true only when a still-waiting entry was removed.
     */
    public boolean removeTask(int priority, java.lang.Runnable r) {
        return this.remove(this.newTaskFor(r, null));
    }
}
