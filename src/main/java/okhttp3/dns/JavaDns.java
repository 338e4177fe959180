/*
 * A Dns provider that resolves hostnames with the dnsjava Address resolver and adds the results,
 * tagged with TYPE 2, to the shared address set that PriorityDns passes along its provider chain.
 * It adds nothing when a low-IP entry is already present. It blocks the caller only when the set
 * is empty and otherwise resolves in the background.
 */
package okhttp3.dns;

import android.os.SystemClock;
import android.util.Log;

import net.braretro.MainThread;
import app.netutil.NetLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xbill.DNS.Address;

public class JavaDns implements Dns {

    public static final int TYPE = 2;
    public static final String TAG = "JavaDns";
    public static final int RETRIEVE_SYSTEM_DNS_COST_MAX = 3000;

    @Override
    public void lookup(final String hostname, final Set<InetAddressHolder> ipList) throws UnknownHostException {
        // A low-IP entry already in the set means this provider contributes nothing.
        if (hasLowIp(ipList)) {
            return;
        }

        // With nothing resolved yet, the caller must wait for an answer. Otherwise the existing
        // addresses serve now, and results are merged later on MainThread under the same set lock.
        if (ipList.isEmpty()) {
            List<InetAddressHolder> result = doLookupInServer(hostname);
            synchronized (ipList) {
                ipList.addAll(result);
            }
        } else {
            MainThread.submitTask(new Runnable() {
                @Override
                public void run() {
                    List<InetAddressHolder> result = doLookupInServer(hostname);
                    synchronized (ipList) {
                        ipList.addAll(result);
                    }

                }
            }, 14);
        }
    }

    private boolean hasLowIp(Set<InetAddressHolder> ipList) {
        synchronized (ipList) {
            for (InetAddressHolder ip : ipList) {
                if (ip.isLowIp())
                    return true;
            }
        }
        return false;
    }

    public List<InetAddressHolder> doLookupInServer(String hostname) {
        long start = SystemClock.elapsedRealtime();
        List<InetAddressHolder> result = new ArrayList<InetAddressHolder>();
        try {
            // Only UnknownHostException is caught and yields an empty list; other exceptions reach
            // the caller.
            for (InetAddress i : Address.getAllByName(hostname)) {
                result.add(new InetAddressHolder(i, false, TYPE));
            }
        } catch (UnknownHostException e) {
            NetLog.log(Log.DEBUG, TAG, "getDnsJavaDns, hostname: %s unknownHost", hostname);
        } finally {
            long cost = SystemClock.elapsedRealtime() - start;
            if (cost > RETRIEVE_SYSTEM_DNS_COST_MAX) {
                NetLog.log(Log.DEBUG, TAG, "getDnsJavaDns, hostname: %s cost %d", hostname,
                        cost);
            }
        }
        return result;

    }

}
