package app.startup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The application's background worker: one thread with its own queue, started by
 * InitManager.startInit. Tasks posted before start run once it has started.
 */
public class TaskManager {
    public static final String THREAD_NAME = "app-task-manager";

    public final InitManager initManager;
    public HandlerThread thread;
    public volatile Handler handler;

    public TaskManager(InitManager initManager) {
        this.initManager = initManager;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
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
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
