/*
 * Finds a connection for an address by starting connection sessions over routes from an RTT route
 * provider one after another, each after a delay, and keeping the first healthy one that reports
 * back. findConnection builds a SelectorJob whose loopFindProc runs a state machine over the int
 * state constants. Sessions report on their own threads through onSessionFinished and
 * onSessionAbort; these set resultFlag, connection or exception and wake the job through
 * resultLock. Jobs with the same batchKey share the work: one job leads by registering in the
 * static batchSet, later jobs queue in its waitQueue and wait on their own batchLock, then copy
 * its selected route or exception. resetAndNotifyBatch drops the leader and wakes its queued jobs.
 */
package okhttp3.internal.connection;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import net.obmebex.RequestRecord;
import app.netutil.NetConfig;
import app.netutil.NetLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

import okhttp3.Address;
import okhttp3.AddressUtils;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Route;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.provider.RealConnectionSelector;

public class RealConnectionFactory {
    /**
     * States for loopFindProc; each handler sets nextState for the next pass, and FINISH_RET and
     * FINISH_THROW end the loop by returning or throwing.
     */
    public static final int FIND_NEXT = 0;
    public static final int WAIT_FOR_NEXT = 1;
    public static final int FINISH_RET = 2;
    public static final int FINISH_THROW = 4;
    public static final int WAIT_FOR_FINAL = 5;
    public static final int WAKE_UP_CHECK = 6;
    public static final int WAIT_FOR_BATCH = 7;

    /**
     * Starting cap on sessions one job may start; startNextSession lowers maxRequest to the last
     * sequence number once no further session is planned.
     */
    public static final int MAX_MULTI_DEEPS = 3;
    /**
     * Capacity of each job's waitQueue; a job whose offer fails is rejected at once with code
     * 2100.
     */
    public static final int MAX_BATCH_SIZE = 30;
    /**
     * Milliseconds, compared against SystemClock.elapsedRealtime, to wait for a result before
     * starting the next session; halved for unstable routes.
     */
    public static final long WAIT_TIME_OUT = NetConfig.getConnectDelayWait();

    private static final String TAG = "ConnectionSelector";

    /**
     * Maps each batchKey to the job leading work for that key, shared by all threads; entries are
     * only removed with remove(key, this), so a job never removes another job's entry.
     */
    @VisibleForTesting
    public static ConcurrentHashMap<String, SelectorJob> batchSet = new ConcurrentHashMap<>();

    /**
     * Blocks the calling thread until the job yields a connection or throws.
     */
    public static RealConnection findConnection(RealConnectionSelector selector) throws IOException {
        SelectorJob job = new SelectorJob(selector);
        return job.Start();
    }

    @VisibleForTesting
    public static class SelectorJob implements ConnectionSession.OnSessionFinishedCallback {
        /**
         * Monitor this job waits on while queued behind a leader; the leader notifies it in
         * resetAndNotifyBatch.
         */
        public final Object batchLock = new Object();
        /**
         * Monitor the job waits on for session results; notifyResult and notifyNext signal it.
         */
        public final Object resultLock = new Object();
        public final String batchKey;
        public final ConnectionPool pool;
        public String netWorkId;
        public Address address;
        public RttRouteProvider routeProvider;
        public boolean connectionRetryEnabled;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public int priority;
        public RequestRecord performance;

        /**
         * Every session started, in start order; the last one is cancelled gently before a new
         * start, and all are cancelled forcibly on interrupt or timeout.
         */
        public List<ConnectionSession> mCallingSession = new ArrayList<>();

        @VisibleForTesting
        public ArrayBlockingQueue<SelectorJob> waitQueue;

        /**
         * Stays -1 until checkForStart sets FIND_NEXT; any unknown value makes the loop throw.
         */
        @VisibleForTesting
        public int nextState = -1;
        /**
         * Number of returned sessions that means every started session is done; onSessionAbort
         * compares received with it to pick the final failure.
         */
        @VisibleForTesting
        public int maxRequest = MAX_MULTI_DEEPS;
        /**
         * Sequence number of the last session started, advanced only after conn.start succeeds;
         * session indexes are compared with it.
         */
        @VisibleForTesting
        public volatile int requested = 0;
        /**
         * Count of sessions that finished, aborted or were cancelled.
         */
        @VisibleForTesting
        public AtomicInteger received = new AtomicInteger(0);
        @VisibleForTesting
        public RealConnection connection;
        @VisibleForTesting
        public Route selectedRoute;
        @VisibleForTesting
        public RuntimeException exception;
        /**
         * Set by failRoute when the last connect cause was an SSLException; FINISH_THROW throws it
         * in preference to exception.
         */
        @VisibleForTesting
        public RuntimeException sslException;
        /**
         * Leader job this job is queued behind.
         */
        @VisibleForTesting
        public SelectorJob batchSource;

        /**
         * Set only after the result fields are written, whereas resultFlag is claimed first;
         * readers that see resultFlag spin on this before reading connection, selectedRoute or
         * exception.
         */
        public volatile boolean resultSet = false;
        public volatile AtomicBoolean resultFlag = new AtomicBoolean(false);
        /**
         * Delay before the next session, chosen per route in startNextSession.
         */
        public long mSleepTime;


        private SelectorJob(RealConnectionSelector selector) {
            this.connectTimeout = selector.connectTimeout();
            this.readTimeout = selector.readTimeout();
            this.writeTimeout = selector.writeTimeout();
            this.connectionRetryEnabled = selector.retryEnable();
            this.address = selector.address();
            this.netWorkId = selector.networkId();
            this.waitQueue = new ArrayBlockingQueue<>(MAX_BATCH_SIZE);
            this.performance = selector.performance();
            this.priority = selector.priority();
            this.routeProvider = selector.rttRouteProvider();
            this.pool = selector.connectionPool();
            // generateKey reads priority, netWorkId, routeProvider and address, so it must run
            // after they are assigned.
            this.batchKey = this.generateKey();
        }

        public RealConnection Start() throws IOException {
            return loopFindProc();
        }

        private RealConnection loopFindProc() throws IOException {
            // May send the job straight to WAIT_FOR_BATCH, or record a rejection and go to
            // WAKE_UP_CHECK when the leader's queue is full.
            checkForStart();
            while (true) {
                switch (nextState) {
                    case FIND_NEXT:
                        startNextSession();
                        break;
                    case WAIT_FOR_NEXT:
                        tryWaitAndLock();
                        break;
                    case WAIT_FOR_BATCH:
                        tryWaitAndLockBatch();
                        break;
                    case WAKE_UP_CHECK:
                        checkWakeUpState();
                        break;
                    case WAIT_FOR_FINAL:
                        tryWaitAndFinal();
                        break;
                    case FINISH_RET:
                        resetAndNotifyBatch();
                        return connection;
                    case FINISH_THROW:
                        resetAndNotifyBatch();
                        // An SSL failure recorded by failRoute wins over the final exception.
                        if (sslException != null) {
                            throw sslException;
                        } else {
                            throw exception;
                        }
                    default:
                        throw new IllegalStateException("state error");
                }
            }

        }

        @VisibleForTesting
        public void checkForStart() throws IOException {
            // 如果有相同连接正在进行，则加入 batch 等待队列
            nextState = FIND_NEXT;
            // Jobs with priority 13 never join or lead a batch; they also skip checkForDetect and
            // the gentle cancel of the previous session.
            if (priority == 13) {
                return;
            }
            String host = AddressUtils.getHost(address);
            // Only joins an existing leader here; becoming leader happens later in checkForDetect.
            SelectorJob batchRequest = batchSet.get(batchKey);
            if (batchRequest != null) {
                if (batchRequest.waitQueue.offer(this)) {
                    this.batchSource = batchRequest;
                    if (NetLog.shouldLog(Log.VERBOSE)) {
                        NetLog.log(Log.VERBOSE, TAG, "host %s check start -> wait batch", host);
                    }
                    nextState = WAIT_FOR_BATCH;
                } else {
                    // The recorded exception sets resultFlag, so WAKE_UP_CHECK goes through
                    // checkFinalState to FINISH_THROW.
                    setTooMuchRequestException(new SelectorStateErrorException("too much request in batch queue size:" + batchRequest.waitQueue.size(), 2100));
                    nextState = WAKE_UP_CHECK;
                }
            }
        }

        /**
         * Decides what follows any wait: a claimed result is checked, spare capacity starts
         * another session, otherwise it waits for the rest; e.g. requested 1 of maxRequest 3 goes
         * to FIND_NEXT, requested 3 of 3 stays WAIT_FOR_FINAL.
         */
        @VisibleForTesting
        public void checkWakeUpState() throws IOException {
            nextState = WAIT_FOR_FINAL;
            if (resultFlag.get()) {
                nextState = checkFinalState();
            } else if (maxRequest > requested) {
                nextState = FIND_NEXT;
                // Only jobs that have not inherited a route from a leader try to lead or join a
                // batch.
                if (priority != 13 && selectedRoute == null) {
                    nextState = checkForDetect();
                }
            } else if (NetLog.shouldLog(Log.VERBOSE)) {
                NetLog.log(Log.VERBOSE, TAG, "host %s check wakeup wait_final %d %d", AddressUtils.getHost(address), requested, received.get());
            }
        }

        /**
         * putIfAbsent makes the first job for the key the leader: it returns null when this job
         * was inserted, or this job when it already leads.
         */
        private int checkForDetect() {
            // 确保同一个连接，只被唤醒一个 detect
            //  每个 job 都有一个队列
            // 找到正在 detect 的 Job
            // 如果为空，则自己 detect，
            // 如果非空，offer 加入对方队列，并等待结果
            String host = AddressUtils.getHost(address);
            SelectorJob waitJob = batchSet.putIfAbsent(batchKey, this);
            if (waitJob == null || waitJob == this) {
                // 还没有任何 batch 请求，连接立即被创建
                // 并加入了 set
                //或重入同一个连接
                if (NetLog.shouldLog(Log.VERBOSE)) {
                    NetLog.log(Log.VERBOSE, TAG, "check batch -> find next %s", host);
                }
                return FIND_NEXT;
            } else {
                if (waitJob.waitQueue.offer(this)) {
                    batchSource = waitJob;
                    if (NetLog.shouldLog(Log.VERBOSE)) {
                        NetLog.log(Log.VERBOSE, TAG, "check batch -> wait batch %s", host);
                    }
                    return WAIT_FOR_BATCH;
                } else {
                    // With the leader's queue full, the job fails with 2100 only when none of its
                    // own sessions is outstanding, as on the first call where both counts are 0;
                    // otherwise it waits for them.
                    if (requested == received.get()) {
                        setTooMuchRequestException(new SelectorStateErrorException("too much request in batch queue size:" + waitJob.waitQueue.size(), 2100));
                        return WAKE_UP_CHECK;
                    } else {
                        return WAIT_FOR_FINAL;
                    }
                }
            }
        }

        /**
         * Runs only once resultFlag is set: a healthy connection gives FINISH_RET, an unhealthy
         * one throws 2104, an exception gives FINISH_THROW, and nothing at all throws 2102.
         */
        private int checkFinalState() throws IOException {
            // 最后连接已经决绝
            if (connection != null) {
                if (connection.isHealthy(false)) {
                    if (NetLog.shouldLog(Log.VERBOSE)) {
                        NetLog.log(Log.VERBOSE, TAG, "host %s check wakeup ret %s", AddressUtils.getHost(address), connection);
                    }
                    // 不添加新的 batch job
                    batchSet.remove(batchKey, this);
                    return FINISH_RET;
                }
                // Throwing bypasses the FINISH states, so the batch cleanup they would do is done
                // here.
                resetAndNotifyBatch();
                throw new SelectorStateErrorException("no healthy connection", 2104);
            }

            if (exception != null) {
                if (NetLog.shouldLog(Log.VERBOSE)) {
                    NetLog.log(Log.VERBOSE, TAG, "host %s check wakeup throw %s", AddressUtils.getHost(address), exception);
                }
                batchSet.remove(batchKey, this);
                return FINISH_THROW;
            }

            resetAndNotifyBatch();
            throw new SelectorStateErrorException("finish but has no result", 2102);

        }

        /**
         * Uses a forced cancel; each session actually cancelled counts as received so the count
         * can still reach maxRequest.
         */
        private void cancelCallingSession() {
            for (ConnectionSession call : mCallingSession) {
                if (call.cancel(true)) {
                    received.incrementAndGet();
                    performance.addCanceledSession(call);
                    NetLog.log(Log.DEBUG, TAG, "cancel last session %s", call.getRoute().socketAddress());
                }
            }
        }

        /**
         * Handles an interrupted wait: forcibly cancels sessions and ends the job with an
         * InterruptedIOException wrapped in RouteException.
         */
        private void setCanceledException() {
            resultFlag.set(true);
            cancelCallingSession();
            String host = AddressUtils.getHost(address);
            exception = new RouteException(new InterruptedIOException("request canceled"));
            resultSet = true;
            NetLog.log(Log.ERROR, TAG, "task canceled for %s", host);
        }

        /**
         * resultFlag is set before exception and resultSet after it, so spinning readers only read
         * exception once it is written.
         */
        private void setTooMuchRequestException(IOException e) {
            resultFlag.set(true);
            performance.selectorError = 1;
            exception = new RouteException(e);
            resultSet = true;
            NetLog.log(Log.ERROR, TAG, "too much request in queue quick reject request %s", AddressUtils.getHost(address));
        }

        /**
         * Leaves resultFlag to the caller: tryWaitAndFinal claims it before calling,
         * tryWaitAndLockBatch sets it afterwards.
         */
        private void setWaitTooLongException(String event) {
            cancelCallingSession();
            String host = AddressUtils.getHost(address);
            exception = new RouteException(new SelectorStateErrorException("wait too long", 2101));
            resultSet = true;
            performance.selectorError = 2;
            NetLog.log(Log.ERROR, TAG, "wait too long on %s for %s", event, host);
        }

        /**
         * Starts one session per call; e.g. with three routes and maxRequest 3, callSeq 1 has a
         * next route and 1 < 3 so it goes to WAIT_FOR_NEXT, while callSeq 3 fails 3 < 3, sets
         * maxRequest to 3 and goes to WAIT_FOR_FINAL. With a single route, callSeq 1 sets
         * maxRequest to 1.
         */
        @VisibleForTesting
        public void startNextSession() throws IOException {
            Route selectedRoute = this.selectedRoute;
            if (!resultFlag.get()) {
                int callSeq = requested + 1;
                // A route inherited from the leader becomes the last attempt.
                if (selectedRoute != null) {
                    //已由 Batch 找到可用连接，无需重新查找
                    maxRequest = callSeq;
                    nextState = WAIT_FOR_FINAL;
                } else {
                    selectedRoute = routeProvider.next();
                    if (routeProvider.hasNext() && callSeq < maxRequest) {
                        mSleepTime = WAIT_TIME_OUT;
                        if (!selectedRoute.stable()) {
                            mSleepTime = mSleepTime / 2;
                        }
                        nextState = WAIT_FOR_NEXT;
                    } else {
                        maxRequest = callSeq;
                        nextState = WAIT_FOR_FINAL;
                    }
                }
                if (priority != 13) {
                    // Gently cancels the previous session before starting a new one.
                    tryCancelLastSession();
                }

                ConnectionSession conn = new ConnectionSession(connectTimeout, readTimeout, address, writeTimeout,
                        selectedRoute, priority, callSeq, connectionRetryEnabled);
                routeProvider.markVisited(selectedRoute);
                performance.addAttemptSession(conn);
                mCallingSession.add(conn);
                try {
                    conn.start(this);
                    // requested moves only after a successful start, so a rejected session is
                    // never awaited.
                    requested = callSeq;
                    if (NetLog.shouldLog(Log.DEBUG)) {
                        NetLog.log(Log.DEBUG, TAG, "start session for host: %s addr: %s proxy: %s priority %d request %d rcv %d next %d",
                                AddressUtils.getHost(selectedRoute.address()), selectedRoute.socketAddress().toString(),
                                selectedRoute.proxy(), callSeq, requested, received.get(), nextState);
                    }
                } catch (RejectedExecutionException e) {
                    // With nothing outstanding the job fails at once; otherwise maxRequest is
                    // capped at the sessions already started and the job waits for them.
                    if (requested == received.get()) {
                        setTooMuchRequestException(new ProtocolException("too much request in executor"));
                        nextState = WAKE_UP_CHECK;
                    } else {
                        maxRequest = requested;
                        nextState = WAIT_FOR_FINAL;
                        NetLog.log(Log.WARN, TAG, "too much request so wait for last result host: %s addr: %s proxy: %s priority %d request %d next %d ",
                                AddressUtils.getHost(address), selectedRoute.socketAddress().toString(),
                                selectedRoute.proxy(), callSeq, requested, nextState);
                    }
                }
            } else {
                // A result is already claimed, so go check it.
                nextState = WAKE_UP_CHECK;
            }

        }

        /**
         * Waits up to mSleepTime for a claimed result or any change in received, such as a failure
         * woken by notifyNext; WAKE_UP_CHECK then decides whether to start another session.
         */
        @VisibleForTesting
        public void tryWaitAndLock() {
            nextState = WAKE_UP_CHECK;
            long deadline = mSleepTime + SystemClock.elapsedRealtime();
            long currRecv = received.get();
            while (SystemClock.elapsedRealtime() < deadline) {
                // 已完成任务或者有新的连接结果
                if (resultFlag.get() || currRecv != received.get()) {
                    break;
                }
                try {
                    synchronized (resultLock) {
                        if (!resultSet) {
                            waitMonitor(resultLock, mSleepTime);
                        }
                    }
                } catch (InterruptedException e) {
                    setCanceledException();
                    return;
                }

            }
        }

        /**
         * Waits on its own batchLock for the leader's result, up to twice connectTimeout; e.g. a
         * 10000 ms timeout gives 20000 ms.
         */
        @VisibleForTesting
        public void tryWaitAndLockBatch() {
            long deadline = connectTimeout << 1;
            long start = SystemClock.elapsedRealtime() + deadline;
            while (SystemClock.elapsedRealtime() < start) {
                // 已完成任务
                if (batchSource.resultFlag.get()) {
                    break;
                }

                synchronized (batchLock) {
                    try {
                        if (!batchSource.resultSet) {
                            waitMonitor(batchLock, connectTimeout);
                        }
                    } catch (InterruptedException e) {
                        setCanceledException();
                        nextState = WAKE_UP_CHECK;
                        return;
                    }
                }
            }
            // start holds the end time, so deadline plus now minus start is the elapsed wait in
            // milliseconds.
            performance.batchCount = deadline + SystemClock.elapsedRealtime() - start;
            // Once the leader has claimed a result, spin until it is written, then copy its route
            // and exception; a route with no exception is reused by startNextSession.
            if (batchSource.resultFlag.get()) {
                // 等待完成
                while (!batchSource.resultSet) {
                }
                selectedRoute = batchSource.selectedRoute;
                exception = batchSource.exception;
                routeProvider.markVisited(batchSource.routeProvider);
            } else if (exception == null) {
                setWaitTooLongException("batch result");
            }

            if (exception != null) {
                // 出现错误立即唤醒
                resultFlag.set(true);
                resultSet = true;
            }

            if (NetLog.shouldLog(Log.VERBOSE)) {
                NetLog.log(Log.VERBOSE, TAG, "host %s batch wakeup", AddressUtils.getHost(address));
            }
            nextState = WAKE_UP_CHECK;
        }

        /**
         * No more sessions will start; waits up to twice connectTimeout for a session to claim the
         * result.
         */
        @VisibleForTesting
        public void tryWaitAndFinal() {
            long deadline = connectTimeout << 1;
            long start = SystemClock.elapsedRealtime() + deadline;
            while (SystemClock.elapsedRealtime() < start) {
                if (resultFlag.get()) {
                    break;
                }
                try {
                    synchronized (resultLock) {
                        if (!resultSet) {
                            // Every session has returned yet none wrote a result, so the job ends
                            // with code 2103 instead of waiting.
                            if (received.get() == maxRequest) {
                                this.exception = new RouteException(new SelectorStateErrorException("bug", 2103));
                                NetLog.log(Log.DEBUG, TAG, "connection %s bug rcv %d req %d max %d", address, received.get(), requested, maxRequest);
                                resultFlag.set(true);
                                resultSet = true;
                                nextState = WAKE_UP_CHECK;
                                performance.selectorError = 3;
                                return;
                            }
                            waitMonitor(resultLock, deadline);
                        }
                    }
                } catch (InterruptedException e) {
                    nextState = WAKE_UP_CHECK;
                    setCanceledException();
                    return;
                }
            }
            nextState = WAKE_UP_CHECK;
            // Timeout claims the result; if a session claimed it first, spin until its result is
            // written.
            if (resultFlag.compareAndSet(false, true)) {
                //超时
                setWaitTooLongException("final result");
            } else {
                while (!resultSet) {
                }
            }
        }

        /**
         * Drops this job's batchSet entry and wakes every queued job, which then reads this job's
         * resultFlag.
         */
        private void resetAndNotifyBatch() {
            batchSet.remove(batchKey, this);

            for (SelectorJob batchJob : waitQueue) {
                synchronized (batchJob.batchLock) {
                    batchJob.batchLock.notify();
                }
            }
            routeProvider.resetDetect();
        }

        /**
         * Reports a failed route to the route provider and to performance; when the last connect
         * cause is an SSLException the exception is kept for FINISH_THROW.
         */
        @VisibleForTesting
        public void failRoute(Route route, RuntimeException e, ConnectionSpec spec) {
            if (e instanceof RouteException) {
                IOException cause = ((RouteException) e).getLastConnectException();
                int totalSucc = route.successCout();
                routeProvider.connectFailed(route, cause, true);
                performance.addRouteError(route, cause, totalSucc, spec);

                if (cause instanceof SSLException) {
                    sslException = e;
                }
            } else {
                int totalSucc = route.successCout();
                routeProvider.connectFailed(route, null, true);
                performance.addRouteError(route, e, totalSucc, spec);
            }
        }

        /**
         * Caller must hold monitor; the timeout is in milliseconds, and with debug logging the
         * actual time waited is logged.
         */
        private void waitMonitor(Object monitor, long deadline) throws InterruptedException {

            if (NetLog.getDebugEnabled()) {
                long start = SystemClock.elapsedRealtime();
                try {
                    monitor.wait(deadline);
                } finally {
                    NetLog.log(Log.DEBUG, TAG, "lock object %s wait for %d source %d", monitor, SystemClock.elapsedRealtime() - start, deadline);
                }
            } else {
                monitor.wait(deadline);
            }
        }

        /**
         * Gently cancels the latest session; a successful cancel counts as received.
         */
        private void tryCancelLastSession() {
            int total = mCallingSession.size();
            if (total > 0) {
                ConnectionSession lastSession = mCallingSession.get(total - 1);
                if (lastSession.cancel(false)) {
                    received.incrementAndGet();
                    performance.addCanceledSession(lastSession);
                    NetLog.log(Log.DEBUG, TAG, "cancel last session %s", lastSession.getRoute());
                }
            }
        }

        /**
         * Sets resultSet under the same lock waiters check it under, so a waiter cannot miss the
         * notify.
         */
        private void notifyResult() {
            synchronized (resultLock) {
                resultSet = true;
                resultLock.notify();
            }
        }

        /**
         * Wakes the waiter without setting resultSet, so tryWaitAndLock sees received change and
         * moves on.
         */
        private void notifyNext() {
            synchronized (resultLock) {
                resultLock.notify();
            }
        }

        /**
         * Joins priority, network id, the provider's detect value, an ssl marker and the host;
         * e.g. priority 5, id w, detect d, TLS, host a.com gives "5.w.d.ssl.a.com".
         */
        @VisibleForTesting
        public String generateKey() {
            String host = AddressUtils.getHost(address);
            StringBuilder builder = new StringBuilder();
            builder.append(priority).append(".");
            builder.append(netWorkId).append(".");
            builder.append(routeProvider.getDetect()).append(".");
            if (address.sslSocketFactory() != null) {
                // 区分 ssl
                builder.append("ssl.");
            }
            builder.append(host);
            return builder.toString();
        }

        /**
         * 任意 session 结束回调
         */
        @Override
        public void onSessionFinished(Route route, RealConnection connection, int index) {
            // Runs on a session thread; an unhealthy connection is handled as an abort.
            long dur = connection.connectMS;
            if (!connection.isHealthy(false)) {
                if (NetLog.shouldLog(Log.WARN)) {
                    NetLog.log(Log.WARN, TAG, "new unhealthy session, host %s addr %s proxy %s rtt %d request %d recv %d",
                            AddressUtils.getHost(address), route.socketAddress().toString(),
                            route.proxy(), dur, requested, received.get());
                }
                onSessionAbort(route, new RouteException(new SocketException("unhealthy connection")), index, connection.mConnectionSpec);
                return;
            }

            if (NetLog.shouldLog(Log.DEBUG)) {
                NetLog.log(Log.DEBUG, TAG, "session success, host %s addr %s proxy %s rtt %d request %d recv %d",
                        AddressUtils.getHost(address), route.socketAddress().toString(),
                        route.proxy(), dur, requested, received.get());
            }

            // The first healthy session wins the result; later ones are put into the pool under
            // its lock.
            if (resultFlag.compareAndSet(false, true)) {
                this.connection = connection;
                this.selectedRoute = connection.route();
                notifyResult();
                if (NetLog.shouldLog(Log.INFO)) {
                    NetLog.log(Log.INFO, TAG, "return connection, host %s addr %s proxy %s rtt %d ",
                            AddressUtils.getHost(address), route.socketAddress().toString(), route.proxy(), dur);
                }

            } else {
                synchronized (pool) {
                    Internal.instance.put(pool, connection);
                }
            }

            routeProvider.connectSuccess(route, dur);
            // received is raised last, after the result is published.
            received.incrementAndGet();
        }

        @Override
        public void onSessionAbort(Route route, RuntimeException e, int index, ConnectionSpec spec) {
            int totalRet = received.incrementAndGet();
            if (totalRet == maxRequest) {
                //最后一次
                if (resultFlag.compareAndSet(false, true)) {
                    exception = e;
                    notifyResult();
                    if (NetLog.shouldLog(Log.INFO)) {
                        NetLog.log(Log.INFO, TAG, "session host:%s addr:%s proxy:%s index %d fail throw %s",
                                AddressUtils.getHost(address), route.socketAddress().toString(), route.proxy(),
                                index, e);
                    }

                    // Returns so failRoute is not called twice.
                    failRoute(route, e, spec);
                    return;
                }
            } else if (!resultFlag.get() && requested == index) {
                notifyNext();
            }

            if (NetLog.shouldLog(Log.DEBUG)) {
                NetLog.log(Log.DEBUG, TAG, "session fail, host %s addr %s proxy %s request %d rcv %d index %d exception %s",
                        AddressUtils.getHost(address), route.socketAddress().toString(), route.proxy(),
                        requested, totalRet, index, e);
            }

            failRoute(route, e, spec);
        }
    }

}
