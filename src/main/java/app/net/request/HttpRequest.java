package app.net.request;

import com.tencent.renews.network.base.command.HttpCode;

import net.braretro.NetSystem;

/**
 * A request described by its URL, method, parameters and tag. TaskDispatcher.submitRequest turns
 * it into a TnRequest; the answer is parsed by responseParser when one is set, else by the
 * NetSystem call factory (the parser chosen for the request's tag), and handed to an HttpCallback.
 */
public class HttpRequest extends BaseRequest {

    /**
     * Parses the answer instead of the tag's parser when set.
     */
    public ResponseParser<Object> responseParser;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        setUrl(url);
    }

    /**
     * The request made ready to run: its answer is parsed for this request and the outcome goes
     * to the callback, which may be null. The caller starts it with execute() or executeSync().
     */
    public <T> TnRequest<T> toTNRequest(final HttpCallback callback) {
        BaseRequestBuilder<T> builder = toTNRequest();
        BaseRequestBuilder<T> typed = builder.setResultHandler(new ResponseParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T parser(String response) throws Exception {
                return (T) parse(response);
            }
        });
        if (callback != null) {
            typed.setResponseCallback(new ResponseCallback<T>() {
                @Override
                public void onCanceled(TnRequest<T> request, NetworkResponse<T> response) {
                    callback.onHttpRecvCancelled(HttpRequest.this);
                }

                @Override
                public void onSuccess(TnRequest<T> request, NetworkResponse<T> response) {
                    // A request cancelled after its answer arrived still hears of the cancel only.
                    if (isCancelled()) {
                        callback.onHttpRecvCancelled(HttpRequest.this);
                    } else {
                        callback.onHttpRecvOK(HttpRequest.this, response.getData());
                    }
                }

                @Override
                public void onError(TnRequest<T> request, NetworkResponse<T> response) {
                    if (isCancelled()) {
                        callback.onHttpRecvCancelled(HttpRequest.this);
                        return;
                    }
                    HttpCode code = response.getHttpCode();
                    String msg = response.getLegacyInfo() != null ? response.getLegacyInfo() : response.getMessage();
                    callback.onHttpRecvError(HttpRequest.this, code, msg);
                }
            });
        }
        TnRequest<T> request = typed.newRequest();
        if (cancelled) {
            request.cancel();
        }
        tnRequest = request;
        return request;
    }

    /**
     * The answer as the callers of this request expect it. A null result counts as a parse
     * failure, so an answer that needs no parsing is passed on as the text itself.
     */
    public Object parse(String response) throws Exception {
        if (responseParser != null) {
            return responseParser.parser(response);
        }
        NetSystem.CallFactory factory = NetSystem.instance != null ? NetSystem.getCallFactory() : null;
        Object result = factory != null ? factory.createCall(this, response) : response;
        return result != null ? result : response;
    }
}
