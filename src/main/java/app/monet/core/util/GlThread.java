package app.monet.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.download.config.Logger2;

/**
 * The thread that owns Monet's GL context. Plugins queue their GL work here: runOnGlThread waits
 * until the work has run (callers read the results, such as texture ids, right after), post does
 * not wait.
 */
public class GlThread {
    public static final String TAG = "[Monet]GlThread";
    public HandlerThread thread;
    public Handler handler;

    public GlThread(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean isGlThread() {
        return Looper.myLooper() == thread.getLooper();
    }

    /**
     * Runs the task on the GL thread and returns when it has finished. On the GL thread itself the
     * task runs at once. After quit() the task is dropped.
     */
    public void runOnGlThread(final Runnable task) {
        if (task == null) {
            return;
        }
        if (isGlThread()) {
            task.run();
            return;
        }
        final Object done = new Object();
        final boolean[] finished = {false};
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        finished[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        if (!posted) {
            Logger2.error(TAG, "runOnGlThread: thread has quit");
            return;
        }
        synchronized (done) {
            while (!finished[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Queues the task on the GL thread without waiting.
     */
    public void post(Runnable task) {
        if (task != null) {
            handler.post(task);
        }
    }

    /**
     * Lets queued tasks finish, then ends the thread.
     */
    public void quit() {
        thread.quitSafely();
    }
}
