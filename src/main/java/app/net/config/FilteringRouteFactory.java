/*
 * Picks how each resolved address becomes a route, checking in a fixed order. An address on the
 * route block list gets no route (null), unless the route is an SSP route. A plain-HTTP address
 * goes straight to the default factory. For HTTPS, an address on the SSL block list is downgraded
 * to plain HTTP on port 80, and a low-quality address is redirected to host "backup.example".
 * Every route that is built comes from RouteFactory.DEFAULT with isSspRoute set to false.
 */
package app.net.config;

import android.util.Log;

import java.net.Proxy;
import java.util.List;

import app.netutil.NetConfig;
import app.netutil.NetLog;

import okhttp3.Address;
import okhttp3.AddressUtils;
import okhttp3.Route;
import okhttp3.RouteFactory;
import okhttp3.dns.InetAddressHolder;
import okhttp3.internal.connection.RttDatabase;

/**
 * 按屏蔽列表过滤和改写路由
 */

public class FilteringRouteFactory implements RouteFactory
{
    private boolean isBlockedIp(InetAddressHolder inetAddress)
    {
        final List<String> blockRouteList = NetConfig.getBlockRouteList();
        return blockRouteList != null && blockRouteList.contains(inetAddress.getInetAddres().getHostAddress());
    }

    private boolean isBlockedSslIp(InetAddressHolder inetAddress)
    {
        final List<String> blockSslList = NetConfig.getBlockSslList();
        return blockSslList != null && blockSslList.contains(inetAddress.getInetAddres().getHostAddress());
    }

    @Override
    public Route createRoute(String requestId, Address address, Proxy proxy, RttDatabase rttDatabase,
            InetAddressHolder inetAddress, int port, boolean isSspRoute)
    {
        // SSP routes skip only this block check and still pass through the SSL rules below.
        if (!isSspRoute)
        {
            if (isBlockedIp(inetAddress))
            {
                NetLog.log(Log.WARN, "Request", "filter block route %s", inetAddress);
                // Null tells the caller there is no route for this address.
                return null;
            }
        }
        // Without an SSL socket factory there is nothing to downgrade or redirect.
        if (address.sslSocketFactory() == null)
        {
            return RouteFactory.DEFAULT.createRoute(requestId, address, proxy, rttDatabase, inetAddress, port, false);
        }
        // 屏蔽SSL的IP退回到http
        if (isBlockedSslIp(inetAddress))
        {
            NetLog.log(Log.INFO, "Request", "filter block ssl route %s fallback http", inetAddress);
            Address fallbackAddress = AddressUtils.dropSSL(address);
            // Port 80 replaces the requested port because the address no longer carries SSL.
            return RouteFactory.DEFAULT.createRoute(requestId, fallbackAddress, proxy, rttDatabase, inetAddress, 80, false);
        }
        // 低质量IP切换到备用主机
        if (isLowIpHost(address, inetAddress))
        {
            NetLog.log(Log.INFO, "Request", "filter block ssl host %s route %s", AddressUtils.getHost(address), inetAddress);
            Address fallbackAddress = AddressUtils.switchHost(address, "backup.example");
            return RouteFactory.DEFAULT.createRoute(requestId, fallbackAddress, proxy, rttDatabase, inetAddress, port, false);
        }
        return RouteFactory.DEFAULT.createRoute(requestId, address, proxy, rttDatabase, inetAddress, port, false);
    }

    private boolean isLowIpHost(Address address, InetAddressHolder inetAddress)
    {
        // The host check stops a second switch: a low-quality address that already targets
        // backup.example falls through to the default route.
        return inetAddress.isLowIp() && !"backup.example".equals(AddressUtils.getHost(address));
    }
}
