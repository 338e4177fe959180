/*
 * Provides RxJava schedulers backed by the app's task pools. Heavy work goes to the IO pool and
 * light work to the runnable pool, each wrapped in an ExecutorScheduler named with PREFIX plus a
 * title. A lazily created singleton holds one shared heavy and one shared light scheduler. create,
 * createHeavy, createLight and forTask build a fresh scheduler on every call.
 */
package app.rx.scheduler;

import app.task.pool.IoThreadPool;
import app.task.pool.RunnableThreadPool;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;

public class NewsSchedulers {

    public static final String PREFIX = "NewsSchedulers_";
    public static final AtomicReference<NewsSchedulers> INSTANCE = new AtomicReference<>();

    public final Scheduler heavy;
    public final Scheduler light;

    public NewsSchedulers() {
        // These titles, after the prefix, become each shared worker's threadName.
        heavy = createHeavy("Warning_请使用NewsSchedulers.heavy");
        light = createLight("Warning_请使用NewsSchedulers.light");
    }

    public static NewsSchedulers getInstance() {
        // Compare-and-set loop: if threads race, each may build an instance, but only the first
        // one stored is returned to all of them and the others are discarded.
        for (; ; ) {
            NewsSchedulers current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new NewsSchedulers();
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    /**
     * 获取耗时任务调度器
     */
    public static Scheduler getHeavy() {
        return getInstance().heavy;
    }

    /**
     * 获取轻量级任务调度器
     */
    public static Scheduler getLight() {
        return getInstance().light;
    }

    public static Scheduler createLight(String title) {
        return new ExecutorScheduler(RunnableThreadPool.getInstance().getExecutor(), PREFIX + title);
    }

    public static Scheduler createHeavy(String title) {
        return new ExecutorScheduler(IoThreadPool.getInstance().getExecutor(), PREFIX + title);
    }

    public static Scheduler create(String title) {
        return createHeavy(title);
    }

    /**
     * A scheduler for a named task, on the IO pool like createHeavy.
     */
    public static Scheduler forTask(String title) {
        return createHeavy(title);
    }
}
