/*
 * Runs dump tasks one at a time on a background HandlerThread that is created on demand. post
 * starts the thread and its DumpHandler when none exists, then sends the task as a MSG_DUMP
 * message. The handler runs the task; sQuitTask later quits the thread and clears the static
 * thread and handler, so the next post starts a new one. post and sQuitTask both lock on the class
 * object, so the null check, creation and send never interleave with that teardown.
 */
package app.belvaren;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 处理主线程dump和日志记录的后台线程。
 */
public class DumpThread {

    public static HandlerThread sThread;
    public static Handler sHandler;
    public static Runnable sQuitTask = new Runnable() {
        @Override
        public void run() {
            synchronized (DumpThread.class) {
                getThread().quit();
                setThread(null);
                setHandler(null);
            }
        }
    };

    public static HandlerThread getThread() {
        return sThread;
    }

    public static HandlerThread setThread(HandlerThread thread) {
        sThread = thread;
        return sThread;
    }

    public static Handler setHandler(Handler handler) {
        sHandler = handler;
        return sHandler;
    }

    public static Runnable getQuitTask() {
        return sQuitTask;
    }

    public static class DumpHandler extends Handler {

        public static int MSG_DUMP = 1;

        public DumpHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DUMP) {
                Runnable task = (Runnable) msg.obj;

                // Moves the quit back to 3000 ms after each task ends, so the thread stays alive
                // until 3 s pass with no dump.
                removeCallbacks(getQuitTask());
                task.run();
                postDelayed(getQuitTask(), 3000);
            }
        }
    }

    public static void post(Runnable task) {
        synchronized (DumpThread.class) {
            synchronized (DumpThread.class) {
                if (sThread == null) {
                    setThread(new HandlerThread("belvaren-StackTraceDumper"));
                    getThread().start();
                    setHandler(new DumpHandler(getThread().getLooper()));
                }
            }
            Message msg = Message.obtain(sHandler);
            msg.what = DumpHandler.MSG_DUMP;
            msg.obj = task;
            sHandler.sendMessage(msg);
        }
    }
}
