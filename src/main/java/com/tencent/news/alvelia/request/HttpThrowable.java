/*
 * Carries a failed HTTP request, its status code and an error message as a throwable, with setters
 * to fill in or replace any of them after creation.
 */
package com.tencent.news.alvelia.request;

import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpRequest;

public class HttpThrowable extends Throwable{

    public HttpRequest mRequest;
    public HttpCode mHttpCode;
    public String mErrorMsg;

    public HttpThrowable(HttpRequest request, HttpCode httpCode, String msg) {
        // No message or cause reaches Throwable, so getMessage returns null and the details exist
        // only in the fields.
        super();
        this.mRequest = request;
        this.mHttpCode = httpCode;
        this.mErrorMsg = msg;
    }

    @Override
    public String toString() {
        // A null request prints a placeholder in place of a url.
        return "HttpThrowable{" +
                "mRequest=" + (mRequest != null ? mRequest.getUrl() : "reqeuest is null") +
                ", mHttpCode=" + mHttpCode +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }

    public void setRequest(HttpRequest request) {
        this.mRequest = request;
    }

    public HttpCode getHttpCode() {
        return mHttpCode;
    }

    public HttpRequest getRequest() {
        return mRequest;
    }

    public void setHttpCode(HttpCode httpCode) {
        mHttpCode = httpCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }
}
