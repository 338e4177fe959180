package app.download.config;

import android.text.TextUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    public static final long STARTUP_PERIOD_MS = 60000L;
    /**
     * Unbounded, so the pool never grows past core size; extra tasks wait here, highest priority
     * first.
     */
    public static PriorityBlockingQueue taskQueue = new PriorityBlockingQueue();
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(TraceUtil.getConfigProvider().getThreadCount(),
            TraceUtil.getConfigProvider().getThreadCount(), 10, TimeUnit.SECONDS, taskQueue);
    static {
        // Idle threads, core ones included, exit after 10 seconds.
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
        executor.setCorePoolSize(coreSize);
        executor.setMaximumPoolSize(coreSize);
        // execute, not submit: submit wraps the task in a FutureTask, which is not Comparable, so
        // the priority queue could not order it.
        executor.execute(task);
        DownloadLog.verbose("start", "corePoolSize:" + executor.getCorePoolSize());
    }

    public static abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {
        public String name;
        public int priority;


        public static int priorityOf(PriorityTask task) {
            return task.priority;
        }

        public PriorityTask(String name, int priority) {
            // A negative priority or empty name throws IllegalArgumentException.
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
            // A larger priority value sorts first, so the queue hands it out before lower ones.
            ret = priority <= otherPriority ? 1 : (priority > otherPriority ? -1 : 0);
            return ret;
        }

        public String getName() {
            return name;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }
}
