/*
 * Runs a list of Interceptor2 in order. Each proceed call builds a chain for the next index and
 * hands it to the current interceptor, which calls proceed again to go on. The last interceptor
 * must answer without calling proceed, since going past the end throws AssertionError.
 */
package app.network.interceptor;

import app.net.request.NetworkResponse;
import app.net.request.ResponseBuilder;
import app.net.request.TnRequest;

import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import java.util.List;

public class RealInterceptorChain2<T> implements Interceptor2.Chain<T> {

    public List<Interceptor2> interceptors;
    public TnRequest<T> request;
    public int index;

    public RealInterceptorChain2(TnRequest<T> request, List<Interceptor2> interceptors, int index) {
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public TnRequest<T> request() {
        return request;
    }

    @Override
    @NonNull
    public NetworkResponse<T> proceed(TnRequest<T> request) {
        // A null or empty list gives a plain OK response without running anything.
        if (interceptors == null || interceptors.size() == 0) {
            return new NetworkResponse<>(new ResponseBuilder<T>(request).setHttpCode(HttpCode.STATUS_OK));
        }
        // Cancellation is checked at each step, so a cancel stops the chain before the next
        // interceptor.
        if (request.isCanceled()) {
            return new ResponseBuilder<T>(request).setHttpCode(HttpCode.USER_CANCELLED).setMessage("canceled").build();
        }

        if (index >= interceptors.size()) {
            throw new java.lang.AssertionError();
        }
        RealInterceptorChain2 next = new RealInterceptorChain2(request, interceptors, index + 1);
        Interceptor2 interceptor = interceptors.get(index);

        NetworkResponse response = interceptor.intercept(next);
        if (response == null) {
            // A null result becomes an exception that names the interceptor.
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }
        return response;
    }


}
