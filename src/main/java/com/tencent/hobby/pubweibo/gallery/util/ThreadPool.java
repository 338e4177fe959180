package com.tencent.hobby.pubweibo.gallery.util;

import com.tencent.hobby.alvelia.gallery.util.FutureListener;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the gallery's decode jobs on a few background threads. A job learns through its
 * JobContext whether it was cancelled.
 */
public class ThreadPool {
    public static final int CORE_POOL_SIZE = 4;
    public static final int MAX_POOL_SIZE = 8;
    public static final int KEEP_ALIVE_TIME = 10;

    public interface Job<T> {
        public T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();
    }

    public final Executor mExecutor;

    public ThreadPool() {
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The listener is called on the worker thread once the job has run, also when it was
     * cancelled.
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> w = new Worker<T>(job, listener);
        mExecutor.execute(w);
        return w;
    }

    public class Worker<T> implements Runnable, Future<T>, JobContext {
        public final Job<T> mJob;
        public final FutureListener<T> mListener;
        public volatile boolean mIsCancelled;
        public boolean mIsDone;
        public T mResult;

        public Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        public void run() {
            T result = null;
            if (!mIsCancelled) {
                try {
                    result = mJob.run(this);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            synchronized (this) {
                mResult = result;
                mIsDone = true;
                notifyAll();
            }
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        public void cancel() {
            mIsCancelled = true;
        }

        public boolean isCancelled() {
            return mIsCancelled;
        }

        public synchronized boolean isDone() {
            return mIsDone;
        }

        public synchronized T get() {
            while (!mIsDone) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    return null;
                }
            }
            return mResult;
        }
    }
}
