/*
 * Collects Runnables from any thread and runs them in order on whichever thread calls drain. A
 * task posted twice runs once, at its latest position, so posting A, B, A runs B then A. quit
 * stops new posts but keeps the tasks already queued.
 */
package mediaplayer.gl;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务队列：post 提交的任务在 drain 时依次执行。
 */

public class TaskQueue {

    public Queue<Runnable> pending = new LinkedBlockingQueue<>();

    public Queue<Runnable> running = new LinkedBlockingQueue<>();

    public final Object lock = new Object();

    public boolean quit = false;

    public void post(Runnable task) {
        if (quit) {
            return;
        }
        if (task == null) {
            return;
        }
        synchronized (lock) {
            // 重复提交的任务移到队尾
            pending.remove(task);
            pending.offer(task);
        }
    }

    public void quit() {
        quit = true;
    }

    public void drain() {
        synchronized (lock) {
            // Tasks are moved out under the lock and run outside it, so a task can post again;
            // those new tasks wait for the next drain.
            running.addAll(pending);
            pending.clear();
        }
        while (running.size() > 0) {
            Runnable task = running.poll();
            if (task != null) {
                task.run();
            }
        }
    }


}
