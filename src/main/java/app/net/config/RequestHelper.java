/*
 * Thin wrappers around HttpRequest. executeRequest converts the request into a TnRequest bound to
 * the callback, starts it and returns it. sendRequest makes the same call. cancelRequest only sets
 * the request's cancelled flag.
 */
package app.net.config;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.TnRequest;

public class RequestHelper
{
    public static TnRequest executeRequest(HttpRequest request, HttpCallback callback)
    {
        TnRequest tnReq = request.<Object>toTNRequest(callback);
        tnReq.execute();
        return tnReq;
    }

    public static void cancelRequest(HttpRequest request)
    {
        request.setCancelled(true);
    }

    public static TnRequest sendRequest(HttpRequest request, HttpCallback callback)
    {
        return executeRequest(request, callback);
    }
}
