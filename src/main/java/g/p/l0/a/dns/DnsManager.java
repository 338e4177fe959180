/*
 * Resolves a host name to one IP address string through dnsjava, using a shared DNS server list
 * and a timeout that configuration can override. resolveHost refreshes the list from NetConfig,
 * builds an ExtendedResolver over it, installs it as dnsjava's default resolver and returns the
 * first address found. Any failure is printed and yields null.
 */
package g.p.l0.a.dns;

import android.util.Log;

import org.xbill.DNS.Address;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import app.netutil.NetConfig;
import app.netutil.NetLog;

import java.net.InetAddress;
import java.util.Arrays;

public class DnsManager {
    public static final String TAG = "DnsJavaMgr";

    public static final long TIMEOUT_MS = 10000;

    /**
     * Shared by every instance. refreshServers replaces it with a copy of a non-empty configured
     * list and otherwise leaves it unchanged.
     */
    public static String[] dnsServers = new String[] {
            "182.254.116.116", "182.254.118.118", "114.114.114.114"
    };

    public static boolean isEnabled() {
        return NetConfig.isEnableDnsJava();
    }

    /**
     * A configured value of zero or less falls back to TIMEOUT_MS, which is 10000 ms.
     */
    public static long getTimeoutMs() {
        long timeout = NetConfig.getDnsTimeOut();
        if (timeout > 0) {
            return timeout;
        }

        return TIMEOUT_MS;
    }

    private void refreshServers() {
        String[] servers = NetConfig.getDnsServers();
        if (servers != null && servers.length > 0) {
            dnsServers = Arrays.copyOf(servers, servers.length);
            NetLog.log(Log.DEBUG, TAG, "public_dns_server changed. new: %s"
                    , formatServers(dnsServers));
        }
    }

    /**
     * Each entry is followed by a space, so {"a", "b"} gives "a b ". Null or empty input gives the
     * text "null".
     */
    public static String formatServers(String[] servers) {
        if (servers != null && servers.length > 0) {
            String result = "";
            int len = servers.length;
            for (int i = 0; i < len; i++) {
                result = result + servers[i] + " ";
            }
            return result;
        }

        return "null";
    }

    public String resolveHost(String host) {
        String result = null;
        try {
            refreshServers();
            ExtendedResolver resolver = new ExtendedResolver(dnsServers);
            long timeoutMs = getTimeoutMs();
            // Splits the milliseconds into whole seconds and the remainder, so 2500 becomes 2 s
            // and 500 ms.
            resolver.setTimeout((int) (timeoutMs / 1000), (int) (timeoutMs % 1000));
            // Every later dnsjava Lookup in the process uses this resolver, not just this call.
            Lookup.setDefaultResolver(resolver);
            InetAddress[] addresses = Address.getAllByName(host);
            if (addresses != null && addresses.length > 0 && addresses[0] != null) {
                result = addresses[0].getHostAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
