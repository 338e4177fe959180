package okhttp3.dns;

import java.net.UnknownHostException;
import java.util.Set;

/**
 * A domain name service that resolves IP addresses for host names.
 */
public interface Dns {
    /**
     * Adds the resolved IP addresses of {@code dmain} to {@code dnsIP}.
     */
    void lookup(String dmain, Set<InetAddressHolder> dnsIP) throws UnknownHostException;
}
