/*
 * Runs tasks on a chain of fixed-size executors, one per priority level, and all of them draw
 * waiting work from a single shared priority queue. A task enters at its own level. When that
 * level has no room to start a thread, its reject handler passes the task to the next level. Past
 * the last level the task goes either to a small overflow executor (levels below the threshold) or
 * straight into the shared queue. Idle workers of every level take from that queue, lowest level
 * first, and callers reach a level through getLevelService.
 */
package app.task.pool;

import android.os.SystemClock;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PriorityThreadPool {
    /**
     * Indexed by level; each executor's thread cap is the scale given for that level.
     */
    public List<ThreadPoolExecutor> levelExecutors = new ArrayList<ThreadPoolExecutor>();
    public List<ExecutorService> levelServices = new ArrayList<ExecutorService>();
    /**
     * Shared by all level executors through queueDelegate; tasks land here only from the reject
     * handlers, never from an executor's own offer.
     */
    public PriorityBlockingQueue<Runnable> queue;
    public PriorityQueueDelegate queueDelegate;
    /**
     * When the last level is full, tasks whose level is strictly below this value go to
     * coreExecutor and the others wait in queue.
     */
    public int priorityThreshold;
    /**
     * Reached only from the last level's reject handler.
     */
    public ThreadPoolExecutor coreExecutor;
    public final int levelCount;

    /**
     * Each scale becomes one level's thread count, so the number of scales fixes levelCount; e.g.
     * scales 2, 4 give level 0 two threads and level 1 four. A null or empty list throws.
     */
    public PriorityThreadPool(String prefix, int criticalLevel, int ... levelScales) {
        if(levelScales == null || levelScales.length == 0){
            throw new IllegalStateException("level should > 1 " +
                    "core must > 0 " +
                    "scale must >= 1");
        }
        this.priorityThreshold = criticalLevel;
        levelCount = levelScales.length;

        // Must run before createExecutors, which hands queueDelegate to every level executor; a
        // null work queue would make ThreadPoolExecutor throw.
        initQueues();
        createExecutors(new NumberedThreadFactory(prefix),levelScales);
        createLevelServices();
    }

    private void createLevelServices() {
        for(int i=0;i<levelCount;i++){
            levelServices.add(new PriorityExecutorService(i));
        }
    }

    private void initQueues() {
        queue = new PriorityBlockingQueue<Runnable>();
        queueDelegate = new PriorityQueueDelegate(queue);
    }


    /**
     * Returns null for a level outside 0 to levelCount - 1 rather than throwing.
     */
    public ExecutorService getLevelService(int level){
        if(level >= levelCount || level < 0){
            return null;
        }
        return levelServices.get(level);
    }


    private void createExecutors(ThreadFactory threadFactory, int ... levels) {

        // No core threads and a SynchronousQueue mean each task either goes to an idle thread or
        // starts a new one, up to five; beyond that OverflowRejectHandler puts it in the shared
        // queue.
        coreExecutor = new ThreadPoolExecutor(0, 5,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory,new OverflowRejectHandler(this));

        for (int i = 0; i < levelCount ; i++) {
            // Core equals max, so once the level has that many threads a new task cannot start
            // another; because the delegate also refuses offers, ThreadPoolExecutor rejects the
            // task and the level's handler moves it on.
            int core = levels[i];
            int max = levels[i];
            ThreadPoolExecutor sub = new ThreadPoolExecutor(core, max,
                    60L, TimeUnit.SECONDS,
                    queueDelegate, threadFactory,new IndexedLevelRejectHandler(this,i));
            // Lets even core threads exit after 60 seconds of idle polling on the shared queue, so
            // an unused level keeps no threads.
            sub.allowCoreThreadTimeOut(true);
            levelExecutors.add(sub);
        }
    }


    /**
     * ExecutorService view bound to one level; every task is wrapped in a PriorityFutureTask
     * tagged with that level before it reaches an executor.
     */
    public class PriorityExecutorService implements ExecutorService, LevelExecutor{

        public int level;

        public PriorityExecutorService(int level) {
            this.level = level;
        }

        @Override
        public int size3() {
            return queue.size();
        }

        @Override
        public void execute(Runnable command) {
            // Starts at this service's level and moves one level up each time an executor throws
            // RejectedExecutionException, rethrowing from the last level.
            PriorityFutureTask<Object> task = newTask(command, null);
            int start = level;
            int levelCount = levelExecutors.size();
            int end = levelCount;
            for(int i=start;i<end;i++){
                try {
                    AppLog.debug("PriorityThread","execute try level " + i );
                    levelExecutors.get(i).execute(task);
                    break;
                }catch (RejectedExecutionException e){
                    AppLog.debug("PriorityThread","execute fail try next level " + (i + 1));
                    if(i==end-1){
                        throw e;
                    }
                }
            }
        }

        @Override
        public void shutdown() {

        }

        @Override
        public List<Runnable> shutdownNow() {
            return null;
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
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            // Hands the already wrapped task to execute rather than the executor's submit, which
            // would wrap it again in a plain FutureTask and lose the level tag that the handlers
            // and queue ordering rely on.
            PriorityFutureTask<T> pft = newTask(task);
            levelExecutors.get(level).execute(pft);
            return pft;

        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            PriorityFutureTask<T> pft = newTask(task,result);
            levelExecutors.get(level).execute(pft);
            return pft;
        }

        @Override
        public Future<?> submit(Runnable task) {
            Future<?> pft = newTask(task,null);
            levelExecutors.get(level).execute((Runnable) pft);
            return pft;
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return null;
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
            return null;
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return null;
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return null;
        }

        private <T> PriorityFutureTask<T> newTask(Callable<T> callable){
            return new PriorityFutureTask<T>(callable,level);
        }

        private <T> PriorityFutureTask<T> newTask(Runnable runnable,T value){
            return new PriorityFutureTask<T>(runnable,value,level);
        }
    }

    /**
     * FutureTask carrying its level and creation time (elapsedRealtime, milliseconds since boot)
     * so the shared queue can order it.
     */
    public class PriorityFutureTask<T>  extends FutureTask<T> implements Comparable<PriorityFutureTask<T>> {
        public final int level;
        public long createdAt;

        public PriorityFutureTask(Callable<T> callable, int level) {
            super(callable);
            this.level = level;
            this.createdAt = SystemClock.elapsedRealtime();
        }

        public PriorityFutureTask(Runnable runnable, T returnValue, int level) {
            super(runnable, returnValue);
            this.level = level;
            this.createdAt = SystemClock.elapsedRealtime();
        }


        @Override
        public int compareTo(PriorityFutureTask<T> another) {
            // Lower level sorts first: level 0 against level 2 gives -2, so the level 0 task
            // leaves the queue earlier.
            int levelM = this.level - another.level;
            if(levelM != 0){
                return levelM;
            }else{
                // Same level: the later-created task sorts first; with this created at 1000 and
                // another at 2000 the difference is 1000, so this returns 1 and waits behind the
                // newer one.
                long periodM = another.createdAt - this.createdAt;
                return  periodM > 0 ? 1 : (periodM < 0 ? -1 : 0);
            }
        }
    }

    /**
     * Work queue handed to every level executor: it refuses all inserts, so
     * ThreadPoolExecutor.execute can only start a thread or reject, while reads and removals go to
     * the shared priority queue.
     */
    public class PriorityQueueDelegate implements BlockingQueue<Runnable> {
        public BlockingQueue<Runnable> delegate;

        public PriorityQueueDelegate(BlockingQueue<Runnable> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean add(Runnable runnable) {
            return false;
        }

        @Override
        public boolean offer(Runnable runnable) {
            // Returning false here is what makes a full level reject instead of queueing.
            return false;
        }

        @Override
        public void put(Runnable runnable) throws InterruptedException {

        }

        @Override
        public boolean offer(Runnable runnable, long timeout, TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public Runnable take() throws InterruptedException {
            // Idle workers of every level block here on the shared queue, so any free thread picks
            // the highest-priority waiting task.
            return delegate.take();
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.poll(timeout,unit);
        }

        @Override
        public int remainingCapacity() {
            return delegate.remainingCapacity();
        }

        @Override
        public boolean remove(Object o) {
            return delegate.remove(o);
        }

        @Override
        public boolean contains(Object o) {
            return delegate.contains(o);
        }

        @Override
        public int drainTo(Collection<? super Runnable> c) {
            return delegate.drainTo(c);
        }

        @Override
        public int drainTo(Collection<? super Runnable> c, int maxElements) {
            return delegate.drainTo(c, maxElements);
        }

        @Override
        public Runnable remove() {
            return delegate.remove();
        }

        @Override
        public Runnable poll() {
            return delegate.poll();
        }

        @Override
        public Runnable element() {
            return delegate.element();
        }

        @Override
        public Runnable peek() {
            return delegate.peek();
        }

        @Override
        public int size() {
            return delegate.size();
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        @Override
        public Iterator<Runnable> iterator() {
            return delegate.iterator();
        }

        @Override
        public Object[] toArray() {
            return delegate.toArray();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return delegate.toArray(a);
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            return delegate.containsAll(c);
        }

        @Override
        public void clear() {

        }

        @Override
        public boolean addAll(Collection<? extends Runnable> c) {
            return delegate.addAll(c);
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            return delegate.removeAll(c);
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            return delegate.retainAll(c);
        }
    }


    public class LevelRejectHandler implements RejectedExecutionHandler{
        public int level;

        public LevelRejectHandler(int level){
            this.level =level;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Not the last level: hand the task to the next level's executor, whose own handler
            // continues the chain if that level is full too.
            if(level < levelCount - 1){
                levelExecutors.get(level + 1).execute(r);
            }else{
                if(r instanceof PriorityFutureTask){
                    int realLevel = ((PriorityFutureTask) r).level;
                    // Past the last level, levels below priorityThreshold get an overflow thread;
                    // e.g. with threshold 2 a level 1 task goes to coreExecutor while a level 3
                    // task waits in the shared queue.
                    if(realLevel < priorityThreshold){
                        coreExecutor.execute(r);
                    }else{
                        // A task queued here runs only when some level worker next polls the
                        // queue, and workers are started only by execute calls.
                        queue.offer(r);
                    }
                 }
            }
        }
    }

    public class OverflowRejectHandler implements RejectedExecutionHandler {
        public final PriorityThreadPool outer;

        public OverflowRejectHandler(PriorityThreadPool priorityThreadPool) {
            this.outer = priorityThreadPool;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // All five overflow threads are busy, so the task waits in the shared queue for a
            // level worker.
            outer.queue.offer(r);
        }
    }

    /**
     * Acts exactly as LevelRejectHandler for level i.
     */
    public class IndexedLevelRejectHandler extends LevelRejectHandler{
        public final PriorityThreadPool outer;

        public IndexedLevelRejectHandler(PriorityThreadPool priorityThreadPool, int i) {
            super(i);
            this.outer = priorityThreadPool;
        }
    }



    public interface LevelExecutor{
        public void execute(Runnable r);
        public Future<?> submit(Runnable runnable);
        public <T> Future<T> submit(Runnable runnable, T t);
        public <T> Future<T> submit(Callable<T> callable) ;
        public int size3();

        /**
         * Tasks waiting in the queue (size3).
         */
        default int getQueueSize() {
            return size3();
        }
    }

}
