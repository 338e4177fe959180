/*
 * Static helpers that send work to the main looper, through one Handler made when the class loads,
 * or to the ExecutorService that NetSystem's executor provider returns for a priority.
 */
package net.braretro;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Posts work to the main thread or to the configured executors.
 */

public class MainThread {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null instead of a Future when no executor provider is set; priority is passed to the
     * provider unchanged.
     */
    public static Future submitTask(Runnable runnable, int priority) {
        return NetSystem.getExecutorProvider() != null ?
                NetSystem.getExecutorProvider().getExecutor(priority).submit(runnable) : null;
    }

    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public static <T> Future<T> submitCallable(Callable<T> callable, int priority) {
        return NetSystem.getExecutorProvider() != null ?
                NetSystem.getExecutorProvider().getExecutor(priority).submit(callable) : null;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance; a run that has already started is
     * not stopped.
     */
    public static void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
