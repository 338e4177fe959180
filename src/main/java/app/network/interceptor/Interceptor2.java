package app.network.interceptor;

import app.net.request.NetworkResponse;
import app.net.request.NetRequest;

/**
 * Each interceptor passes the request on by calling chain.proceed, or returns its own response.
 */
public interface Interceptor2 {

    <T> NetworkResponse<T> intercept(Chain<T> chain);

    interface Chain<T> {
        NetRequest<T> request();

        NetworkResponse<T> proceed(NetRequest<T> request);
    }
}
