/* Replacement for the image pipeline library's UiThreadImmediateExecutorService: runs tasks on the main thread, at once when already there. */
package com.tencent.fresco.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class UiThreadImmediateExecutorService implements Executor {

    private static UiThreadImmediateExecutorService sInstance;

    private final Handler mHandler;

    private UiThreadImmediateExecutorService() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized UiThreadImmediateExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new UiThreadImmediateExecutorService();
        }
        return sInstance;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            mHandler.post(command);
        }
    }
}
