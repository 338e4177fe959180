/*
 * Builds the Route for one resolved address. The default ignores the task name, the RTT database,
 * the measure flag and the address's own port. It pairs the holder's InetAddress with index as the
 * socket port.
 */
package okhttp3;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.dns.InetAddressHolder;
import okhttp3.internal.connection.RttDatabase;

public interface RouteFactory {
    Route createRoute(String taskIdName, Address address, Proxy proxy, RttDatabase rttDatabase, InetAddressHolder inetSocketAddress, int index, boolean measureOnlyOnce);

    RouteFactory DEFAULT = new RouteFactory() {
        @Override
        public Route createRoute(String taskIdName, Address address, Proxy proxy, RttDatabase rttDatabase, InetAddressHolder inetSocketAddress, int index, boolean measureOnlyOnce) {
            // index is passed as the socket port.
            return new Route(address, proxy, new InetSocketAddress(inetSocketAddress.getInetAddres(), index));
        }
    };
}
