/*
 * Sends requests through the proxy reported by the network status monitor when the current network
 * is metered; on other networks it passes the request on unchanged.
 */
package app.network.interceptor;

import android.util.Log;

import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.netutil.NetLog;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusMonitor;

public class ApnProxyInterceptor implements Interceptor2 {
    public static final String TAG = "WapRequestInterceptor";

    @Override
    public NetworkResponse intercept(Chain chain) {
        TnRequest request = chain.request();
        NetStatusInfo info = NetStatusMonitor.getInstance().getStatusInfo();
        if (info.isMetered()) {
            // The options are rebuilt into a new request, so later interceptors see the proxied
            // request.
            request = request.getOptions().setProxy(info.getProxy()).build();
            NetLog.log(Log.VERBOSE, TAG, "apn connect %s", info.getProxy());
        }
        return chain.proceed(request);
    }
}
