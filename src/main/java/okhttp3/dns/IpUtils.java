/*
 * Helpers for the DNS layer. They turn HTTP DNS answers and literal IP strings into
 * InetAddressHolder lists, decide whether a cached DNSItem should be fetched again, and store DNS
 * objects as Base64-serialized strings in SharedPrefs keyed by name and primary IP. Literal-IP
 * checks call InetAddress's isNumeric method through reflection, and convertIpList2InetAddressList
 * relies on them to drop entries that are not numeric addresses.
 */
package okhttp3.dns;

import android.text.TextUtils;

import com.tencent.renews.network.dns.DNSItem;
import com.tencent.renews.network.dns.IpItem;

import g.p.l0.a.dns.SharedPrefs;
import app.netutil.NetConfig;
import app.netutil.SerialFileUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IpUtils {

    /**
     * Null when the reflective lookup in the static block fails; isIpAddress then reports false
     * for every input.
     */
    public static Method isNumericMethod;

    static {
        try {
            isNumericMethod = InetAddress.class.getDeclaredMethod("isNumeric", new Class[]{String.class});
            isNumericMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isIpListExpired(DNSItem dnsItem, String primaryIp) {
        if (dnsItem == null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Example: an item from another base URL that is past its expire time and has a retry
        // count of 3 is not below 3, so it is reported as not expired.
        short maxRetryCount = HttpDns.DNS_BASE_URL.equals(dnsItem.getBaseUrl()) ? (short) 5 : (short) 3;
        if (dnsItem.getExpireTime() <= currentTime && dnsItem.getRetryCount() < maxRetryCount) {
            // Returning true also marks the item expired for primaryIp, so this check changes the
            // item and is not read-only.
            dnsItem.markExpired(primaryIp);
            return true;
        }
        return false;
    }

    public static Object readDnsObject(String dnsName, String primaryIp) {
        try {
            String val = SharedPrefs.getString3(dnsName, primaryIp);
            // Any exception while reading or deserializing is logged and turned into null.
            return SerialFileUtils.deserializeFromBase64(val);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeDnsObject(String dnsName, Object dnsObject, String primaryIp) {
        try {
            SharedPrefs.putString(dnsName, SerialFileUtils.serializeToBase64(dnsObject), primaryIp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static List<InetAddressHolder> convertIpList2InetAddressList(List<IpItem> ipItems, String timeout) {
        if (ipItems != null && !ipItems.isEmpty()) {
            int size = ipItems.size();
            long timeoutMsec;
            try {
                // timeout is in seconds, so "60" gives 60000 ms; a null or non-numeric string
                // falls back to NetConfig's default DNS TTL.
                timeoutMsec = Long.parseLong(timeout) * 1000;
            } catch (Exception e) {
                timeoutMsec = NetConfig.getDefaultDnsTtl();
            }
            List<InetAddressHolder> result = new ArrayList<>(size);
            for (IpItem item : ipItems) {
                try {
                    String ip = item.getIp();
                    // Entries that are not literal IPs are skipped, so the result can be shorter
                    // than the input or even empty, while null or empty input returns null
                    // instead.
                    if (isIpAddress(ip)) {
                        // Uses type code 1 and the parsed TTL and is never marked low; since ip is
                        // numeric, getByName parses it rather than querying.
                        InetAddressHolder holder = new InetAddressHolder(InetAddress.getByName(ip), false, 1, timeoutMsec);
                        result.add(holder);
                    }
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public static List<InetAddressHolder> convertIp2InetAddress(boolean isLowIp, String... httpDnsIps) {
        if (httpDnsIps != null && httpDnsIps.length != 0) {
            int ipsLen = httpDnsIps.length;
            List<InetAddressHolder> result = new ArrayList<>(ipsLen);
            for (String ip : httpDnsIps) {
                try {
                    // Holders built here use type 0 and Long.MAX_VALUE as their time value; an
                    // entry getByName cannot resolve is logged and skipped.
                    InetAddressHolder holder = new InetAddressHolder(InetAddress.getByName(ip), isLowIp, 0, Long.MAX_VALUE);
                    result.add(holder);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        if (isNumericMethod == null) {
            return false;
        }
        try {
            // isNumeric is static, hence the null receiver; any reflection failure is logged and
            // reported as false.
            return (boolean) isNumericMethod.invoke(null, ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
