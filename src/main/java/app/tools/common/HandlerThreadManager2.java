package app.tools.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hands out the named worker threads of the player, report and plugin code and ends them when
 * their owners give them back. A thread is running when it is handed out (so getLooper() answers
 * at once); callers that start it again do no harm.
 */
public class HandlerThreadManager2 {

    private static final HandlerThreadManager2 INSTANCE = new HandlerThreadManager2();

    private HandlerThreadManager2() {
    }

    public static HandlerThreadManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * A HandlerThread whose start() runs the thread once; later calls do nothing.
     */
    private static final class WorkerThread extends HandlerThread {
        private boolean started;

        WorkerThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            if (!started) {
                started = true;
                super.start();
            }
        }
    }

    public HandlerThread obtainHandlerThread(String name) {
        HandlerThread thread = new WorkerThread(name);
        thread.start();
        return thread;
    }

    public HandlerThread createThread(String name) {
        return obtainHandlerThread(name);
    }

    public HandlerThread createHandlerThread(String name) {
        return obtainHandlerThread(name);
    }

    /**
     * Drops what handler still has queued and ends the thread. Either may be null.
     */
    public void releaseHandlerThread(HandlerThread thread, Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quit();
        }
    }

    public void release(HandlerThread thread, Handler handler) {
        releaseHandlerThread(thread, handler);
    }

    public void recycle(HandlerThread thread, Handler handler) {
        releaseHandlerThread(thread, handler);
    }
}
