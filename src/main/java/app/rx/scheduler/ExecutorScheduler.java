/*
 * Adapts a plain Executor into an RxJava Scheduler. Each worker keeps its own queue of
 * ScheduledActions and uses the wip counter to submit itself to the executor only when the count
 * rises from zero. Its actions therefore run one after another in offer order, on whichever thread
 * the executor gives run. Delayed work first waits on RxJava's shared scheduled executor and is
 * then fed into the same queue. Unsubscribing a worker cancels its tracked actions and drops what
 * is still queued. The PriorityTask methods only store and return timing, name and priority
 * values.
 */
package app.rx.scheduler;

import app.net.config.PriorityTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.Scheduler;
import rx.internal.schedulers.GenericScheduledExecutorService;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.MultipleAssignmentSubscription;
import rx.subscriptions.Subscriptions;

import rx.functions.Action0;

import rx.internal.schedulers.ScheduledAction;

public final class ExecutorScheduler extends Scheduler {

    public final Executor executor;
    /**
     * Passed to every worker, which keeps it as its threadName value.
     */
    public final String threadPrefix;

    public ExecutorScheduler(Executor executor, String threadPrefix) {
        this.executor = executor;
        this.threadPrefix = threadPrefix;
    }

    @Override
    public Worker createWorker() {
        // Each call gives a new worker with its own queue and counter, so ordering holds only
        // within one worker; separate workers on one executor may run at the same time.
        return new ExecutorWorker(executor, threadPrefix);
    }

    public static final class ExecutorWorker extends Scheduler.Worker implements PriorityTask {
        public final Executor executor;
        /**
         * Pending actions in offer order, drained by run.
         */
        public final ConcurrentLinkedQueue<ScheduledAction> queue;
        /**
         * Number of actions offered but not yet counted off by run; only the 0 to 1 step submits
         * the worker, which keeps a single drain loop per worker.
         */
        public final AtomicInteger wip;
        public final rx.subscriptions.CompositeSubscription subscriptions;
        /**
         * RxJava's shared timer pool, used only to wait out delays before work is queued on this
         * worker.
         */
        public final ScheduledExecutorService scheduler;
        public long lastTime;
        public long nextTime;
        /**
         * Default priority 3 until setThreadPriority changes it.
         */
        public int threadPriority = 3;
        public String threadName;

        public ExecutorWorker(Executor executor, String threadPrefix) {
            this.executor = executor;
            this.queue = new ConcurrentLinkedQueue<>();
            this.wip = new AtomicInteger();
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
            this.scheduler = GenericScheduledExecutorService.getInstance();
            setThreadName(threadPrefix);
        }

        @Override
        public void unsubscribe() {
            // Cancels the tracked actions before clearing the queue, so a run loop still going
            // sees the unsubscribed state and stops.
            subscriptions.unsubscribe();
            queue.clear();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action) {
            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            // Lets RxJavaHooks wrap the action before it is queued.
            Action0 decorated = RxJavaHooks.onScheduledAction(action);
            // Binding the action to subscriptions lets one worker unsubscribe cancel it.
            ScheduledAction ea = new ScheduledAction(decorated, subscriptions);
            subscriptions.add(ea);
            // The offer comes before the counter rises, so a loop that sees wip above zero finds
            // the action queued.
            queue.offer(ea);
            // Only the caller that lifts wip from 0 starts a drain. Example: three quick schedules
            // read 0, 1 and 2, so only the first submits run and the others leave their action for
            // that loop.
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException ex) {
                    subscriptions.remove(ea);
                    wip.decrementAndGet();
                    RxJavaHooks.onError(ex);
                    throw ex;
                }
            }

            return ea;
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            // A zero or negative delay takes the immediate path.
            if (delayTime <= 0) {
                return schedule(action);
            }

            if (isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            final Action0 decorated = RxJavaHooks.onScheduledAction(action);

            // first holds the timer stage and set is what the worker tracks. set points at first
            // until the delay ends and then at the queued action, so cancelling set reaches
            // whichever stage is live.
            final MultipleAssignmentSubscription first = new MultipleAssignmentSubscription();
            final MultipleAssignmentSubscription set = new MultipleAssignmentSubscription();
            set.set(first); // on first run the outer goes for 'first'

            this.subscriptions.add(set);

            // Handle returned to the caller; it removes set from the worker's composite, which in
            // RxJava 1 also unsubscribes set and thus the pending timer or queued action.
            final Subscription s = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    subscriptions.remove(set);
                }
            });

            // Runs on the timer thread when the delay ends and only moves the real work into this
            // worker's queue.
            final ScheduledAction delayed = new ScheduledAction(new Action0() {
                @Override
                public void call() {
                    if (set.isUnsubscribed()) { // cancelled between scheduling and execution
                        return;
                    }
                    // switch to the outer that delegates to the executor to hold on the inner until the task completes.
                    Subscription ss = ExecutorWorker.this.schedule(decorated);
                    // Re-pointing set means a cancel after the delay still reaches the queued
                    // action.
                    set.set(ss);
                    // Attaching s makes the queued action drop set from the worker's tracking when
                    // it finishes or is cancelled; the exact class check skips the unsubscribed
                    // handle returned when the worker is already unsubscribed.
                    if (ss.getClass() == ScheduledAction.class) {
                        ((ScheduledAction)ss).add(s);
                    }
                }
            });
            // Until the delay ends, cancelling set unsubscribes delayed.
            first.set(delayed);

            try {
                // The timer future is attached to delayed, so unsubscribing delayed also cancels
                // the wait.
                delayed.add(scheduler.schedule(delayed, delayTime, unit));
            } catch (RejectedExecutionException ex) {
                RxJavaHooks.onError(ex);
                throw ex;
            }

            return s;
        }

        @Override
        public void run() {
            // Drains until the queue is empty, the counter reaches zero or the worker is
            // unsubscribed.
            while (!subscriptions.isUnsubscribed()) {
                ScheduledAction sa = queue.poll();
                if (sa == null) {
                    return;
                }
                // Cancelled actions are skipped but still count down wip, so the counter stays in
                // step with what was offered.
                if (!sa.isUnsubscribed()) {
                    // Rechecked per action, so an unsubscribe during a long action stops the later
                    // ones from running.
                    if (!subscriptions.isUnsubscribed()) {
                        sa.run();
                    } else {
                        queue.clear();
                        return;
                    }
                }
                // Example: with two actions queued wip is 2; after the first it drops to 1 and the
                // loop goes on, and after the second it hits 0 and run ends, so the next schedule
                // submits a fresh run.
                if (wip.decrementAndGet() == 0) {
                    return;
                }
            }
            // Reached only after an unsubscribe; leftover actions are dropped.
            queue.clear();
        }

        @Override
        public long getNextTime() {
            return nextTime;
        }

        @Override
        public void setNextTime(long time) {
            nextTime = time;
        }

        @Override
        public long getLastTime() {
            return lastTime;
        }

        @Override
        public void setLastTime(final long time) {
            lastTime = time;
        }

        /**
         * Start and end times alias nextTime and lastTime, so setting one also changes the other.
         */
        @Override
        public long getStartTime() {
            return getNextTime();
        }

        @Override
        public void setStartTime(long time) {
            setNextTime(time);
        }

        @Override
        public long getEndTime() {
            return getLastTime();
        }

        @Override
        public void setEndTime(long time) {
            setLastTime(time);
        }

        @Override
        public String getThreadName() {
            return this.threadName;
        }

        @Override
        public int getThreadPriority() {
            return this.threadPriority;
        }

        @Override
        public void setThreadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
        }

        @Override
        public void setThreadName(String threadName) {
            this.threadName = threadName;
        }
    }
}
