package app.util;

import android.os.Handler;
import android.os.Looper;

import app.task.pool.RunnableThreadPool;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work goes to the app's runnable thread pool (RunnableThreadPool); post and
 * postToMainThread run on the main thread, after the work already queued there.
 */
public class TaskExecutor {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs each task on the runnable thread pool.
     */
    public static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.execute(command);
        }
    };

    public static final Executor executor = EXECUTOR;

    private static volatile ScheduledExecutorService scheduledExecutor;

    public static ExecutorService getExecutor() {
        return RunnableThreadPool.getInstance().getExecutor();
    }

    public static void execute(Runnable task) {
        if (task != null) {
            getExecutor().execute(task);
        }
    }

    /**
     * One background thread for delayed and periodic work, made on first use.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (scheduledExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "TaskExecutor-scheduled-" + count.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return scheduledExecutor;
    }

    public static void post(Runnable task) {
        if (task != null) {
            MAIN_HANDLER.post(task);
        }
    }

    public static void postToMainThread(Runnable task) {
        post(task);
    }
}
