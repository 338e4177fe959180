/* Stand-in for the Feature Toggle SDK's address helper (the SDK is not served by any registry). */
package com.tencent.featuretoggle.hltxkg.common.net;

import java.net.Inet6Address;
import java.net.InetAddress;

public final class IpAddressUtils {
    private IpAddressUtils() {
    }

    /** Whether the text is an IPv6 literal (no name lookup is made). */
    public static boolean isValidIpv6(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        for (char c : address.toCharArray()) {
            if (!(Character.digit(c, 16) >= 0 || c == ':' || c == '.' || c == '%')) {
                return false;
            }
        }
        try {
            return InetAddress.getByName(address) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidIpv4(String address) {
        if (address == null) {
            return false;
        }
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (char c : part.toCharArray()) {
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
