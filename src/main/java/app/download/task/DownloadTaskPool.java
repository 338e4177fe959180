/*
 * Routes PriorityTasks to a TaskExecutor and hands out one lock object per task key. enqueue and
 * remove choose the executor through poolIndexOf, so every task lands in the single executor built
 * by the constructor. All public methods synchronize on the pool instance.
 */
package app.download.task;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 下载任务缓冲（异步）
 */
public class DownloadTaskPool {
    public static final String POOL_TAG = "FDTaskPool";

    public static final int PRIORITY_HIGH = -1000;
    public static final int PRIORITY_MEDIUM = -100;
    public static final int PRIORITY_NORMAL = android.os.Process.THREAD_PRIORITY_DEFAULT;
    public static final int PRIORITY_LOW = 100;

    public List<TaskExecutor> executors = new ArrayList<TaskExecutor>();
    
    /**
     * The keys are weak, so an entry can vanish once no other strong reference to its key string
     * remains. After that, lockFor returns a new object for an equal key.
     */
    public WeakHashMap<String, Object> keyLocks;

    public DownloadTaskPool() {
        executors.add(new TaskExecutor());
        keyLocks = new WeakHashMap<String, Object>();
    }

    public synchronized void enqueue(PriorityTask task) {
        int index = poolIndexOf(task.getPriority());
        executors.get(index).submit(task);
    }

    public synchronized void remove(PriorityTask task) {
        int index = poolIndexOf(task.getPriority());
        executors.get(index).remove(task);
    }

    public synchronized void shutdownAll() {
        for (int i = 0; i < executors.size(); i++) {
            executors.get(i).shutdownNow();
        }
    }
    
    public synchronized Object lockFor(String taskKey) {
        // All null keys share the lock stored under the empty string.
        if (taskKey == null) {
            taskKey = "";
        }
        Object lock = keyLocks.get(taskKey);
        if (lock == null) {
            lock = new Object();
            keyLocks.put(taskKey, lock);
        }
        return lock;
    }
    
    // 目前只有一个执行器
    private int poolIndexOf(int priority) {
        return 0;
    }
    
}
