package okhttp3;

public class AddressUtils {
    /**
     * Whether the route goes to an address a DNS answer marked low priority.
     */
    public static boolean isLowIp(Route route) {
        return route != null && route.socketAddress() != null && route.socketAddress().getAddress() != null
                && okhttp3.dns.InetAddressHolder.lowIpAddresses.contains(route.socketAddress().getAddress());
    }

    public static String getHost(Address address) {
        return address.url().host();
    }

    /**
     * The same address over plain http (port 80): no SSL socket factory, verifier or pinner.
     */
    public static Address dropSSL(Address address) {
        return new Address(address.url().host(), 80, address.dns(), address.socketFactory(), null, null, null,
                address.proxyAuthenticator(), address.proxy(), address.protocols(), address.connectionSpecs(),
                address.proxySelector());
    }

    /**
     * The same address on another host.
     */
    public static Address switchHost(Address address, String host) {
        return new Address(host, address.url().port(), address.dns(), address.socketFactory(),
                address.sslSocketFactory(), address.hostnameVerifier(), address.certificatePinner(),
                address.proxyAuthenticator(), address.proxy(), address.protocols(), address.connectionSpecs(),
                address.proxySelector());
    }
}
