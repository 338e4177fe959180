// Stand-in for the ODK analytics SDK: TaskExecutors, the SDK's scheduler thread.
package com.tencent.odk.client.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class TaskExecutors {

    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "odk-scheduler");
            t.setDaemon(true);
            return t;
        }
    });

    private TaskExecutors() {
    }
}
