/*
 * Records when each connection is created and, when one expires, reports its host, address, age,
 * success count, idle time and in-use flag to every registered ReportCallback. One shared instance
 * holds both the birth-time map and the callback list. A compare-and-set flag acts as a spin lock,
 * so registering and reporting never use the list at the same time.
 */
package okhttp3;

import android.os.SystemClock;

import net.braretro.ReportCallback;
import app.netutil.NetLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.internal.connection.RealConnection;

public class ConnectionStatusWatcher {
    public static final ConnectionStatusWatcher mInstance = new ConnectionStatusWatcher();

    public static ConnectionStatusWatcher getInstance() {
        return mInstance;
    }

    public List<ReportCallback> mWatchers = new ArrayList<>();
    /**
     * Set by compareAndSet(false, true) before the list is used and cleared afterwards. Each
     * holder must clear it, or every later caller spins forever.
     */
    public AtomicBoolean mLooping = new AtomicBoolean(false);

    /**
     * When each live connection was made (elapsedRealtime), told by onConnectionCreated.
     */
    public final Map<RealConnection, Long> birthTimes = Collections.synchronizedMap(new WeakHashMap<RealConnection, Long>());

    public void onConnectionCreated(RealConnection connection) {
        birthTimes.put(connection, SystemClock.elapsedRealtime());
    }

    /**
     * Unknown births count as now, so their ttl reads 0.
     */
    public long getBirthAtMs(RealConnection connection) {
        Long birth = birthTimes.get(connection);
        return birth != null ? birth : SystemClock.elapsedRealtime();
    }

    public void onConnectionExpire(RealConnection connection, boolean isInUse) {
        NetLog.log(3, "ConnectionPool", "connection expire %s %s", connection, Boolean.valueOf(isInUse));
        // If the connection was born at 10,000 ms and now is 15,000 ms, ttl is 5,000 ms. A
        // connection never passed to onConnectionCreated gives a ttl of 0.
        long ttl = SystemClock.elapsedRealtime() - getBirthAtMs(connection);
        Route route = connection.route();
        String host = AddressUtils.getHost(route.address());
        String ip = route.socketAddress().toString();
        long successCount = connection.successCount;
        // The nanosecond gap becomes microseconds, so 2,500,000,000 ns of idle time gives
        // 2,500,000.
        long idleUs = (System.nanoTime() - connection.idleAtNanos) / 1000;
        // spin until the watcher list is free
        while (!mLooping.compareAndSet(false, true)) {
        }

        for (ReportCallback watcher : mWatchers) {
            watcher.onReport(host, ip, ttl, successCount, idleUs, isInUse);
        }

        mLooping.set(false);
    }

    public void register(ReportCallback watcher) {
        // This is the same spin as in onConnectionExpire, so adding a watcher waits until any
        // report loop in progress ends.
        while (!mLooping.compareAndSet(false, true)) {
        }
        mWatchers.add(watcher);
        mLooping.set(false);
    }
}
