/*
 * Wraps a ResponseBuilder as a read-only view of one request's outcome. Every getter reads the
 * builder's fields at call time, so later changes to the builder show through. Values from the raw
 * OkHttp response fall back when it is absent: -1 for the status code, 0 for the content length,
 * and null for headers, type, bytes and stream. Status, body text, parsed data and error come from
 * whatever ResponseBuilder.setResponse and the parser stored there.
 */
package app.net.request;

import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class NetworkResponse<R> {
    public ResponseBuilder<R> builder;

    public NetworkResponse(@NonNull ResponseBuilder<R> builder) {
        this.builder = builder;
    }

    public String getHeader(String name) {
        return this.builder.rawResponse != null ? this.builder.rawResponse.header(name) : null;
    }

    public void readBody() throws IOException {
        this.builder.readBody();
    }

    public ResponseBuilder<R> getBuilder() {
        return this.builder;
    }

    /**
     * OkHttp reports -1 for an unknown length, so callers may see -1 as well as the 0 used when
     * there is no body.
     */
    public long getContentLength() {
        return this.builder.rawResponse != null && this.builder.rawResponse.body() != null ? this.builder.rawResponse.body().contentLength() : 0L;
    }

    public MediaType getContentType() {
        return this.builder.rawResponse != null && this.builder.rawResponse.body() != null ? this.builder.rawResponse.body().contentType() : null;
    }

    public Throwable getException() {
        return this.builder.exception;
    }

    public String getMessage() {
        return this.builder.message;
    }

    public int getStatusCode() {
        return this.builder.rawResponse != null ? this.builder.rawResponse.code() : -1;
    }

    public String getBody() {
        return this.builder.body;
    }

    public TnRequest getRequest() {
        return this.builder.request;
    }


    public R getData() {
        return this.builder.data;
    }

    /**
     * An OkHttp body can be read only once, so use just one of readBody, getBytes or getByteStream
     * per response.
     */
    public byte[] getBytes() throws IOException {
        return this.builder.rawResponse != null && this.builder.rawResponse.body() != null ? this.builder.rawResponse.body().bytes() : null;
    }

    public InputStream getByteStream() {
        return this.builder.rawResponse != null && this.builder.rawResponse.body() != null ? this.builder.rawResponse.body().byteStream() : null;
    }

    @Deprecated
    public String getLegacyInfo() {
        return this.builder.legacyMessage;
    }

    public HttpCode getHttpCode() {
        return this.builder.httpCode;
    }

    public Map<String, List<String>> getHeaders() {
        return this.builder.rawResponse != null ? this.builder.rawResponse.headers().toMultimap() : null;
    }

    /**
     * Closes the raw response and its body; does nothing when there is none.
     */
    public void close() {
        if (this.builder.rawResponse != null) {
            this.builder.rawResponse.close();
        }

    }

    /**
     * The HTTP status code of the answer; -1 when none came.
     */
    public int getResponseCode() {
        return getStatusCode();
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public R getResult() {
        return getData();
    }
}
