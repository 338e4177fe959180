package app.net.request;

import com.tencent.renews.network.base.command.HttpCode;

/**
 * The whole answer of a request run on the calling thread: its outcome code and its body.
 */
public class HttpResult {
    public final NetworkResponse<?> response;
    public byte[] body;
    public Throwable exception;

    public HttpResult(NetworkResponse<?> response) {
        this.response = response;
    }

    /**
     * STATUS_OK once the server answered 200 or 206 and the body was read.
     */
    public HttpCode getStatusCode() {
        if (exception != null && response.getHttpCode() == HttpCode.STATUS_OK) {
            return HttpCode.ERROR_NET_ACCESS;
        }
        return response.getHttpCode();
    }

    public byte[] getBody() {
        return body;
    }

    public Throwable getException() {
        return exception != null ? exception : response.getException();
    }
}
