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
            // index is passed as the socket port. The last argument is 1 whenever a proxy is set,
            // otherwise the holder's getFrom().
            return new Route(taskIdName, address, proxy, new InetSocketAddress(inetSocketAddress.getInetAddres(), index),
                    rttDatabase, inetSocketAddress, proxy != Proxy.NO_PROXY ? 1 : inetSocketAddress.getFrom());
        }
    };
}
