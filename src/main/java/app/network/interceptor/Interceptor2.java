/*
 * Interceptor contract for app requests: read the request, perhaps replace it, then call proceed.
 */
package app.network.interceptor;

import app.net.request.NetworkResponse;
import app.net.request.TnRequest;

public interface Interceptor2 {

    <T> NetworkResponse<T> intercept(Chain<T> chain);

    interface Chain<T> {
        TnRequest<T> request();

        NetworkResponse<T> proceed(TnRequest<T> request);
    }
}
