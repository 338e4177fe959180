/*
 * Runs player SDK tasks on the app's thread pools: tagged tasks go to the network pool, posted
 * ones to the IO pool, and delayed ones to MainThread. One shared instance comes from
 * ExecutorHolder.
 */
package app.player.bridge;

import app.core.main.bridge.host.api.ITaskExecutor;
import net.braretro.MainThread;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;

/**
 * 视频任务提交器
 */
public class TaskExecutor implements ITaskExecutor {

    public static TaskExecutor getInstance() {
        return ExecutorHolder.getInstance();
    }

    /**
     * 提交一个Runnable,并以传入的名称命名任务
     */
    @Override
    public void removeTagged(final Runnable runnable, String name) {
        // Submits the runnable to the network pool inside a NamedTask labelled with the given
        // name.
        TaskDispatcher.runOnNetworkPool(new NamedTask(name) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 提交一个Runnable
     */
    @Override
    public void postTagged(final Runnable runnable, String name) {
        // Runs the runnable on the IO pool inside a NamedTask built without a name.
        TaskDispatcher.runOnIoPool(new NamedTask() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 延迟提交一个Runnable
     */
    @Override
    public void postDelayed(Runnable runnable, int delayInMillis) {
        // Every delayed task is labelled video-job and handed to MainThread.submitTask with
        // delayInMillis.
        MainThread.submitTask(NamedTask.of( "video-job", runnable), delayInMillis);
    }

    public static class ExecutorHolder {
        public final static TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }
    }
}
