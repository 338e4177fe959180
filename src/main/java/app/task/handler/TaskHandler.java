package app.task.handler;

/**
 * Handler接口
 * 与HandlerRegistry配合使用
 */
public interface TaskHandler {
    
    /**
     * 立即执行任务
     * @param runnable 待执行的任务
     */
    void post(Runnable runnable);
    
    /**
     * 延迟执行任务
     * @param runnable 待执行的任务
     * @param delayMillis 延迟时间（毫秒）
     */
    void postDelayed(Runnable runnable, long delayMillis);
    
    /**
     * 移除已安排的任务
     * @param runnable 待移除的任务
     */
    void removeCallbacks(Runnable runnable);
    
    /**
     * 移除已安排的延迟任务
     * @param runnable 待移除的任务
     * @param delayMillis 延迟时间（毫秒）
     */
    void removeDelayedCallbacks(Runnable runnable, long delayMillis);
    
    /**
     * 立即执行任务（队列前端）
     * @param runnable 待执行的任务
     */
    void postAtFrontOfQueue(Runnable runnable);
    
    /**
     * 在空闲时执行任务
     * @param runnable 待执行的任务
     */
    void postIdle(Runnable runnable);

    /**
     * 移除已安排的任务
     * @param runnable 待移除的任务
     */
    default void removeTask(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * 执行任务
     * @param runnable 待执行的任务
     */
    default void postTask(Runnable runnable) {
        post(runnable);
    }

    /**
     * 执行界面任务
     * @param runnable 待执行的任务
     */
    default void postToMain(Runnable runnable) {
        post(runnable);
    }

    /**
     * 延迟执行任务
     * @param runnable 待执行的任务
     * @param delayMillis 延迟时间（毫秒）
     */
    default void postRunnableDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * 移除已安排的任务
     * @param runnable 待移除的任务
     */
    default void removeRunnable(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /**
     * 延迟执行任务
     * @param runnable 待执行的任务
     * @param delayMillis 延迟的毫秒数
     */
    default void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
