package app.net.request;

import com.tencent.renews.network.base.command.HttpCode;

/**
 * Outcome callbacks for an HttpRequest sent through TaskDispatcher.submitRequest. The network
 * layer calls them on the main thread unless the request asks for its data to be processed off it.
 */
public interface HttpCallback {
    /**
     * @param request the request that finished
     * @param result  the parsed response, as built by the parser chosen for the request's tag
     */
    void onHttpRecvOK(HttpRequest request, Object result);

    void onHttpRecvError(HttpRequest request, HttpCode code, String msg);

    void onHttpRecvCancelled(HttpRequest request);
}
