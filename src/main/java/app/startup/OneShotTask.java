/*
 * Wraps doWork so it runs at most once, guarded by an atomic state. run moves NEW to RUNNING and
 * then to DONE or FAILED, and cancel succeeds only while the state is still NEW.
 */
package app.startup;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OneShotTask implements Runnable {

    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    public final AtomicInteger state = new AtomicInteger(STATE_NEW);

    public abstract void doWork();

    @Override
    public void run() {
        // Only the first run gets past this compare-and-set; later runs, and runs after a cancel,
        // return at once.
        if (!state.compareAndSet(STATE_NEW, STATE_RUNNING))
            return;

        try {
            doWork();
        } catch (Exception ignore) {
            state.set(STATE_FAILED);
            return;
        }

        state.set(STATE_DONE);
    }

    public boolean isCancelled() {
        return state.get() == STATE_CANCELLED;
    }

    public boolean isDone() {
        return state.get() == STATE_DONE;
    }

    /**
     * True for RUNNING, DONE and FAILED.
     */
    public boolean hasStarted() {
        return !isCancelled() && state.get() != STATE_NEW;
    }

    /**
     * Fails once run has begun, so a task already running cannot be cancelled.
     */
    public boolean cancel() {
        if (state.compareAndSet(STATE_NEW, STATE_CANCELLED))
            return true;

        return false;
    }
}
