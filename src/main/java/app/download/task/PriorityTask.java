/*
 * Base for runnables queued on PriorityThreadPool: the pool reads priority and enqueue time
 * through Prioritized to order waiting tasks. Each task also carries a name, a status state
 * starting at STATE_IDLE, and a DownloadResult for subclasses to fill in run and doWork.
 */
package app.download.task;

import download.model.DownloadResult;

public abstract class PriorityTask implements Runnable, PriorityThreadPool.Prioritized {
    public static final int STATE_INVALID = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public int priority = 0;
    /**
     * This value only breaks ties between equal priorities, with the smaller one run first. It
     * stays 0 unless set.
     */
    public long enqueueTime = 0;
    public int status = PriorityTask.STATE_IDLE;
    public String name;
    public DownloadResult result;

    @Override
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public long getEnqueueTime() {
        return enqueueTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadResult getResult() {
        return result;
    }

    public void setResult(DownloadResult result) {
        this.result = result;
    }

    @Override
    public abstract void run();

    public abstract void doWork();
}
