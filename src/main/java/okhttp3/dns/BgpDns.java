/*
 * Supplies a fixed list of DNS server addresses for a set of domains. At class load the address
 * strings become InetAddressHolder lists, which are mapped to each non-empty domain. lookup adds
 * that list to the caller's set. config only replaces the two array fields, and the map is filled
 * once from the values present at class load.
 */
package okhttp3.dns;

import android.text.TextUtils;

import net.obmebex.FaultTolerantIps;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BgpDns implements Dns {
    public static String[] sDefaultBGPSupportDomains = {"search.vendor.example", "r.app.vendor.example", "w.app.vendor.example", "static.vendorcdn.example"};
    public static String[] sDefaultBGPIps = {"203.0.113.8"};

    public static final Map<String, List<InetAddressHolder>> sBgpIps = new HashMap<>();

    // BGP DNS server IPs and the domains resolved through them
    public static String[] BGP_IPS = sDefaultBGPIps;
    public static String[] BGP_SUPPORT_DOMAINS = sDefaultBGPSupportDomains;

    static {
        // This runs once at class load, so it reads the default arrays. Every domain shares this
        // one list object.
        final List<InetAddressHolder> bgpDnsIps = IpUtils.convertIp2InetAddress(true, BGP_IPS);
        if (BGP_SUPPORT_DOMAINS != null) {
            for (final String s : BGP_SUPPORT_DOMAINS) {
                // Empty domain names are skipped, and nothing is mapped when the conversion
                // returns null.
                if (!TextUtils.isEmpty(s) && bgpDnsIps != null) {
                    sBgpIps.put(s, bgpDnsIps);
                }
            }
        }
    }

    public static final void config(Config config) {
        BGP_IPS = config.BGP_IPS;
        BGP_SUPPORT_DOMAINS = config.BGP_SUPPORT_DOMAINS;
    }

    @Override
    public void lookup(String host, Set<InetAddressHolder> dnsIP) throws UnknownHostException {
        if (FaultTolerantIps.containsHost(host)) {
            // Locks the caller's set so that concurrent lookups into the same set do not
            // interleave their additions.
            synchronized (dnsIP) {
                dnsIP.addAll(sBgpIps.get(host));
            }
        } else {
            return;
        }
    }

    public final static class Config {
        public String[] BGP_IPS = sDefaultBGPIps;
        public String[] BGP_SUPPORT_DOMAINS = sDefaultBGPSupportDomains;

        /**
         * Each setter returns this, so calls can be chained before the Config is passed to config.
         */
        public Config BGP_IPS(String[] mBGP_IPS) {
            this.BGP_IPS = mBGP_IPS;
            return this;
        }

        public Config BGP_SUPPORT_DOMAINS(String[] mBGP_SUPPORT_DOMAINS) {
            this.BGP_SUPPORT_DOMAINS = mBGP_SUPPORT_DOMAINS;
            return this;
        }
    }
}
