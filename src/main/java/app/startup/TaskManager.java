package app.startup;

import android.os.Handler;
import android.os.Looper;

/**
 * The application's task queue, started by InitManager.startInit: tasks run on the main thread,
 * after what is already queued there, and can be cancelled while they wait. Application.postTask
 * and postTaskDelay post here, and so does HandlerRegistry's handler (TaskRunnerInitializer)
 * next to its plain main-thread posts; the tasks touch views (list items, emoji frames, tips).
 * Tasks posted before start are dropped.
 */
public class TaskManager {
    public final InitManager initManager;
    public volatile Handler handler;

    public TaskManager(InitManager initManager) {
        this.initManager = initManager;
    }

    public synchronized void start() {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable task) {
        if (task != null && handler != null) {
            handler.post(task);
        }
    }

    public void postDelayed(Runnable task, long delayMillis) {
        if (task != null && handler != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    public void cancel(Runnable task) {
        if (task != null && handler != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void quit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static void execute(Runnable task) {
        app.util.TaskExecutor.execute(task);
    }
}
