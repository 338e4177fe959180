/*
 * Lazily creates one shared holder for a two-thread fixed executor. The volatile field and the
 * class lock make the double-checked creation happen once.
 */
package g.p.e0.m1.fetch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FetchThreadPool {
    public volatile static FetchThreadPool instance;

    /**
     * At most two tasks run at a time; the rest wait in the pool's queue.
     */
    public final Executor executor = Executors.newFixedThreadPool(2);

    public static FetchThreadPool getInstance() {
        if (instance == null) {
            synchronized (FetchThreadPool.class) {
                if (instance == null) {
                    instance = new FetchThreadPool();
                }
            }
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }
}
