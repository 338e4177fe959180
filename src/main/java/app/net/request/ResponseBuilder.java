/*
 * Collects one request's outcome, and build() wraps it in a NetworkResponse that shares this
 * builder rather than copying it. setResponse classifies the raw OkHttp response into an HttpCode
 * and, on failure, fills in the message, exception and user-facing text. readBody then pulls the
 * body text only for a successful response. The setters chain and store values, and the alias
 * setters forward to them.
 */
package app.net.request;

import com.tencent.network.R;
import com.tencent.renews.network.base.command.HttpCode;

import net.braretro.NetSystem;

import java.io.IOException;

import okhttp3.Response;

public class ResponseBuilder<T> {
    public static final String TAG = "TNResponseBuilder";
    public T data;
    public Response rawResponse;
    public Throwable exception;
    public String message;
    public String body;
    public TnRequest request;
    public HttpCode httpCode;
    @Deprecated
    public String legacyMessage;

    public ResponseBuilder() {
    }

    public ResponseBuilder(TnRequest<T> request) {
        this.request = request;
    }

    public ResponseBuilder<T> setHttpCode(HttpCode httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    /**
     * Reads at most once: a body that is already set, by setBody or an earlier call, is kept. The
     * STATUS_OK check also means rawResponse is non-null, since setResponse sets that code only
     * for a 200 or 206 answer.
     */
    public void readBody() throws IOException {
        if (this.body == null && this.httpCode == HttpCode.STATUS_OK) {
            this.body = this.rawResponse.body().string();
        }
    }

    @Deprecated
    public ResponseBuilder<T> setLegacyMessage(String legacyMessage) {
        this.legacyMessage = legacyMessage;
        return this;
    }

    public ResponseBuilder<T> setResponse(Response response) {
        this.rawResponse = response;
        if (response != null) {
            // Both 200 and 206 (a partial, ranged answer) count as success. For example, a 404
            // leads to ERROR_RESPONSE_ERROR with the message "okResponse.code 404".
            if (response.code() != 200 && response.code() != 206) {
                // A -1 code is taken as a user cancellation, and no exception or message is set.
                if (response.code() == -1) {
                    this.setHttpCode(HttpCode.USER_CANCELLED);

                } else {
                    this.setHttpCode(HttpCode.ERROR_RESPONSE_ERROR);
                    this.setException(new IOException(NetSystem.getContext().getString(R.string.string_http_service_error)));
                    this.setMessage("okResponse.code " + response.code());
                    this.setLegacyMessage(NetSystem.getContext().getString(R.string.string_http_service_error));
                }
            } else {
                this.setHttpCode(HttpCode.STATUS_OK);
            }
        } else {

            // A null response means no answer arrived. Unlike an error code, this branch sets no
            // exception, so getException keeps whatever it held before.
            this.setHttpCode(HttpCode.ERROR_NET_ACCESS);
            this.setMessage("okResponse process error");
            this.setLegacyMessage(NetSystem.getContext().getString(R.string.string_http_service_error));
        }


        return this;
    }

    public ResponseBuilder<T> setBody(String body) {
        this.body = body;
        return this;
    }

    public ResponseBuilder<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public NetworkResponse<T> build() {
        return new NetworkResponse<>(this);
    }


    public ResponseBuilder<T> setData(T data) {
        this.data = data;
        return this;
    }

    public ResponseBuilder<T> setException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    /**
     * The error message (setMessage).
     */
    public ResponseBuilder<T> setErrorMsg(String message) {
        return setMessage(message);
    }

    /**
     * The message shown to the user (setLegacyMessage).
     */
    public ResponseBuilder<T> setTips(String tips) {
        return setLegacyMessage(tips);
    }

    /**
     * The parsed result of the answer (setData).
     */
    public ResponseBuilder<T> setResult(T data) {
        return setData(data);
    }
}
