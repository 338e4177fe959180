/*
 * In debug mode, reports every request passing through to RequestCallbacks.onRequestStart before
 * passing it on unchanged. In other modes it only passes the request on.
 */
package app.net.interceptor.debug;

import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.settings.request.RequestCallbacks;
import app.core.lib.util.DeviceConfig;

public class DebugLogInterceptor implements Interceptor2 {

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();

        if (DeviceConfig.isDebugMode()) {
            RequestCallbacks.onRequestStart(request);
        }

        return chain.proceed(request);
    }
}
