package com.tencent.tavcam.business.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera's threads: a pool for file and network work (execIo), one thread for ordered tasks
 * (execTask) and the main thread.
 */
public class ThreadManager {

    public static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService TASK_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void execIo(Runnable runnable) {
        IO_EXECUTOR.execute(runnable);
    }

    public static void execTask(Runnable runnable) {
        TASK_EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        MAIN_HANDLER.postDelayed(runnable, delayMs);
    }
}
