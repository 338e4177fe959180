/*
 * Checks raw reachability of the target host, or of the proxy host when a proxy is set. It
 * collects addresses, then submits one InetAddress.isReachable check per address through
 * MainThread.submitTask. Each outcome is recorded with Diagnosis.addHost, and the probe returns
 * CODE_REACHABLE if any address answered.
 */
package app.net.diagnose;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import net.braretro.MainThread;
import okhttp3.dns.InetAddressHolder;
import okhttp3.dns.PriorityDns;

public class PingProbe implements Probe {

    @Override
    public int probe(final Diagnosis diagnosis) {
        final Proxy proxy = diagnosis.getProxy();
        final Set<InetAddressHolder> ipCollector = new HashSet<>();
        // This is an identity test, so only the NO_PROXY instance takes the DNS path. Another
        // DIRECT proxy has a null address, which throws below and is swallowed, leaving no
        // addresses.
        if (proxy == Proxy.NO_PROXY) {
            try {
                PriorityDns.INSTANCE.lookup(diagnosis.getHost(), ipCollector);
            } catch (UnknownHostException e) {
                // A failed DNS lookup maps to CODE_TIMEOUT, not CODE_UNKNOWN_HOST.
                return NetDiagnoser.CODE_TIMEOUT;
            }
        } else {
            try {
                String host = ((InetSocketAddress) proxy.address()).getHostName();
                ipCollector.add(new InetAddressHolder(InetAddress.getByName(host), false, 0));
            } catch (Exception e) {
                //ignore
            }
        }

        if (pingAll(diagnosis, ipCollector)) return NetDiagnoser.CODE_REACHABLE;
        if (fallbackCheck(diagnosis, ipCollector)) {
            return NetDiagnoser.CODE_UNREACHABLE;
        }
        // Also reached with an empty address set, since pingAll then returns false at once.
        return NetDiagnoser.CODE_UNKNOWN_HOST;
    }

    private boolean pingAll(final Diagnosis diagnosis, Set<InetAddressHolder> ipCollector) {
        // The count equals the number of addresses, so an empty set lets await return immediately.
        // Counting down in finally keeps a failing check from blocking the wait.
        final CountDownLatch latch = new CountDownLatch(ipCollector.size());
        final AtomicBoolean reachable = new AtomicBoolean(false);
        for (final InetAddressHolder inetAddressHolder : ipCollector) {
            MainThread.submitTask(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (inetAddressHolder.getInetAddres().isReachable(30 * 1000)) {
                            diagnosis.addHost(inetAddressHolder.toString(), true);
                            reachable.set(true);
                        } else {
                            diagnosis.addHost(inetAddressHolder.toString(), false);
                        }
                    } catch (IOException e) {
                        diagnosis.addHost(inetAddressHolder.toString(), false);
                    } finally {
                        latch.countDown();
                    }
                }
            }, 13);
        }
        // Each check may take up to 30 * 1000 = 30000 ms. The wait covers every task, so one
        // success does not end it early, while an interrupt does and the flag is read as it
        // stands.
        try {
            //no timeout
            latch.await();
        } catch (InterruptedException e) {
        }
        return reachable.get();
    }

    private boolean fallbackCheck(Diagnosis diagnosis, Set<InetAddressHolder> ipCollector) {
        return false;
    }
}
