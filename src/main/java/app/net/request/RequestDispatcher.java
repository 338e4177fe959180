/*
 * Runs a TnRequest through its interceptor chain, executes it over HTTP with an OkHttpClient built
 * for that request, and hands the outcome to the request's callback. executeAsync chains
 * executeRequest (reading the body), parseResponse and deliverResponse, while executeSync only
 * executes and delivers. All these steps share one NetworkResponse: its builder gathers the
 * HttpCode, exception, body and parsed result, and each stage overwrites
 * request.requestRecord.retCode with a numeric report code. Every delivery path ends in
 * request.markCanceled(), whether or not a callback exists.
 */
package app.net.request;

import android.text.TextUtils;

import com.tencent.network.R;
import com.tencent.renews.network.base.command.HttpCode;

import app.common.log.Log2;
import app.common.utils.StackTraceUtils;
import app.netutil.NetLog;
import app.network.interceptor.Interceptor2;
import app.network.interceptor.RealInterceptorChain2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import client.HttpClients;
import net.braretro.MainThread;
import net.braretro.NetSystem;
import tips.toast.TipsToast2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.dns.InetAddressHolder;
import okhttp3.internal.connection.NewsIOException;
import okhttp3.internal.connection.NewsSocketConnectionException;
import okhttp3.internal.connection.NewsSocketTimeoutException;
import okhttp3.internal.connection.SelectorStateErrorException;

public class RequestDispatcher {
    public static final String LOG_TAG = "TNNetworkEngine";

    /**
     * Only forwards to dispatchCallback, and is the method deliverResponse posts to the main
     * thread.
     */
    public static void notifyCallback(final TnRequest request, final NetworkResponse networkResponse) {
        dispatchCallback(request, networkResponse);
    }

    /**
     * The callback method is chosen by HttpCode. Both cancel codes go to onCanceled with retCode
     * 10000, STATUS_OK goes to onSuccess with retCode 1, and any other code goes to onError,
     * keeping the retCode set by execution or parsing.
     */
    public static <T> void dispatchCallback(TnRequest<T> request, NetworkResponse<T> networkResponse) {
        ResponseCallback<T> callback = request.getCallback();
        // Without a callback the request is still marked canceled and retCode is left as it was.
        if (null == callback) {
            NetLog.log(2, "Request", "request %s finish dispatch", request.getHttpUrl());
            request.markCanceled();
            return;
        }
        try {
            switch (networkResponse.getHttpCode()) {
                case SYSTEM_CANCELLED:
                case USER_CANCELLED:
                    // callback cancel
                    callback.onCanceled(request, networkResponse);
                    // retCode is set only after the callback returns, so a callback that throws
                    // ends with 3001 from the catch block instead.
                    request.requestRecord.retCode = 10000;
                    break;
                case STATUS_OK:
                    // callback success
                    callback.onSuccess(request, networkResponse);
                    request.requestRecord.retCode = 1;
                    break;
                default:
                    Log2.logError("http onError", networkResponse.getMessage(), networkResponse.getException());
                    // callback error network
                    callback.onError(request, networkResponse);
                    break;
            }
        } catch (final Exception e) {
            // In debug mode a callback failure shows a toast. A RuntimeException is then thrown on
            // the main thread one second later, so the failure escapes the Runnable instead of
            // only being logged.
            if (DeviceConfig.isDebugMode()) {
                Log2.e(LOG_TAG, "网络回调时发生异常，url: " + request.getUrl() + "\n" + StackTraceUtils.getStackTraceString(e));
                TipsToast2.getInstance().showGatedTips("debug警告：网络回调时发生异常！\n请查看log：TNNetworkEngine");
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(e);
                    }
                }, 1000);
            }
            e.printStackTrace();
            NetLog.log(6, "Request", "%s in dispatch", e);
            NetLog.logError(LOG_TAG, e);
            // The callback's exception is stored on the request and the report code becomes 3001,
            // whatever branch threw.
            request.setError(e);
            request.requestRecord.retCode = 3001;
        } finally {
            NetLog.log(2, "Request", "request %s finish dispatch", request.getHttpUrl());
            // Runs after success, error, cancel and callback failure alike, so every dispatched
            // request ends marked canceled.
            request.markCanceled();
        }
    }

    public static <T> void deliverResponse(final TnRequest<T> request, final NetworkResponse<T> networkResponse) {
        // The response is applied before the callback check, so requests without a callback still
        // receive it.
        request.applyResponse(networkResponse);
        if (request.getCallback() == null) {
            NetLog.log(2, "Request", "request %s has no callback", request.getHttpUrl());
            // 没有回调则直接返回
            request.requestRecord.retCode = 10000;
            request.markCanceled();
            return;
        }

        // Requests that do not skip cache are dispatched on the calling thread. Requests that skip
        // cache are posted to the main thread and go through notifyCallback.
        if (!request.isSkipCache()) {
            dispatchCallback(request, networkResponse);
        } else {
            MainThread.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(request, networkResponse);
                }
            });
        }
    }

    /**
     * 解析数据结构,并且设置到NetworkResponse中
     *
     * @param request         网络请求
     * @param networkResponse 网络请求辅助类
     * @param <T>             实际结构
     */
    public static <T> void parseResponse(TnRequest<T> request,
                                         NetworkResponse<T> networkResponse) {

        // A request canceled before parsing is rewritten to USER_CANCELLED, so the non-OK check
        // below returns without parsing the body.
        if (request.isCanceled()) {
            networkResponse.getBuilder().setHttpCode(HttpCode.USER_CANCELLED);
            request.requestRecord.retCode = 10000;
        }

        // Any non-OK response keeps the HttpCode and retCode set during execution, and no parsing
        // happens.
        if (networkResponse.getHttpCode() != HttpCode.STATUS_OK) {
            return;
        }

        try {
            // Paired with markFinished in the finally block, so the timing is closed even when the
            // parser throws.
            request.recordStart();
            ResponseParser<T> responseParser = request.getListener();
            if (responseParser != null) {
                NetSystem.NetReporter reporter = NetSystem.getReporter();
                // Only in debug mode with a reporter present, a mock body from the reporter
                // replaces the real one before parsing. An empty mock leaves the received body in
                // place.
                if (DeviceConfig.isDebugMode() && reporter != null) {
                    String adjust = reporter.mockBody(request.getOptions());
                    if (!StringUtils.isEmpty((CharSequence) adjust)) {
                        networkResponse.getBuilder().setBody(adjust);
                    }
                }
                // When the request has no parser, nothing is set and the response stays STATUS_OK
                // with no result.
                T result = responseParser.parser(networkResponse.getBody());
                if (reporter != null) {
                    reporter.onParsed(request, result);
                }
                // A null result counts as a resolve error with retCode 3002, and the raw body is
                // kept as the record message. If that body is empty the code is refined to 3003,
                // so a blank body that parses to null reports 3003 rather than 3002.
                if (result == null) {
                    networkResponse.getBuilder()
                            .setHttpCode(HttpCode.ERROR_RESOLVE_ERROR)
                            .setErrorMsg("resolve null")
                            .setTips(NetSystem.getContext().getString(R.string.string_http_data_fail));
                    request.requestRecord.retCode = 3002;
                    request.requestRecord.message = networkResponse.getBody();
                    NetLog.log(6, "Request", "result is null");

                    if (TextUtils.isEmpty(networkResponse.getBody())) {
                        request.requestRecord.retCode = 3003;
                    }

                } else {
                    // 解析成功则设置结果
                    networkResponse.getBuilder().setResult(result);
                }
            }
        } catch (Exception e) {
            // 如果解析失败则按照异常来处理
            NetLog.log(5, "Request", "resolve fail source %s exception %s", networkResponse.getBody(), e);
            NetLog.logError(LOG_TAG, e);
            // A parser exception gives the same HttpCode as a null result and also records the
            // exception. retCode is always 3002 here, with no empty-body refinement.
            networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_RESOLVE_ERROR)
                    .setErrorMsg("resolve with exception " + e)
                    .setTips(NetSystem.getContext().getString(R.string.string_http_data_fail))
                    .setException(e);
            request.requestRecord.retCode = 3002;
        } finally {
            request.markFinished();
        }
    }

    /**
     * The interceptor chain runs first, starting at index 0. If it does not return STATUS_OK, its
     * HttpCode is mapped with mapHttpCodeToError and returned without any network call.
     */
    public static <T> NetworkResponse<T> executeRequest(TnRequest<T> tnRequest, boolean readBody) {

        if (null == tnRequest) {
            throw new NullPointerException("tnRequest cannot be null");
        }

        tnRequest.recordConnect();
        NetLog.log(2, LOG_TAG, "start priority %s request %s", tnRequest.getPriority(), tnRequest.getUrl());
        // totalRetryCount controls the loop and remainingRetryCount counts down the allowed
        // rounds. With maxRetries 3 the rounds leave 2, 1, then 0 remaining, so there are at most
        // three attempts. With maxRetries 0 or less the loop never runs, and the chain's OK
        // response is returned without any HTTP call.
        int totalRetryCount = tnRequest.getMaxRetries();
        int remainingRetryCount = totalRetryCount;
        OkHttpClient okHttpClient;
        Response response;
        NetworkResponse<T> networkResponse;
        List<Interceptor2> listeners = tnRequest.getListeners();
        // 从网络拦截器链最前面开始执行
        networkResponse = new RealInterceptorChain2<>(tnRequest, listeners, 0).proceed(tnRequest);
        if (HttpCode.STATUS_OK != networkResponse.getHttpCode()) {
            NetLog.log(5, LOG_TAG, "validation request %s failed: %s", tnRequest.getHttpUrl(), networkResponse.getHttpCode().name());
            tnRequest.requestRecord.retCode = mapHttpCodeToError(networkResponse.getHttpCode());
            return networkResponse;
        }
        boolean isRetry = false;
        while (totalRetryCount > 0) {
            remainingRetryCount--;
            // another round only follows a failure while reading the body
            totalRetryCount = 0;
            try {
                // A fresh client is built each round, so per-request interceptors, proxy, DNS and
                // timeouts apply to retries too.
                okHttpClient = buildOkHttpClient(tnRequest);
                Request okRequest = tnRequest.createRequest(isRetry);
                // The OkHttp Call is stored on the request before it executes, so it can be
                // reached from the request while in flight.
                Call call = tnRequest.httpCall = okHttpClient.newCall(okRequest);
                response = call.execute();
                networkResponse.getBuilder().setResponse(response);
                // Set before the body is read. A later body failure overwrites it in the matching
                // catch branch.
                tnRequest.requestRecord.retCode = toReportCode(response);

                if (readBody) {
                    // Restoring the counter before readBody lets a body-read failure that falls
                    // through a catch branch start another round. When readBody succeeds, the
                    // method returns right away.
                    totalRetryCount = remainingRetryCount;
                    networkResponse.readBody();
                    return networkResponse;
                } else {
                    return networkResponse;
                }
            } catch (SelectorStateErrorException selectorStateErrorException) {
                // Selector errors, protocol errors, cancellation and unexpected Throwables return
                // at once and never retry. Only the timeout, socket, NewsIOException and plain
                // IOException branches fall through to the loop condition.
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_SELECTOR_ERROR).setException(selectorStateErrorException);
                tnRequest.requestRecord.retCode = selectorStateErrorException.mReportCode;
                NetLog.log(5, LOG_TAG, "request %s with selector error %s", tnRequest.getUrl(), selectorStateErrorException.getMessage());
                return networkResponse;
            } catch (ProtocolException protolException) {
                protolException.printStackTrace();
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_NET_PROTOCOL).setException(protolException);
                tnRequest.requestRecord.retCode = 2002;
                NetLog.log(5, LOG_TAG, "request %s with unknown error %s", tnRequest.getUrl(), protolException.getMessage());
                NetLog.flush();
                return networkResponse;
            } catch (NewsSocketTimeoutException socketTimeoutException) {
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_NET_TIMEOUT).setException(socketTimeoutException);
                tnRequest.requestRecord.retCode = socketTimeoutException.mReportCode;
                // The failing socket address is kept as the record remark, as in the
                // connection-exception branch below.
                tnRequest.requestRecord.remark = socketTimeoutException.socketAddress;
                NetLog.log(5, LOG_TAG, "request %s with socketTimeOut %s", tnRequest.getUrl(), socketTimeoutException.getMessage());

            } catch (NewsSocketConnectionException socketException) {
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_SOCKET_ERROR)
                        .setException(socketException);
                tnRequest.requestRecord.retCode = socketException.mReportCode;
                tnRequest.requestRecord.remark = socketException.socketAddress;
                NetLog.log(5, LOG_TAG, "request %s with socketException %s", tnRequest.getUrl(), socketException.getMessage());
            } catch (NewsIOException newsIOException) {
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_NET_ACCESS).setException(newsIOException);
                tnRequest.requestRecord.retCode = newsIOException.mReportCode;
                tnRequest.requestRecord.message = newsIOException.getMessage();
                NetLog.log(5, LOG_TAG, "request %s with NewsIOException %s", tnRequest.getUrl(), newsIOException.getMessage());
            } catch (IOException ioe) {
                ioe.printStackTrace();

                // A request already canceled, or any InterruptedIOException other than a socket
                // timeout, counts as a user cancel with the exception cleared.
                // SocketTimeoutException extends InterruptedIOException, so it must be excluded
                // explicitly to stay an error.
                if (tnRequest.isCanceled()
                        || (ioe instanceof InterruptedIOException
                        && !(ioe instanceof SocketTimeoutException))) {
                    networkResponse.getBuilder().setHttpCode(HttpCode.USER_CANCELLED).setException((Throwable) null);
                    tnRequest.requestRecord.retCode = 10000;
                    NetLog.log(2, LOG_TAG, "request %s canceled", tnRequest.getUrl());
                    return networkResponse;
                }
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_NET_ACCESS).setException(ioe);
                tnRequest.requestRecord.retCode = 2003;
                tnRequest.requestRecord.error = ioe;
                // Only this branch sets isRetry, so createRequest(true) is used in the next round
                // only after a plain IOException.
                tnRequest.requestRecord.retried = true;
                // totalRetryCount here holds the rounds still allowed, not the number already
                // made.
                NetLog.log(2, LOG_TAG, "exception: %s retry: %s", ioe, totalRetryCount);
                isRetry = true;
            } catch (Throwable throwable) {

                throwable.printStackTrace();
                networkResponse.getBuilder().setHttpCode(HttpCode.ERROR_UNKNOWN_ERROR).setException(throwable);
                tnRequest.requestRecord.retCode = 2005;
                tnRequest.requestRecord.error = throwable;
                NetLog.log(5, LOG_TAG, "request %s with unknown error %s", tnRequest.getUrl(), throwable.getMessage());
                NetLog.logError(LOG_TAG, throwable);
                NetLog.flush();
                return networkResponse;
            }
        }
        return networkResponse;
    }

    /**
     * Translates validation failures from the interceptor chain into report codes. For example,
     * ERROR_UNKNOWN_HOST gives 1002, both cancel codes give 10000, and any code not listed gives
     * 10001.
     */
    public static int mapHttpCodeToError(HttpCode httpCode) {
        switch (httpCode) {
            case ERROR_NO_CONNECT:
                return 1001;
            case SYSTEM_CANCELLED:
            case USER_CANCELLED:
                return 10000;
            case ERROR_UNKNOWN_HOST:
                return 1002;
            case ERROR_ILLEGAL_URL:
                return 1003;
            default:
                return 10001;
        }
    }

    /**
     * Gives 2004 for a missing response and 10000 for a code of -1, the same value as a cancel.
     * HTTP 200 and 206 both give 1, and any other status passes through unchanged, so a 404
     * reports 404.
     */
    public static int toReportCode(Response response) {
        if (null == response) {
            return 2004;
        }
        if (response.code() == -1) {
            return 10000;
        }
        if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_PARTIAL) {
            return 1;
        }
        return response.code();
    }


    /**
     * Executes without reading or parsing the body, so the callback gets the raw response with no
     * parsed result.
     */
    public static <T> NetworkResponse<T> executeSync(TnRequest<T> tnRequest) {
        NetworkResponse<T> rst = executeRequest(tnRequest, false);
        deliverResponse(tnRequest, rst);
        return rst;
    }

    /**
     * Reads the body during execution, and parseResponse may turn an OK response into a resolve
     * error before it is delivered.
     */
    public static <T> NetworkResponse<T> executeAsync(TnRequest<T> tnRequest) {
        NetworkResponse<T> rst = executeRequest(tnRequest, true);
        parseResponse(tnRequest, rst);
        deliverResponse(tnRequest, rst);
        return rst;
    }


    /**
     * 构造Okhttpclient
     */
    public static <T> OkHttpClient buildOkHttpClient(TnRequest<T> tnRequest) throws IOException {
        // newBuilder copies the shared default client's settings, so changes made here affect only
        // this request's client.
        OkHttpClient.Builder builder = HttpClients.getDefaultClient().newBuilder();
        if (!tnRequest.getInterceptors().isEmpty()) {
            for (Interceptor interceptor : tnRequest.getInterceptors()) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (tnRequest.getProxy() != null) {
            builder.proxy(tnRequest.getProxy());
        }
        if (tnRequest.getDns() != null) {
            builder.dns(toOkHttpDns(tnRequest.getDns()));
        }
        // 调整下okhttp的超时时间配置
        if (tnRequest.getBackoff() > 0) {
            builder.connectTimeout(tnRequest.getBackoff(), TimeUnit.MILLISECONDS);
        }
        if (tnRequest.getMaxAge() > 0) {
            builder.readTimeout(tnRequest.getMaxAge(), TimeUnit.MILLISECONDS);
        }
        if (tnRequest.getDeadline() > 0) {
            builder.writeTimeout(tnRequest.getDeadline(), TimeUnit.MILLISECONDS);
        }
        // Redirects are followed only when the request's debug flag is set.
        builder.followRedirects(tnRequest.isDebugEnabled());
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    /**
     * Adapts a request's own Dns, which fills a set of InetAddressHolder, to the Dns OkHttp asks.
     * An empty answer is an unknown host.
     */
    public static okhttp3.Dns toOkHttpDns(final okhttp3.dns.Dns dns) {
        return new okhttp3.Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                // A LinkedHashSet keeps the order the request's Dns adds addresses in and drops
                // duplicate holders before they are copied into the list OkHttp uses.
                Set<InetAddressHolder> holders = new LinkedHashSet<>();
                dns.lookup(hostname, holders);
                List<InetAddress> addresses = new ArrayList<>();
                for (InetAddressHolder holder : holders) {
                    addresses.add(holder.getInetAddres());
                }
                if (addresses.isEmpty()) {
                    throw new UnknownHostException(hostname);
                }
                return addresses;
            }
        };
    }

    /**
     * Turns the request into a TnRequest and runs it (TaskDispatcher.submitRequest).
     */
    public static TnRequest submitRequest(HttpRequest request, HttpCallback callback) {
        return app.thread.TaskDispatcher.submitRequest(request, callback);
    }
}
