/*
 * Mutable holder for one request's outcome: error code, status, source, message, key, url, error
 * text and a typed payload, each with a plain getter and setter. Subclasses such as MapResponse
 * add more fields, and CacheClient passes such responses to its typed parsers.
 */
package app.net;

import androidx.annotation.Nullable;

public class ApiResponse2<T> {

    /**
     * Three int constants, 1 to 3, that callers can compare with the status field.
     */
    public interface ResponseStatus {

        int STATUS_ONE = 1;

        int STATUS_TWO = 2;

        int STATUS_THREE = 3;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Null until setData is called with a value.
     */
    @Nullable
    public T getData() {
        return data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getError() {
        return error;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    /**
     * 错误码
     */
    public int code;

    /**
     * 通信状态
     */
    public int status;

    public String source;

    /**
     * 消息
     */
    public String message;

    /**
     * Key
     */
    public String key;

    /**
     * 请求 Url
     */
    public String url;

    /**
     * 错误描述
     */
    public String error;

    /**
     * 数据
     */
    @Nullable
    public T data;

    /**
     * Alias of getData; returns the same possibly null payload.
     */
    public T getValue() {
        return getData();
    }
}
