package com.tencent.hobby.publisher.http;

import android.util.Log;

import com.tencent.hobby.publisher.datasource.ProductDataSource;
import com.tencent.renews.network.base.command.HttpCode;
import com.tencent.renews.network.base.command.HttpDataRequest;
import com.tencent.renews.network.base.command.HttpDataResponse;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002BC\u0012\u0012\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\u00050\u0004\u0012\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00028\u00000\u0004\u0012\u0014\u0010\b\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0007\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\u000e\u001a\u00020\u00052\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J&\u0010\u0011\u001a\u00020\u00052\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\u001c\u0010\u0016\u001a\u00020\u00052\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0017\u001a\u0004\u0018\u00010\u0007H\u0016R\u001f\u0010\b\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0007\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u001d\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u000bR\u001d\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00028\u00000\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000b\u00a8\u0006\u0018", d2 = {"Lcom/tencent/hobby/publisher/http/HttpGsonDataResponse;", "T", "Lcom/tencent/renews/network/base/command/HttpDataResponse;", "onResult", "Lkotlin/Function1;", "", "parseRspBody", "", "onError", "(Lkotlin/jvm/functions/Function1;Lkotlin/jvm/functions/Function1;Lkotlin/jvm/functions/Function1;)V", "getOnError", "()Lkotlin/jvm/functions/Function1;", "getOnResult", "getParseRspBody", "onHttpRecvCancelled", "request", "Lcom/tencent/renews/network/base/command/HttpDataRequest;", "onHttpRecvError", "retCode", "Lcom/tencent/renews/network/base/command/HttpCode;", "msg", "", "onHttpRecvOK", "result", "publisher_release"}, k = 1, mv = {1, 1, 16})
public final class HttpGsonDataResponse<T> implements HttpDataResponse {

    @NotNull
    public final Function1<Object, Unit> onError;

    @NotNull
    public final Function1<T, Unit> onResult;

    @NotNull
    public final Function1<Object, T> parseRspBody;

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

    public void onHttpRecvCancelled(@Nullable HttpDataRequest request) {
    }

    public void onHttpRecvError(@Nullable HttpDataRequest request, @Nullable HttpCode retCode, @Nullable String msg) {
        Log.d(ProductDataSource.INSTANCE.getTAG(), "response error " + msg + ' ' + "retCode " + retCode);
        this.onError.invoke(msg);
    }

    public void onHttpRecvOK(@Nullable HttpDataRequest request, @Nullable Object result) {
        if (result != null) {
            this.onResult.invoke(this.parseRspBody.invoke(result));
        }
    }
}
