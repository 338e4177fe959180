/*
 * Wraps a PriorityThreadPool with 1 core thread, at most 5 threads, a 60-second keep-alive and a
 * queue of 20. submit rebuilds the pool when it is null or shut down, so the wrapper stays usable
 * after shutdown or shutdownNow. All methods synchronize on the wrapper.
 */
package app.download.task;

import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    
    public static final int CORE_POOL_SIZE = 1;
    public static final int MAX_POOL_SIZE = 5;
    public static final int KEEP_ALIVE_SECONDS = 60;
    public static final int QUEUE_CAPACITY = 20;

    public PriorityThreadPool executor;
    
    public TaskExecutor() {
        createExecutor();
    }
    
    private void createExecutor() {
        this.executor = new PriorityThreadPool(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                QUEUE_CAPACITY);
    }

    public synchronized void submit(PriorityTask task) {
        if (executor == null || executor.isShutdown()) {
            createExecutor(); 
        }
        executor.submit(task);
        afterSubmit();
    }
    
    private synchronized void afterSubmit() {
        
    }
    
    public synchronized void remove(PriorityTask task) {
        // doWork runs before removeTask, so the task dispatches its cancelled result whether or
        // not removal finds it still queued.
        task.doWork();
        executor.removeTask(task.getPriority(), task);
    }
    
    public synchronized int getQueueSize() {
        return executor.getQueue().size();
    }

    public synchronized void shutdownNow() {
        executor.shutdownNow();
    }
    
    public synchronized void shutdown() {
        executor.shutdown();
    }

}
