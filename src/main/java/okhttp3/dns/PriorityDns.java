/*
 * Resolves hostnames through a per-host cache backed by a fixed chain of providers (HttpDns,
 * SystemDns, BgpDns, JavaDns) that all write into the same cached set. A hit copies the cached
 * addresses to the caller and may start one background refresh. A miss runs the chain
 * synchronously while holding that host's set lock, so concurrent callers for the same host wait
 * and reuse its result. updateLock guards the map's structure, each set's own monitor guards its
 * contents, and a network status change empties the whole cache.
 */
package okhttp3.dns;

import android.os.SystemClock;
import android.util.Log;

import net.braretro.MainThread;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import app.netutil.NetLog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityDns implements Dns, NetStatusListener2 {

  /**
   * Shared instance; each construction registers one more listener with NetStatusMonitor.
   */
  public static PriorityDns INSTANCE = new PriorityDns();

  public static final String TAG = "PriorityDns";
  public ConcurrentHashMap<String, Set<InetAddressHolder>> mCachedDns = new ConcurrentHashMap<String, Set<InetAddressHolder>>();
  public final Object updateLock = new Object();
  public List<Dns> dnsList = new ArrayList<Dns>();
  public AtomicBoolean mHasFlushQuerying = new AtomicBoolean(false);

  public PriorityDns() {
    dnsList.add(new HttpDns());
    dnsList.add(new SystemDns());
    dnsList.add(new BgpDns());
    dnsList.add(new JavaDns());

    NetStatusMonitor.getInstance().addStatusListener2(this);
  }

  @Override
  public void lookup(final String hostname, final Set<InetAddressHolder> ipList)
      throws UnknownHostException {
    // Literal IPs bypass both the cache and the providers.
    if (IpUtils.isIpAddress(hostname)) {
      NetLog.log(Log.DEBUG, TAG, "lookup, hostname: %s ip", hostname);
      ipList.addAll(IpUtils.convertIp2InetAddress(false, hostname));
      return;
    }

    Set<InetAddressHolder> cached;
    synchronized (updateLock) {
      cached = mCachedDns.get(hostname);
    }

    if (cached != null) {
      synchronized (cached) {
        if (!cached.isEmpty()) {
          NetLog.log(Log.DEBUG, TAG, "lookup, hostname: %s cached", hostname);
          if (flushAndExpiredCheck(ipList, cached)) {
            // This is a single flag across all hosts, so while any refresh runs, stale hits on
            // other hosts start none.
            if (mHasFlushQuerying.compareAndSet(false, true)) {
              MainThread.submitTask(new Runnable() {

                @Override
                public void run() {
                  try {
                    // The refresh writes into the cached set itself, so later hits see new
                    // addresses added alongside the old ones.
                    doLookupRemote(hostname, cached);
                  } catch (UnknownHostException e) {
                    e.printStackTrace();
                    NetLog.log(Log.DEBUG, TAG, "lookup, hostname: %s refresh error", hostname, e);
                  }
                  // Cleared after the refresh so a later stale hit can start another one.
                  mHasFlushQuerying.set(false);

                }
              }, 14);
            }
          }
          return;
        }
      }
    }

    Set<InetAddressHolder> localSet;
    synchronized (updateLock) {
      if (!mCachedDns.containsKey(hostname)) {
        mCachedDns.put(hostname, new HashSet<InetAddressHolder>());
      }
      localSet = mCachedDns.get(hostname);
    }
    // Holding the set lock across doLookupRemote means only the first caller for a host queries.
    // Providers re-lock the same set, which Java's reentrant monitors allow.
    synchronized (localSet) {
      if (localSet.isEmpty()) {
        doLookupRemote(hostname, localSet);
      }
      ipList.addAll(localSet);
    }

    // Reached only on the miss path; a cache hit copies a non-empty set and so always returns at
    // least one address.
    if (ipList.isEmpty()) {
      NetLog.log(Log.WARN, "Request", "no dns resolved for %s", hostname);
      throw new UnknownHostException("can not resolve host " + hostname);
    }
  }

  private void doLookupRemote(String hostname, Set<InetAddressHolder> ipList)
      throws UnknownHostException {
    NetLog.log(Log.INFO, TAG, "lookup, start lookup local: %s", hostname);
    if (ipList != null) {
      synchronized (ipList) {
        for (Dns dns : dnsList) {
          dns.lookup(hostname, ipList);
        }
      }
    }
  }

  /**
   * Copies every src entry into dest and returns true if any entry has expired or every entry is
   * low IP. Example: two fresh entries, one low IP and one not, give false.
   */
  private boolean flushAndExpiredCheck(Set<InetAddressHolder> dest, Set<InetAddressHolder> src) {
    long now = SystemClock.elapsedRealtime();
    boolean expired = false;
    boolean allLowIp = true;
    for (InetAddressHolder holder : src) {
      dest.add(holder);
      if (holder.hasExpired(now)) {
        expired = true;
      }
      if (!holder.isLowIp()) {
        allLowIp = false;
      }
    }
    if (!expired) {
      if (!allLowIp) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void OnNetStatusChanged(NetStatusInfo old, NetStatusInfo now) {
    refresh();
  }

  public void refresh() {
    // Running refresh tasks may still fill removed sets, but later lookups start from a new empty
    // set.
    synchronized (updateLock) {
      mCachedDns.clear();
    }
  }

  public String dump() {
    StringBuilder builder = new StringBuilder();
    synchronized (updateLock) {
      for (Map.Entry<String, Set<InetAddressHolder>> entry : mCachedDns.entrySet()) {
        builder.append("dump for host:" + entry.getKey() + "\n");
        synchronized (entry.getValue()) {
          for (InetAddressHolder ip : entry.getValue()) {
            builder.append(ip).append("\n");
          }
          builder.append("\n");
        }

      }
    }
    return builder.toString();

  }

}
