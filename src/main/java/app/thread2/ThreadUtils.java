/*
 * Routes Runnables between the main thread and one shared worker pool, choosing by whether the
 * caller runs on the main looper. runInBackground and runOnMain run the task inline when the
 * caller is already on the right kind of thread, so it may finish before they return.
 */
package app.thread2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final Handler mainHandler;
    public static final ExecutorService workerPool;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // A cached pool makes threads as needed and reuses idle ones, so a queued task never waits
        // for a free thread.
        workerPool = Executors.newCachedThreadPool();
    }

    /**
     * 若当前线程为工作线程，则直接运行，否则强制放到工作线程池内运行
     *
     * @param task Runnable实现的任务
     */
    public static void runInBackground(@NonNull Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            workerPool.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * 若当前线程为主线程，则直接运行，否则强制放到主线程运行
     *
     * @param task Runnable实现的任务
     */
    public static void runOnMain(@NonNull Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * 不论当前线程是主线程或者工作线程，都强制加入到线程池中运行哦
     *
     * @param task Runnable实现的任务
     */
    public static void runAsync(@NonNull Runnable task) {
        workerPool.execute(task);
    }

}
