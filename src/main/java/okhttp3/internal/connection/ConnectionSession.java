/*
 * Runs one connection attempt to a single Route as a task on MainThread and reports the result,
 * with the session's index, to an OnSessionFinishedCallback. state moves from idle to running to
 * finished by compare-and-set, which lets cancel(false) stop a session that has not started yet
 * and lets run() return early if that happened. Timestamps taken at init, at task start and in the
 * finally block feed the timing report in toString. init resets the settings, state and callback,
 * and start must follow to submit the task.
 */
package okhttp3.internal.connection;

import android.os.SystemClock;
import android.util.Log;

import net.braretro.MainThread;
import common.net.http.core.quality.NetQualityMonitor;
import httpclient.ClientHolder;
import app.netutil.NetLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Address;
import okhttp3.AddressUtils;
import okhttp3.ConnectionSpec;
import okhttp3.EventListener;
import okhttp3.Route;

public class ConnectionSession {

    public class SessionProc implements Runnable {

        @Override
        public void run() {
            startTime = SystemClock.elapsedRealtime();
            // Fails when cancel(false) has already moved the state to finished, so a cancelled
            // session never connects; startTime is still recorded.
            if (!state.compareAndSet(STATE_IDLE, STATE_RUNING)) {
                if (NetLog.isLoggable(Log.VERBOSE)) {
                    NetLog.log(Log.VERBOSE, "ConnectionSelector", "session host:%s addr:%s index %d, state %d canceled",
                            AddressUtils.getHost(address), selectRoute.socketAddress().toString(), index,
                            state.get());
                }
                return;
            } else if (NetLog.isLoggable(Log.VERBOSE)) {
                NetLog.log(Log.VERBOSE, "ConnectionSelector", "session host:%s addr:%s index %d start",
                        AddressUtils.getHost(address), selectRoute.socketAddress().toString(), index);
            }
            String threadName = Thread.currentThread().getName();
            try {
                // The worker thread carries the host name during the connect and gets its old name
                // back in finally.
                Thread.currentThread().setName(AddressUtils.getHost(address));
                // A new RealConnection on the shared client's connection pool, connected with no
                // Call and the no-op EventListener.
                realConnection = new RealConnection(ClientHolder.getClient().connectionPool(), selectRoute);
                realConnection.connect(connectTimeout, readTimeout, writeTimeout, 0,
                        connectionRetryEnabled, null, EventListener.NONE);
                // Callback failures are caught here so the outer catch does not also report them
                // as an abort.
                try {
                    if (callback != null) {
                        callback.onSessionFinished(selectRoute, realConnection, index);
                    }
                } catch (RuntimeException e) {
                    // callback exception,shouldn't impact the working thread
                    NetLog.log(Log.WARN, "ConnectionSelector", "exception %s in session callback", e);
                    e.printStackTrace();
                }
            } catch (RuntimeException e) {
                // The served OkHttp does not tell which connection spec failed, so none is passed.
                if (callback != null) {
                    callback.onSessionAbort(selectRoute, e, index, null);
                }
                if (e instanceof RouteException) {
                    IOException lastEx = ((RouteException) e).getLastConnectException();
                    // SocketTimeoutException is a subclass of InterruptedIOException, so only a
                    // plain interruption leaves the quality level alone; timeouts and all other
                    // causes mark it unknown.
                    if (!(lastEx instanceof InterruptedIOException) || (lastEx instanceof SocketTimeoutException)) {
                        NetQualityMonitor.getInstance().setLevelUnknown();
                    }
                }
            } finally {
                Thread.currentThread().setName(threadName);
                mFinishTime = SystemClock.elapsedRealtime();
                state.compareAndSet(STATE_RUNING, STATE_FINISH);
            }

        }
    }

    public SessionProc connectProc = new SessionProc();
    public int priority;
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public boolean connectionRetryEnabled;
    public Route selectRoute;
    public Address address;
    public Future<?> mCall;
    /**
     * State values: idle until run() claims the session, running during connect, finished after
     * run() or cancel(false).
     */
    public int STATE_RUNING = 1;
    public int STATE_IDLE = 0;
    public int STATE_FINISH = 2;
    public AtomicInteger state = new AtomicInteger(STATE_IDLE);
    public interface OnSessionFinishedCallback {
        void onSessionFinished(Route route, RealConnection finishedConn, int index);

        void onSessionAbort(Route route, RuntimeException exception, int index, ConnectionSpec csFailed);
    }

    public OnSessionFinishedCallback callback;
    public int index;
    public long enqueueTime;
    public long startTime;
    public long mFinishTime;
    public RealConnection realConnection;

    public ConnectionSession(int connectTimeout2, int readTimeout2, Address address, int writeTimeout2, Route route2, int priority,
                             int index2, boolean connectionRetryEnabled) {
        init(connectTimeout2, readTimeout2, address, writeTimeout2, route2, priority, index2, connectionRetryEnabled);
    }

    public void init(int connectTiemout, int readTimeout, Address address, int writeTimeout, Route route, int priority, int index,
              boolean connectionRetryEnabled) {
        this.enqueueTime = SystemClock.elapsedRealtime();
        this.connectTimeout = connectTiemout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.connectionRetryEnabled = connectionRetryEnabled;
        this.address = address;
        this.selectRoute = route;
        this.priority = resolveConn(priority);
        this.index = index;
        this.state.set(STATE_IDLE);
        // callback is cleared so a reinitialised session reports nowhere until start supplies a
        // new one.
        this.callback = null;

    }

    /**
     * The executor may reject the task with RejectedExecutionException, which propagates to the
     * caller.
     */
    public void start(OnSessionFinishedCallback callback) throws RejectedExecutionException {

        this.callback = callback;
        mCall = MainThread.submitTask(connectProc, priority);
    }

    public boolean cancel(boolean allow) {
        // cancel(false) succeeds only while the session is still idle, so run() later sees it
        // finished and returns. cancel(true) cancels the Future with interruption and needs start
        // to have set mCall first.
        if (!allow) {
            return state.compareAndSet(STATE_IDLE, STATE_FINISH);
        } else {
            return mCall.cancel(true);
        }
    }

    public Route getRoute() {
        return selectRoute;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // init is the queue wait from init to run start, and total runs up to the finish time.
        // Connect cost appears only once a RealConnection was created, even if its connect failed.
        sb.append("session route: ").append(getRoute()).append(" init ").append(startTime - enqueueTime)
                .append(" total ")
                .append(mFinishTime - enqueueTime);
        if (realConnection != null) {
            sb.append(" connect cost ").append(mFinishTime - startTime);
        }

        return sb.toString();
    }

    /**
     * Maps a caller priority to the executor priority: 13 becomes 18, 14 becomes 21, 16 becomes
     * 19, and any other value, such as 15, becomes 20.
     */
    private int resolveConn(int prio) {
        switch (prio) {
            case 13:
                return 18;
            case 14:
                return 21;
            case 16:
                return 19;
            default:
                return 20;
        }
    }
}
