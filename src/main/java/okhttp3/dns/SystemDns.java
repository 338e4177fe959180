/*
 * A Dns provider that resolves hostnames with the platform's InetAddress.getAllByName and adds the
 * addresses, tagged with TYPE 3, to the shared set. It blocks only when the set is still empty and
 * otherwise resolves in the background on MainThread.
 */
package okhttp3.dns;

import android.os.SystemClock;
import android.util.Log;

import net.braretro.MainThread;
import app.netutil.NetLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SystemDns implements Dns {

    public static final String TAG = "SystemDns";
    public static final int TYPE = 3;
    public static final int RETRIEVE_SYSTEM_DNS_COST_MAX = 3000;

    @Override
    public void lookup(final String hostname, final Set<InetAddressHolder> ipList) throws UnknownHostException {
        // Emptiness is read under the set lock, but the lookup itself runs without holding it.
        boolean needSyncLookup = false;
        synchronized (ipList) {
            if (ipList.isEmpty()) {
                needSyncLookup = true;
            }
        }
        if (needSyncLookup) {
            lookupSystem(hostname, ipList);
        } else {
            MainThread.submitTask(new Runnable() {
                @Override
                public void run() {
                    lookupSystem(hostname, ipList);
                }
            }, 14);
        }
    }

    private void lookupSystem(String hostname, Set<InetAddressHolder> ipList) {
        long l = SystemClock.elapsedRealtime();
        // Every failure, including a null hostname, is caught and logged, so lookup never actually
        // throws and the set is left unchanged.
        try {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            List<InetAddress> list = Arrays.asList(InetAddress.getAllByName(hostname));
            // Addresses are resolved before locking, so the set lock is held only while adding.
            synchronized (ipList) {
                for (InetAddress inetaddress : list) {
                    ipList.add(new InetAddressHolder(inetaddress, false, TYPE));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NetLog.log(Log.WARN, TAG, "getSystemDns hostname: %s fail %s", hostname, e);
        } finally {
            l = SystemClock.elapsedRealtime() - l;
            if (l > RETRIEVE_SYSTEM_DNS_COST_MAX) {
                NetLog.log(Log.VERBOSE, TAG, "getSystemDns, hostname:" + hostname + " cost:" + l);
            }
        }
    }
}
