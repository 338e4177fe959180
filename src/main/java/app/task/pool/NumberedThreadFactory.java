/*
 * Creates threads with Executors' default factory and renames them "<prefix>-n", with n counting
 * from 0.
 */
package app.task.pool;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程工厂，为线程池创建的线程设置线程名称
 */
public class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadNumber = new AtomicInteger(0);
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String namePrefix;

    public NumberedThreadFactory(String threadName) {
        namePrefix = threadName;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread t = defaultFactory.newThread(r);
        if (t != null) {
            // IoThreadPool's first thread becomes "IOPool-0". MonitorThreadPoolExecutor overwrites
            // this name once a task finishes, setting "[IOPool]NoName".
            t.setName(namePrefix + "-" + threadNumber.getAndIncrement());
        }
        return t;
    }
}
