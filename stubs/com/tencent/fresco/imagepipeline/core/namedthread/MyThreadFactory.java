/* Replacement for the image pipeline library's named thread factory: numbered background threads of the pipeline's pools. */
package com.tencent.fresco.imagepipeline.core.namedthread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger(1);

    public MyThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, mName + "-" + mCount.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
