/*
 * Wraps a Runnable or Callable in a FutureTask that a Handler runs at an uptime-based instant, and
 * periodic tasks re-post themselves after each run. The schedule is anchored at submitTime, which
 * is set in the constructor, so every run time is submitTime + delay + runCount * period. This
 * class never posts itself for the first run: the caller must post it at nextRunTime(). After
 * that, each successful periodic run increments runCount and posts the next slot. Cancelling also
 * removes pending posts from the handler.
 */
package app.thread;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 通过handler按时间点投递执行的任务，支持周期执行
 */
public class HandlerScheduledFuture<T> extends FutureTask<T> implements RunnableScheduledFuture<T> {

    public Handler handler; // 包装的handler

    public long delay; // 延时，单位为毫秒

    public final long period; // 间隔，单位为毫秒，如果为1次性任务，为0

    public int runCount; // 任务执行次数

    public long submitTime; // 加入队列的时间点

    public HandlerScheduledFuture(Runnable task, Handler handler, long delay, long period) {
        super(task, null);
        this.handler = handler;
        this.delay = delay;
        this.period = period;
        // The uptime clock matches what Handler.postAtTime expects; for example, submitTime 1000
        // and delay 500 give a first run at 1500.
        submitTime = SystemClock.uptimeMillis();
    }

    public HandlerScheduledFuture(Callable<T> callable, Handler handler, long delay, long period) {
        super(callable);
        this.handler = handler;
        this.delay = delay;
        this.period = period;
        submitTime = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPeriodic() {
        // 只要大于0，就认为是周期触发
        return period > 0;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Returns the time remaining until the next scheduled run, converted to the given unit.
        return unit.convert(nextRunTime() - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed delay) {
        if (delay == this) { // compare zero ONLY if same object
            return 0;
        }

        long diff = getDelay(TimeUnit.MILLISECONDS) - delay.getDelay(TimeUnit.MILLISECONDS);
        // The long difference is reduced to its sign instead of being cast to int, so large delays
        // cannot overflow the result.
        return (diff < 0) ? -1 : (diff > 0) ? 1 : 0;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only a successful cancel removes the queued post, so a task that has already completed
        // is left untouched.
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        // 如果成功取消
        if (cancelled) {
            // 从handler队列中移除
            handler.removeCallbacks(this);
        }
        return cancelled;
    }

    @Override
    public void run() {
        boolean periodic = isPeriodic();
        if (isCancelled()) {
            cancel(false);
            return;
        }

        // 如果是一次性事物，直接运行即可，否则需要运行后重置task
        if (!periodic) {
            // 这里直接执行一次性任务
            super.run();
        } else if (super.runAndReset()) {
            // runAndReset returns false if the task threw or was cancelled, so runCount stops and
            // nothing more is posted. Runs are fixed-rate from submitTime: with delay 0 and period
            // 100 they fall at 0, 100, 200 after submit, even if one run overruns.
            runCount++;
            // 安排下一次执行
            scheduleAt(this, nextRunTime());
        }
    }

    /**
     * 在指定时间触发本任务执行
     */
    private void scheduleAt(Runnable task, long triggerTime) {
        handler.postAtTime(this, triggerTime);
    }

    public long nextRunTime() {
        // For a one-shot task the period is 0, so this stays submitTime + delay whatever runCount
        // holds.
        return submitTime + delay + runCount * period;
    }
}
