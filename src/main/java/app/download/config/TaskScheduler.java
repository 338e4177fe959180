/*
 * Holds two independent schedulers. The static one runs PriorityTask work on a background pool
 * whose size comes from the config provider and differs during the first minute after start. The
 * instance one posts one-shot or repeating runnables to the main looper and records each in
 * pendingTasks under a token, so it can be cancelled. The many alias methods only delegate to
 * postDelayed, scheduleRepeating or cancel.
 */
package app.download.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class TaskScheduler {

    public static final long STARTUP_PERIOD_MS = 60000L;
    /**
     * Waiting tasks are ordered by PriorityTask.compareTo, so only PriorityTask instances should
     * be queued.
     */
    public static PriorityBlockingQueue taskQueue = new PriorityBlockingQueue();
    public static final int DEFAULT_THREAD_COUNT = 2;
    // Sized when the first task is scheduled (see schedule), so loading this class needs no
    // download config.
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(DEFAULT_THREAD_COUNT,
            DEFAULT_THREAD_COUNT, 10, TimeUnit.SECONDS, taskQueue);
    static {
        // Lets even core threads exit after 10 seconds idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static PriorityBlockingQueue getTaskQueue() {
        return taskQueue;
    }

    public static void schedule(PriorityTask task) {
        DownloadLog.verbose("start", PriorityTask.priorityOf(task) + "");
        int coreSize;
        long cur = System.currentTimeMillis();
        // 启动后一段时间内使用单独的线程数
        if (cur - TraceUtil.getConfigProvider().getStartTime() < STARTUP_PERIOD_MS) {
            coreSize = TraceUtil.getConfigProvider().getStartupThreadCount();
        } else {
            coreSize = TraceUtil.getConfigProvider().getThreadCount();
        }
        // The maximum may not drop below the core size, so it is raised first when growing.
        executor.setMaximumPoolSize(Math.max(coreSize, executor.getMaximumPoolSize()));
        // Example: growing from 2 to 4 sets max 4, core 4, max 4; shrinking to 1 keeps max 2, sets
        // core 1, then max 1.
        executor.setCorePoolSize(coreSize);
        // setMaximumPoolSize rejects values below 1, so the provider's counts must be at least 1.
        executor.setMaximumPoolSize(coreSize);
        // A new thread is started while fewer than the core number run; otherwise the task waits
        // in taskQueue by priority.
        executor.execute(task);
        DownloadLog.verbose("start", "corePoolSize:" + executor.getCorePoolSize());
    }

    // ---- delayed and repeating tasks on the main thread, named by a token ----

    public static final TaskScheduler INSTANCE = new TaskScheduler();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A token's presence means its task is still live; removal is how both cancellation and
     * one-shot completion are marked.
     */
    public final Map<String, Runnable> pendingTasks = new ConcurrentHashMap<String, Runnable>();
    public final AtomicLong nextTokenId = new AtomicLong();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public static TaskScheduler getScheduler() {
        return INSTANCE;
    }

    /**
     * Runs task once on the main thread after delayMs. The token returned cancels it.
     */
    public String postDelayed(final Runnable task, long delayMs) {
        final String token = newToken();
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Removing before running makes a one-shot run at most once, and it does nothing
                // if cancel took the token first.
                if (pendingTasks.remove(token) != null) {
                    task.run();
                }
            }
        };
        pendingTasks.put(token, wrapper);
        // Negative delays are clamped to 0.
        mainHandler.postDelayed(wrapper, Math.max(0L, delayMs));
        return token;
    }

    public String schedule(Runnable task, long delayMs) {
        return postDelayed(task, delayMs);
    }

    public String scheduleTask(Runnable task, long delayMs) {
        return postDelayed(task, delayMs);
    }

    public String postTaskDelay(Runnable task, long delayMs) {
        return postDelayed(task, delayMs);
    }

    public String runDelayed(Runnable task, long delayMs) {
        return postDelayed(task, delayMs);
    }

    /**
     * Runs task on the main thread after delayMs and then every periodMs, until cancelled.
     */
    public String scheduleRepeating(final Runnable task, long delayMs, final long periodMs) {
        final String token = newToken();
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                if (!pendingTasks.containsKey(token)) {
                    return;
                }
                task.run();
                // Re-checked after run, so a cancel made inside the task stops the repost;
                // reposting this same wrapper keeps it matching what cancel removes.
                if (pendingTasks.containsKey(token)) {
                    // The period is clamped to at least 1 ms, so a period of 0 reposts every
                    // millisecond.
                    mainHandler.postDelayed(this, Math.max(1L, periodMs));
                }
            }
        };
        pendingTasks.put(token, wrapper);
        mainHandler.postDelayed(wrapper, Math.max(0L, delayMs));
        return token;
    }

    public String schedule(Runnable task, long delayMs, long periodMs) {
        return scheduleRepeating(task, delayMs, periodMs);
    }

    public String scheduleTask(Runnable task, long delayMs, long periodMs) {
        return scheduleRepeating(task, delayMs, periodMs);
    }

    public String scheduleAtFixedRate(Runnable task, long delayMs, long periodMs) {
        return scheduleRepeating(task, delayMs, periodMs);
    }

    /**
     * Stops the task of that token; null or unknown tokens are ignored.
     */
    public void cancel(String token) {
        if (token == null) {
            return;
        }
        Runnable wrapper = pendingTasks.remove(token);
        if (wrapper != null) {
            // removeCallbacks drops a pending post; removal from the map covers a wrapper that is
            // already running.
            mainHandler.removeCallbacks(wrapper);
        }
    }

    public void cancelTask(String token) {
        cancel(token);
    }

    public void cancelByTag(String token) {
        cancel(token);
    }

    private String newToken() {
        // Tokens run task_1, task_2, and so on, unique within one TaskScheduler instance.
        return "task_" + nextTokenId.incrementAndGet();
    }

    public static abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {
        public String name;
        public int priority;


        public static int priorityOf(PriorityTask task) {
            return task.priority;
        }

        public PriorityTask(String name, int priority) {
            // Rejects a negative priority and a null or empty name.
            if (priority < 0 || TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException();
            }
            this.priority = priority;
            this.name = name;
        }

        public int getPriority() {
            return priority;
        }

        @Override
        public void run() {
            doWork();
        }

        public abstract void doWork();

        @Override
        public int compareTo(PriorityTask task) {
            int ret = 0;
            int priority = getPriority();
            int otherPriority = task.getPriority();
            // Higher priority compares as smaller, so the queue head, its least element, is the
            // most urgent; for example 5 against 2 gives -1. Equal priorities give 1.
            ret = priority <= otherPriority ? 1 : (priority > otherPriority ? -1 : 0);
            return ret;
        }

        public String getName() {
            return name;
        }

        public void setPriority(int priority) {
            // Changing the priority of a task already in the queue does not reorder
            // PriorityBlockingQueue.
            this.priority = priority;
        }
    }
}
