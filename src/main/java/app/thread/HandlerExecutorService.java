package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 包装一下handler，作为一个excutor
 */
public class HandlerExecutorService extends AbstractExecutorService implements ScheduledExecutorService {

    public Handler handler; // 包装的handler

    public HandlerExecutorService(Looper looper) {
        // Every task posted through this service runs on the looper's thread, one at a time in
        // trigger-time order.
        handler = new Handler(looper);
    }

    /**
     * 通过handler投递执行任务
     *
     * @param command the runnable task
     */
    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return false;
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public List<Runnable> shutdownNow() {
        return null;
    }

    @Override
    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Creates and executes a one-shot action that becomes enabled
     * after the given delay.
     *
     * @param command  the task to execute
     * @param delay    the time from now to delay execution
     * @param unit     the time unit of the delay parameter
     * @return a ScheduledFuture representing pending completion of
     *         the task and whose <tt>get()</tt> method will return
     *         <tt>null</tt> upon completion
     */
    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // The delay is truncated to milliseconds. A zero or negative delay gives a trigger time
        // that is already due, so the task runs as soon as the looper reaches it.
        HandlerScheduledFuture<?> task = new HandlerScheduledFuture(command, handler, unit.toMillis(delay), 0);
        // The future itself is posted, so its run() can skip a cancelled task and re-post a
        // periodic one.
        handler.postAtTime(task, task.nextRunTime());
        return task;
    }

    /**
     * Creates and executes a one-shot action that becomes enabled
     * after the given delay.
     *
     * @param callable the function to execute
     * @param delay    the time from now to delay execution
     * @param unit     the time unit of the delay parameter
     * @return a ScheduledFuture that can be used to extract result or cancel
     */
    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        HandlerScheduledFuture<V> task = new HandlerScheduledFuture<V>(callable, handler, unit.toMillis(delay), 0);
        handler.postAtTime(task, task.nextRunTime());
        return task;
    }

    /**
     * Creates and executes a periodic action that becomes enabled first
     * after the given initial delay, and subsequently with the given
     * period; that is executions will commence after
     * <tt>initialDelay</tt> then <tt>initialDelay+period</tt>, then
     * <tt>initialDelay + 2 * period</tt>, and so on.
     * If any execution of the task
     * encounters an exception, subsequent executions are suppressed.
     * If period is not positive, the task runs only once.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param period the period between successive executions
     * @param unit the time unit of the initialDelay and period parameters
     *
     * @return a ScheduledFuture representing pending completion of
     *         the task, and whose <tt>get()</tt> method will throw an
     *         exception upon cancellation
     */
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        // A non-positive period falls back to a one-shot task.
        if (period > 0) {
            // toMillis truncates, so a period under 1 ms becomes 0. For example, 500 microseconds
            // gives period 0, isPeriodic() is false, and the task runs only once.
            HandlerScheduledFuture<?> task = new HandlerScheduledFuture(command, handler, unit.toMillis(initialDelay), unit.toMillis(period));
            handler.postAtTime(task, task.nextRunTime());
            return task;
        } else {
            return schedule(command, initialDelay, unit);
        }
    }

    /**
     * Creates and executes a periodic action that becomes enabled first
     * after the given initial delay, and subsequently at
     * <tt>initialDelay + n * delay</tt>, the same way as
     * {@link #scheduleAtFixedRate}.  If any execution of the task
     * encounters an exception, subsequent executions are suppressed.
     * If delay is not positive, the task runs only once.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param delay the period between successive executions
     * @param unit the time unit of the initialDelay and delay parameters
     *
     * @return a ScheduledFuture representing pending completion of
     *         the task, and whose <tt>get()</tt> method will throw an
     *         exception upon cancellation
     */
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (delay > 0) {
            // Scheduled the same way as fixed rate: each run is timed from submit time, not from
            // the end of the previous run. Example: initialDelay 100, delay 50, with each run
            // taking 30 ms, runs fall at +100, +150 and +200.
            HandlerScheduledFuture<?> task = new HandlerScheduledFuture(command, handler, unit.toMillis(initialDelay), unit.toMillis(delay));
            handler.postAtTime(task, task.nextRunTime());
            return task;
        } else {
            return schedule(command, initialDelay, unit);
        }
    }
}
