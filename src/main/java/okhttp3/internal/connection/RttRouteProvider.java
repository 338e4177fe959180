/*
 * Builds and hands out an ordered list of candidate routes for one address. The constructor picks
 * the proxies. prepareList then resolves each proxy's host into routes and ranks those not yet
 * visited into a working queue, which hasNext and next walk up to the route limit. Outside full
 * mode, low-ip routes are left out of the ranking and only the best of them is added; a per-host
 * flag shared across providers lets at most one provider at a time place it first, and getDetect
 * reads that flag while resetDetect releases it. Visited sets can be merged across providers, and
 * outcomes are passed to each Route's own counters.
 */
package okhttp3.internal.connection;

import android.util.Log;

import app.netutil.NetLog;

import g.p.l0.a.netstatus.NetStatusMonitor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Address;
import okhttp3.AddressUtils;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.dns.InetAddressHolder;

public class RttRouteProvider {

    public final Address address;
    public final RttDatabase rttDatabase;
    /**
     * Taken from the network monitor at construction and passed into every Route built here.
     */
    public String networkID;
    public List<Proxy> proxies = new ArrayList<>();
    /**
     * Grows across prepareList calls and is never cleared, so hasRemain compares against every
     * route resolved so far.
     */
    public Set<Route> routes = new HashSet<>();
    public List<Route> mWorkingQueue = new ArrayList<>();
    /**
     * Guarded by this provider's lock in both markVisited methods.
     */
    public Set<Route> mVisited = new HashSet<>();
    public int mWorkingIndex = 0;
    /**
     * Set only when this provider claimed the host's shared flag; null otherwise.
     */
    public AtomicBoolean mBingo;
    /**
     * Caps both how far insertAndSort ranks and how many queue entries next returns.
     */
    public int mRouteLimit;

    /**
     * Process-wide counter; every tenth eligible attempt to move a low-ip route to the front is
     * skipped.
     */
    public static AtomicLong sRateFiler = new AtomicLong(0);

    /**
     * One flag per host, shared by all providers of that host; true while some provider holds the
     * front low-ip slot.
     */
    public static ConcurrentHashMap<String,AtomicBoolean> sBingos = new ConcurrentHashMap<>(
            0);

    public RttRouteProvider(Address address, RttDatabase rttDatabase) {
        this.address = address;
        this.rttDatabase = rttDatabase;
        networkID = NetStatusMonitor.getInstance().getNetworkStatus().getNetworkId();
        // An explicit proxy on the address is used alone; otherwise the proxy selector decides.
        resetNextProxy(address.url(),address.proxy());
    }

    /**
     * 调整指定host的路由选择
     */
    public void prepareList(boolean full,int limit) throws SocketException {
        // The order matters: resolution fills routes, filtering builds the queue from them, and
        // the check then rejects an empty queue.
        this.mRouteLimit = limit;
        doDnsQueryIfNeed();
        filterRouteList(full);
        dumpAndCheckDnsList();

    }

    private void doDnsQueryIfNeed() throws SocketException {
        for (Proxy proxy : proxies) {
            resetNextInetSocketAddress(proxy);
        }
        // Checks the set as a whole, so a proxy whose lookup failed causes no error as long as
        // another proxy produced a route.
        if (routes.isEmpty()) {
            throw new SocketException("can not resolve host " + address.url().host());
        }
    }


    private void dumpAndCheckDnsList() throws SocketException {
        if (mWorkingQueue.isEmpty()) {
            // Also raised when every resolved route has already been visited; the message carries
            // whether the visited set is empty, and the exception carries code 1004.
            throw new NewsSocketConnectionException("can not resolve host " + address.url().host() + " has visited " + mVisited.isEmpty(), 1004, address.toString());
        }
        if (NetLog.shouldLog(Log.DEBUG)) {
            StringBuilder sb = new StringBuilder();
            sb.append("dump dns for ").append(address.url().host()).append(" limit ").append(mRouteLimit).append("\n");
            for (Route route : mWorkingQueue) {
                sb.append("\t dns: ").append(route).append("\n");
            }
            NetLog.log(Log.DEBUG, "Request", sb.toString());
        }
    }

    private void filterRouteList(boolean full) {
        // The queue is rebuilt from scratch on each call, and next starts again at its head.
        resetWorkingQueue();
        int pos = 0;

        List<Route> list = new ArrayList<>();

        for (Route route : routes) {
            // Outside full mode, low-ip routes are kept out of the main ranking and considered
            // only in the pass below.
            if (route.lowIp() && !full) {
                continue;
            }
            if (!mVisited.contains(route)) {
                pos = insertAndSort(list, pos, route);
            }
        }
        mWorkingQueue.addAll(list);

        if (!full) {
            list.clear();
            pos = 0;
            // This pass ignores mVisited, so a low-ip route that was already tried may be offered
            // again.
            for (Route route : routes) {
                if (route.lowIp()) {
                    pos = insertAndSort(list, pos, route);
                }
            }
            if (!list.isEmpty()) {
                // Insert the best low-ip route; at most one request per host may take it first.
                int index = Math.min(mRouteLimit - 1, mWorkingQueue.size());
                // index != 0 also guarantees a non-empty queue before peekFirst. The front slot is
                // tried only when the current best route has no successes and the low-ip route has
                // some.
                if (index != 0 && peekFirst().successCout() == 0 && list.get(0).successCout() > 0) {
                    if (sRateFiler.incrementAndGet() % 10 != 0) {
                        String host = address.url().host();
                        AtomicBoolean stub = sBingos.get(host);
                        if (stub == null) {
                            stub = new AtomicBoolean(false);
                            // putIfAbsent settles a race between two providers creating the flag;
                            // the loser adopts the winner's instance.
                            AtomicBoolean old = sBingos.putIfAbsent(host, stub);
                            if (old != null) {
                                stub = old;
                            }
                        }
                        // Only the provider that flips the flag from false to true gets the front
                        // slot; others keep the later index until resetDetect releases it.
                        if (stub.compareAndSet(false, true)) {
                            mBingo = stub;
                            index = 0;
                        }

                    }
                }
                mWorkingQueue.add(index, list.get(0));
            }
        }
    }

    /**
     * Inserts test into working at its rank, keeping the list ordered. Proxied routes go ahead of
     * direct ones, then stable ahead of unstable. Among stable routes, non-low-ip come first; then
     * test goes ahead of an expired route if test is not expired, and otherwise the lower rate
     * wins. Among unstable routes, more successes win, then no recent error, fewer call errors,
     * fewer connect errors and an older last error. On a tie test goes after. Example: stable
     * rates [200, 400] and a test at 300 give [200, 300, 400].
     */
    private int insertAndSort(List<Route> working, int pos, Route test) {

        if(pos > 2 && !test.stable()){
            return pos;
        }

        int index = 0;
        // Only the first mRouteLimit entries are compared; a route that ranks at or past the limit
        // is dropped.
        int limit = Math.min(working.size(), mRouteLimit);

        insert:
        while (index < limit) {
            Route route = working.get(index);

            // Proxies are compared by reference. When they differ, test goes after only if it is
            // the direct one; otherwise it goes before.
            if (test.proxy() != route.proxy()) {
                if (test.proxy() == Proxy.NO_PROXY) {
                    index++;
                } else {
                    break insert;
                }
            } else if (test.stable() != route.stable()) {
                if (test.stable()) {
                    break insert;
                } else {
                    index++;
                }
            } else if (test.stable()) {
                if (route.lowIp() != test.lowIp()) {
                    if (route.lowIp()) {
                        break insert;
                    } else {
                        index++;
                    }
                } else if (route.isExpired() && !test.isExpired()) {
                    break insert;
                } else if (route.getRate() > test.getRate()) {
                    break insert;
                } else {
                    index++;
                }
            } else {

                int diff = test.successCout() - route.successCout();
                if (diff != 0) {
                    if (diff > 0) {
                        break insert;
                    } else {
                        index++;
                    }
                } else if (test.isRecentError() != route.isRecentError()) {
                    if (test.isRecentError()) {
                        index++;
                    } else {
                        break insert;
                    }
                } else if (test.callErrorCount() < route.callErrorCount()) {
                    break insert;
                } else if (test.connetErrorCount() < route.connetErrorCount()) {
                    break insert;
                } else if (test.lastError() < route.lastError()) {
                    break insert;
                } else {
                    index++;
                }
            }
        }

        // A scan that reached the limit leaves index == mRouteLimit, which means there is no slot
        // for test.
        if (index < mRouteLimit) {
            working.add(index, test);
        }

        return pos;
    }

    private void resetNextInetSocketAddress(Proxy proxy) {
        String domainName;
        int port;
        // Direct and SOCKS connections need the target host; other proxies are reached through the
        // proxy's own host and port.
        if (proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.SOCKS) {
            domainName = address.url().host();
            port = address.url().port();
        } else {
            SocketAddress proxyAddress = proxy.address();
            if (!(proxyAddress instanceof InetSocketAddress)) {
                throw new IllegalArgumentException(
                        "Proxy.address() is not an " + "InetSocketAddress: " + proxyAddress.getClass());
            }
            InetSocketAddress proxySocketAddress = (InetSocketAddress) proxyAddress;
            domainName = getHostString(proxySocketAddress);
            port = proxySocketAddress.getPort();
        }
        if (port < 1 || port > 65535) {
            throw new IllegalArgumentException(
                    "No route to " + domainName + ":" + port + "; port is out of range");
        }

        if (proxy.type() == Proxy.Type.SOCKS) {
            // SOCKS leaves resolution to the proxy, so a single unresolved route is made without a
            // DNS lookup.
            InetSocketAddress inetSocketAddress = InetSocketAddress.createUnresolved(domainName, port);
            routes.add(new Route(networkID, address, proxy, inetSocketAddress, rttDatabase,
                    new InetAddressHolder(inetSocketAddress.getAddress(), false, 1), 1));
        } else {
            Set<InetAddressHolder> inetAddresses = new HashSet<>();
            try {
                address.dns().lookup(domainName, inetAddresses);
                // The first pass lets the route factory reject addresses. Only if that left no
                // routes at all does the second pass force creation from the same addresses.
                boolean hasBlackDns = createRoute(proxy, port, inetAddresses, false);
                if (routes.isEmpty() && hasBlackDns) {
                    NetLog.log(Log.WARN, "Route", "%s retry with ignore block list", AddressUtils.getHost(address));
                    createRoute(proxy, port, inetAddresses, true);
                }
            } catch (UnknownHostException e) {
                // A failed lookup adds no routes; prepareList then raises if no proxy produced
                // any.
                e.printStackTrace();
            }

        }
    }

    private boolean createRoute(Proxy proxy, int port, Set<InetAddressHolder> inetAddresses,
                                boolean force) {
        boolean hasBlackDns = false;
        for (InetAddressHolder inetAddress : inetAddresses) {
            Route route = null;
            // A factory that returns null marks that address as rejected.
            if (address.routeFactory() != null) {
                route = address.routeFactory().createRoute(networkID, address, proxy, rttDatabase, inetAddress, port, force);
            } else {
                InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddress.getInetAddres(), port);
                // Proxied routes always get flag 1; direct ones take the flag recorded on the
                // resolved address.
                int flag = proxy != Proxy.NO_PROXY ? 1 : inetAddress.getFrom();
                route = new Route(networkID, address, proxy, inetSocketAddress, rttDatabase, inetAddress, flag);
            }
            if (null != route) {
                routes.add(route);
            } else {
                hasBlackDns = true;
            }
        }
        return hasBlackDns;
    }

    public static String getHostString(InetSocketAddress socketAddress) {
        InetAddress address = socketAddress.getAddress();
        if (address == null) {
            // The InetSocketAddress was specified with a string hostname, so return the
            // explicitly provided hostname.
            return socketAddress.getHostName();
        }
        // The InetSocketAddress has a specific address: return the IP address as a string.
        return address.getHostAddress();
    }

    private void resetWorkingQueue() {
        mWorkingQueue.clear();
        mWorkingIndex = 0;
    }

    private void resetNextProxy(HttpUrl url, Proxy proxy) {
        if (proxy != null) {
            proxies = Collections.singletonList(proxy);
        } else {
            proxies = new ArrayList<>();
            List<Proxy> proxiesOrNull = address.proxySelector().select(url.uri());
            if (proxiesOrNull != null) {
                proxies.addAll(proxiesOrNull);
            }
            // NO_PROXY is moved to the end, so a direct attempt follows the selector's proxies and
            // appears exactly once.
            proxies.removeAll(Collections.singleton(Proxy.NO_PROXY));
            proxies.add(Proxy.NO_PROXY);
        }
    }

    public synchronized void markVisited(Route route){
        mVisited.add(route);

    }

    /**
     * Adds the routes visited by another provider.
     */
    public void markVisited(RttRouteProvider routes){
        Set<Route> visited;
        // The other provider's set is copied under its lock and merged under this one, so this
        // method never holds both locks at once.
        synchronized (routes){

            visited = new HashSet<>(routes.mVisited);
        }
        synchronized (this){
            mVisited.addAll(visited);
        }
    }

    public void connectFailed(Route route, IOException ioe, boolean isConnect) {
        // Interruptions other than timeouts do not count against the route.
        if (ioe instanceof InterruptedIOException && !(ioe instanceof SocketTimeoutException)) {
            return;
        }

        if (route.proxy().type() != Proxy.Type.DIRECT && address.proxySelector() != null) {
            // Connection failures are important to the proxy selector.
            address.proxySelector()
                    .connectFailed(address.url().uri(), route.proxy().address(), ioe);
        }

        // isConnect selects which of the route's error counters is charged.
        if (isConnect) {
            route.onConnectError();
        } else {
            route.onCallError();
        }
    }

    public boolean hasNext() {
        // The limit bound matters because insertAndSort and the low-ip insertion can leave the
        // queue longer than mRouteLimit.
        return mWorkingIndex < mWorkingQueue.size() && mWorkingIndex < mRouteLimit;
    }

    public Route next() throws IOException {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return mWorkingQueue.get(mWorkingIndex++);
    }

    public Route peekEnd() {
        if (mWorkingQueue.isEmpty()) {
            throw new IllegalStateException("working queue is empty");
        }
        return mWorkingQueue.get(mWorkingQueue.size() - 1);
    }

    public boolean getDetect() {
        // True only while this provider holds the host's flag.
        return mBingo != null && mBingo.get();
    }

    public void resetDetect() {
        if (null != mBingo) {
            mBingo.set(false);
        }
    }

    public boolean hasRemain() {
        // True when nothing has been visited yet or fewer routes have been visited than resolved;
        // routes merged from another provider also count toward the visited size.
        if (mVisited.size() == 0 || mVisited.size() < routes.size()) {
            return true;
        } else {
            return false;
        }
    }

    public Route peekFirst() {
        if (mWorkingQueue.isEmpty()) {
            throw new IllegalStateException("working queue is empty");
        }
        return mWorkingQueue.get(0);
    }

    public void connectSuccess(Route route, long totalTime) {
        // totalTime is passed to the route unchanged.
        route.onConnectSuccess(totalTime);
    }
}
