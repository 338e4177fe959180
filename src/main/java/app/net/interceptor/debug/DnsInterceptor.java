/*
 * Pins DNS resolution to a configured bind address. NetConfig maps the request host to a bind
 * host, and when that is an IP literal the request options get a Dns that answers every lookup
 * with only that address. The chain then proceeds with the same request either way.
 */
package app.net.interceptor.debug;

import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.netutil.NetConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.dns.BgpDns;
import okhttp3.dns.Dns;
import okhttp3.dns.InetAddressHolder;
import okhttp3.dns.IpUtils;

public class DnsInterceptor implements Interceptor2 {

    @Override
    public <T> NetworkResponse<T> intercept(Chain<T> chain) {
        TnRequest<T> request = chain.request();
        HttpUrl httpUrl = request.getHttpUrl();
        final String ip = NetConfig.getSocketBindHost(httpUrl.host());
        if (IpUtils.isIpAddress(ip)) {
            request.getOptions().setDns(new Dns() {
                @Override
                public void lookup(String hostname, Set<InetAddressHolder> addresses) throws UnknownHostException {
                    // The hostname argument is ignored. Arrays.binarySearch gives a reliable
                    // answer only on a sorted array; a non-negative index marks the pinned IP as
                    // one of the default BGP addresses.
                    boolean isBgp = Arrays.binarySearch(BgpDns.sDefaultBGPIps, ip) > -1;
                    addresses.add(new InetAddressHolder(InetAddress.getByName(ip), isBgp, -2));
                }
            });
        }
        return chain.proceed(request);
    }

}
