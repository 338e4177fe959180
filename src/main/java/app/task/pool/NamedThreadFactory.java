/*
 * Names threads "<prefix>#n", with n counting from 1, and delegates their creation to
 * RunnableThreadPool.
 */
package app.task.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {
    // 获取新线程的线程 Number
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    // 线程名称
    public String namePrefix = null;

    public NamedThreadFactory(String name) {
        this.namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement keeps numbers unique across concurrent calls, giving for example "Net#1"
        // then "Net#2".
        return RunnableThreadPool.getInstance().newThread(runnable, namePrefix + "#" + threadNumber.getAndIncrement());
    }

    public String getNamePrefix() {
        return namePrefix;
    }
}
