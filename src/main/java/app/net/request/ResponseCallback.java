/*
 * Receives a request's outcome (cancelled, succeeded or failed), each with its request and
 * response.
 */
package app.net.request;

public interface ResponseCallback<T> {
    void onCanceled(TnRequest<T> request, NetworkResponse<T> response);
    void onSuccess(TnRequest<T> request, NetworkResponse<T> response);
    void onError(TnRequest<T> request, NetworkResponse<T> response);
}
