/*
 * Adapts an HTTP callback to three Kotlin functions: a parser, a result consumer and an error
 * handler. A successful response object is parsed and the parsed value is passed to onResult. An
 * error logs the code and message and passes only the message to onError. Cancellation does
 * nothing.
 */
package com.tencent.hobby.publisher.http;

import android.util.Log;

import com.tencent.hobby.publisher.datasource.ProductDataSource;
import com.tencent.renews.network.base.command.HttpCode;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpGsonDataResponse<T> implements HttpCallback {

    @NotNull
    public final Function1<Object, Unit> onError;

    @NotNull
    public final Function1<T, Unit> onResult;

    @NotNull
    public final Function1<Object, T> parseRspBody;

    /**
     * Each function must be non-null, or the Kotlin intrinsic check throws. The casts only narrow
     * the variance wildcards so the functions can be stored with exact types.
     */
    public HttpGsonDataResponse(@NotNull Function1<? super T, Unit> onResult, @NotNull Function1<Object, ? extends T> parseRspBody, @NotNull Function1<Object, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onResult, "onResult");
        Intrinsics.checkParameterIsNotNull(parseRspBody, "parseRspBody");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        this.onResult = (Function1<T, Unit>) onResult;
        this.parseRspBody = (Function1<Object, T>) parseRspBody;
        this.onError = onError;
    }

    @NotNull
    public final Function1<Object, Unit> getOnError() {
        return this.onError;
    }

    @NotNull
    public final Function1<T, Unit> getOnResult() {
        return this.onResult;
    }

    @NotNull
    public final Function1<Object, T> getParseRspBody() {
        return this.parseRspBody;
    }

    public void onHttpRecvCancelled(@Nullable HttpRequest request) {
    }

    /**
     * The status code is only logged, and onError receives only the message, which may be null.
     */
    public void onHttpRecvError(@Nullable HttpRequest request, @Nullable HttpCode retCode, @Nullable String msg) {
        Log.d(ProductDataSource.INSTANCE.getTAG(), "response error " + msg + ' ' + "retCode " + retCode);
        this.onError.invoke(msg);
    }

    public void onHttpRecvOK(@Nullable HttpRequest request, @Nullable Object result) {
        // A null result invokes neither the parser nor onResult, so the caller gets no callback at
        // all.
        if (result != null) {
            this.onResult.invoke(this.parseRspBody.invoke(result));
        }
    }
}
