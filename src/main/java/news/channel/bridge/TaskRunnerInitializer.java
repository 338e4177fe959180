/*
 * Routes the task handler abstraction to Application's thread helpers. Plain posts and their
 * removal use the UI-thread methods. Front-of-queue, idle and delayed posts use Application's task
 * methods.
 */
package news.channel.bridge;

import com.tencent.news.system.Application;

import app.task.handler.HandlerRegistry;
import app.task.handler.TaskHandler;

public class TaskRunnerInitializer {

    public static void registerTaskRunner() {
        HandlerRegistry.setInstance(new TaskHandler() {

            @Override
            public void post(Runnable runnable) {
                Application.getInstance().runOnUIThread(runnable);
            }

            @Override
            public void postAtFrontOfQueue(Runnable runnable) {
                // Front-of-queue and idle posts both end in the same postTask call, so they behave
                // alike here.
                Application.getInstance().postTask(runnable);
            }

            @Override
            public void postIdle(Runnable runnable) {
                Application.getInstance().postTask(runnable);
            }

            @Override
            public void postDelayed(Runnable runnable, long delayed) {
                // The delay is passed on unchanged to postTaskDelay.
                Application.getInstance().postTaskDelay(runnable, delayed);
            }

            @Override
            public void removeCallbacks(Runnable runnable) {
                // Cancels through the UI-thread method, which pairs with post rather than with the
                // task-based posts.
                Application.getInstance().cancelRunnableOnUIThread(runnable);
            }

            @Override
            public void removeDelayedCallbacks(Runnable runnable, long delayed) {
                // The delay argument is not used; cancelTask gets only the runnable.
                Application.getInstance().cancelTask(runnable);
            }
        });
    }
}
