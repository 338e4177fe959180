/* Replacement for the image pipeline library's CallerThreadExecutor: runs each task at once on the calling thread. */
package com.tencent.fresco.common.executors;

import java.util.concurrent.Executor;

public final class CallerThreadExecutor implements Executor {

    private static final CallerThreadExecutor INSTANCE = new CallerThreadExecutor();

    private CallerThreadExecutor() {
    }

    public static CallerThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
