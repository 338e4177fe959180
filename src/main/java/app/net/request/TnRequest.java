/*
 * Wraps an OkHttp request for this app. A builder subclass (GET, PUT, DELETE, POST or multipart)
 * collects options and makes a TnRequest through newRequest. The TnRequest's constructor settles
 * the priority, copies interceptors and listeners, and creates a RequestRecord for timing data.
 * execute submits the request to MainThread by priority, and executeSync runs it on the calling
 * thread; both hand it to RequestDispatcher. createRequest turns the shared builder into an
 * okhttp3.Request: headers are added first, then the subclass sets the method and body.
 * Cancellation uses the builder's silent flag and this object's canceled flag, and finish reports
 * the record and tells the bound CachedResponse.
 */
package app.net.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.common.log.Log2;
import net.braretro.MainThread;
import net.braretro.NetGlobals;
import net.braretro.NetSystem;
import app.network.interceptor.Interceptor2;
import app.network.progress.ProgressCallback;
import app.network.progress.ProgressListener;
import app.network.progress.ProgressRequestBody;
import app.network.progress.ProgressResponseBody;
import app.netutil.NetLog;
import net.obmebex.RequestRecord;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import okhttp3.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.dns.Dns;

import org.json.JSONObject;

/**
 * R is the type of the parsed answer. The TnRequest keeps a reference to the builder that made it,
 * not a copy, so an option set through either one is seen by both.
 */
public class TnRequest<R> implements CancelableRequest {
    public static final String TAG = "TNRequest";
    /**
     * 真实的请求对象
     */
    public okhttp3.Request httpRequest;

    /**
     * 请求选项实例对象。
     */
    public BaseRequestBuilder<R> options;

    /**
     * 请求使用的拦截器
     */
    public List<Interceptor> interceptors = new ArrayList<>();

    /**
     * 请求使用的监听器
     */
    public List<Interceptor2> addInterceptor = new ArrayList<>();

    /**
     * 请求结束后置为 true，此后 doCancel 不再生效
     */
    public boolean canceled;

    /**
     * 真实的网络请求对象引用
     */
    public Future networkRequest;

    /**
     * The OkHttp call in flight, so that doCancel can cancel it.
     */
    public Call httpCall;

    /**
     * Whether enqueue sends the request on the network pool (see setAsync).
     */
    public boolean async;
    /**
     * 真实的网络请求线程引用
     */
    public Thread welterTask;

    /**
     * 执行情况
     */
    public RequestRecord metrics;

    /**
     * The same record under the name the request dispatcher reads it by.
     */
    public RequestRecord requestRecord;

    /**
     * applyOptions runs first because it may replace a retryCount of -1, and RequestRecord is then
     * created with the resolved value.
     */
    public TnRequest(@NonNull BaseRequestBuilder<R> m) {
        applyOptions(m);
        this.options = m;
        this.metrics = new RequestRecord(this, m.retryCount);
        // metrics and requestRecord point to one RequestRecord, so a change made through either
        // name shows in both.
        this.requestRecord = metrics;
    }

    /**
     * Each factory returns a new builder for the URL; a TnRequest itself comes only from that
     * builder's newRequest.
     */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> MultipartRequest<T> multipart(String url) {
        return new MultipartRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public List<Interceptor2> getListeners() {
        return addInterceptor;
    }

    public ResponseCallback<R> getCallback() {
        return options.responseCallback;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Dns getDns() {
        return getOptions().dns;
    }

    public Proxy getProxy() {
        return getOptions().proxy;
    }

    /**
     * Returns the builder's retryDelay value.
     */
    public long getTimeout() {
        return options.retryDelay;
    }

    /**
     * elapsedRealtime counts milliseconds since boot and does not move when the wall clock is
     * changed, so differences between these marks stay valid.
     */
    public void markConnectStart() {
        metrics.connectStartTime = SystemClock.elapsedRealtime();
    }

    public void markRequestStart() {
        metrics.startTime = SystemClock.elapsedRealtime();
    }

    public void execute() {
        // The Future is kept so that doCancel and setPriority can cancel the queued task.
        // getPriority, which is the builder's retryCount, decides its place in the queue.
        networkRequest = MainThread.submitTask(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task starts, so a request cancelled while it waited in
                // the queue does no network work.
                if (isCanceled()) {
                    return;
                }
                BaseRequestBuilder options = optionsOf(TnRequest.this);
                // Turning on caching or setting a result handler sends the request through
                // executeAsync; otherwise it goes through executeSync. executeSync below uses the
                // same rule.
                if (options.cacheEnabled || options.resultHandler != null) {
                    RequestDispatcher.executeAsync(TnRequest.this);
                }
                else {
                    RequestDispatcher.executeSync(TnRequest.this);
                }
            }
        }, getPriority());

        // Binding happens on the caller's thread after submission, so the task may already be
        // running when the handler learns of it.
        bindToHandler();
    }

    public String getKey() {
        return options.traceId;
    }

    public String getUrl() {
        return options.httpUrl.url().toString();
    }

    /**
     * 该请求是否可以重发。
     */
    public boolean isRetryable() {
        // Returns the builder's skipCache flag.
        return options.skipCache;
    }

    public void markFinished() {
        // Stores the current time in dnsStartTime, then the time since connectStartTime in
        // parserCost. For example, a connect start at 1000 ms and a call at 1250 ms give a
        // parserCost of 250.
        metrics.dnsStartTime = SystemClock.elapsedRealtime();
        metrics.parserCost = metrics.dnsStartTime - metrics.connectStartTime;
    }


    public static BaseRequestBuilder optionsOf(TnRequest t) {
        return t.options;
    }

    /**
     * Blocks the calling thread until the dispatcher returns, and returns its response.
     */
    public NetworkResponse<R> executeSync() {
        try {
            this.bindToHandler();
            // Recording the running thread lets doCancel interrupt this call when no Future
            // exists.
            welterTask = Thread.currentThread();
            if (options.cacheEnabled || options.resultHandler != null) {
                return RequestDispatcher.executeAsync(this);
            }
            return RequestDispatcher.executeSync(this);
        }
        finally {
            // Cleared in finally, so the thread reference is dropped even when the dispatcher
            // throws.
            welterTask = null;
        }
    }

    public boolean isStreaming() {
        return options.keepAlive;
    }

    /**
     * Reads the builder's silent flag, which doCancel sets. The canceled field is a separate flag
     * that finish sets.
     */
    public boolean isCanceled() {
        return options.silent;
    }

    /**
     * 标记请求已结束：上报监控信息并通知 handler。
     */
    public void finish() {
        // canceled is set before reporting, so any later doCancel returns early. The record is
        // collected before the handler is told.
        canceled = true;
        RequestRecord.collect(metrics);
        notifyFinished();
    }

    public void setError(Exception e) {
        metrics.error = e;
    }

    /**
     * 是否允许获取过期缓存
     */
    public boolean isCacheEnabled() {
        // Reads allowLongBack, not the cacheEnabled flag that execute routes on.
        return options.allowLongBack;
    }

    public boolean isForeground() {
        return options.forceRefresh;
    }

    /**
     * 没有监控信息时返回 -1。
     */
    public long getCostTime() {
        // metrics is filled in by the constructor, so -1 comes back only when the public field has
        // been set to null.
        if (getMetrics() != null) {
            return getMetrics().getCostTime();
        }
        return -1L;
    }

    /**
     * A request for an image file, told by the extension of the URL's last path segment.
     */
    public boolean isImageRequest() {
        HttpUrl url = getHttpUrl();
        if (url == null || url.pathSegments().isEmpty()) {
            return false;
        }
        String name = url.pathSegments().get(url.pathSegments().size() - 1).toLowerCase(java.util.Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
            || name.endsWith(".gif") || name.endsWith(".webp");
    }

    public boolean isDebugEnabled() {
        return options.followRedirects;
    }

    /**
     * Each getter from here down to getExtra returns one builder field, and the getter's name may
     * not match that field. getPriority reads retryCount, getBackoff reads connectTimeout,
     * getDeadline reads writeTimeout, getMaxAge reads readTimeout, isFollowRedirects reads
     * verbose, and isSkipCache reads ignoreCache.
     */
    public int getRetryTimes() {
        return options.retryTimes;
    }

    public int getPriority() {
        // The same value was given to MainThread.submitTask and to the RequestRecord constructor.
        return options.retryCount;
    }

    public long getBackoff() {
        return options.connectTimeout;
    }

    public long getDeadline() {
        return options.writeTimeout;
    }

    public long getMaxAge() {
        return options.readTimeout;
    }

    public boolean isFollowRedirects() {
        return options.verbose;
    }

    public HttpUrl getHttpUrl() {
        return options.httpUrl;
    }

    public boolean isSkipCache() {
        return options.ignoreCache;
    }

    public Object getTag() {
        return options.userData;
    }

    public Object getExtra() {
        return options.extra;
    }

    public void markRequestEnd() {
        metrics.markRequestEnd();
    }

    /**
     * 获取自定义的任务执行结果的解析回调。
     */
    public ResponseParser<R> getListener() {
        // When this is non-null, execute and executeSync pass the request to
        // RequestDispatcher.executeAsync.
        return options.resultHandler;
    }

    /**
     * 获取任务请求结果相关的监控信息
     */
    public RequestRecord getMetrics() {
        return metrics;
    }

    /**
     * 实现cancel接口。
     */
    @Override
    public void cancel() {
        doCancel();
    }

    public void notifyFinished() {
        // A handler exists only when the builder has a responseCache, and a null result from its
        // get() is skipped as well.
        CachedResponse h = getHandler();
        if (h != null) {
            h.finishTask(this);
        }
    }

    public CachedResponse getHandler() {
        if (options.responseCache != null) {
            return options.responseCache.get();
        }
        return null;
    }

    public BaseRequestBuilder<R> getOptions() {
        return options;
    }

    /**
     * 获取 Future 实例对象。
     * 如果使用异步接口执行请求的话，通过该 Future 可以实现对任务的取消。
     */
    @Deprecated
    public Future getFuture() {
        // Stays null until execute has run; a request run only through executeSync never sets it.
        return networkRequest;
    }

    public void applyResponse(NetworkResponse<R> result) {
        // Copies the HTTP code, exception and body into the record, then stamps the end time.
        metrics.state = result.getHttpCode();
        metrics.error = result.getException();
        metrics.jsonBody = result.getBody();
        metrics.markRequestEnd();
    }

    /**
     * 转换成系统 okhttp 对象。
     */
    public Request createRequest(boolean retry) {
        // The result is kept in httpRequest; the call made from it is kept in httpCall so that a
        // later doCancel can cancel it in flight. Headers are added before the subclass chooses
        // the method and builds. The record rides along as the request's RequestRecord tag.
        getMetrics().url = getHttpUrl();
        // The URL comes from options.buildUrl(), while the record keeps getHttpUrl(). The plain
        // tag stores userData, and the typed tag lets code holding the okhttp3.Request look up the
        // record with request.tag(RequestRecord.class).
        Request.Builder builder = new Request.Builder()
            .url(options.buildUrl())
            .tag(options.userData)
            .tag(RequestRecord.class, metrics);

        addHeaders(builder);
        // The request is stored as well as returned, so each call replaces the one kept from an
        // earlier call.
        return httpRequest = options.createRequest(builder);
    }

    /**
     * A request with no responseCache on its builder binds to nothing.
     */
    public void bindToHandler() {
        CachedResponse handler = getHandler();
        if (handler != null) {
            handler.bindTask(this);
        }
    }

    /**
     * 取消当前请求的实现方法。
     */
    public void doCancel() {
        BaseRequestBuilder<R> m = options;
        // The early return makes a second cancel, or a cancel after finish, do nothing.
        if (m.silent || canceled) {
            return;
        }
        // silent is set before anything is cancelled, so a queued runnable that starts now sees
        // isCanceled and stops.
        m.silent = true;
        // task 已经被执行
        if (httpCall != null) {
            // Any OkHttp call already stored is cancelled first, whichever way the request was
            // started.
            httpCall.cancel();
        }

        // 请求已经提交到线程池了
        if (networkRequest != null) {
            // cancel(true) interrupts the pool thread if the task is running. Because of the else
            // branch, a thread stored in welterTask is interrupted only when no Future exists.
            networkRequest.cancel(true);
        }
        else if (welterTask != null) {
            // 同步请求
            try {
                welterTask.interrupt();
            }
            finally {
                // The reference is cleared even if interrupt throws, so a later cancel cannot
                // reach a thread that may be running other work.
                welterTask = null;
            }
        }
        NetLog.log(Log.DEBUG, "TNRequest Cancel", getUrl());
    }

    /**
     * Frees the connection of a call whose answer is no longer read: the OkHttp call, when one was
     * made, is cancelled.
     */
    public void release() {
        // Unlike doCancel, this leaves the silent and canceled flags untouched and does not touch
        // the Future or the thread.
        if (httpCall != null) {
            httpCall.cancel();
        }
    }

    /**
     * Sends the request on the network pool (execute).
     */
    public void start() {
        execute();
    }

    /**
     * The builder this request was made from, to change and make the request anew.
     */
    public BaseRequestBuilder<R> build() {
        // Returns the same builder object, so changes made to it also reach this request.
        return options;
    }

    /**
     * The answer is not taken from the response cache.
     */
    public TnRequest<R> noCache() {
        // This takes the request off the executeAsync route unless a result handler is set.
        options.setCacheEnabled(false);
        return this;
    }

    /**
     * An async request is sent on the network pool by enqueue; otherwise enqueue sends it on the
     * calling thread.
     */
    public TnRequest<R> setAsync(boolean async) {
        // async starts out false, so enqueue blocks the caller unless this is called with true.
        this.async = async;
        return this;
    }

    public TnRequest<R> listener(ResponseCallback<R> callback) {
        options.responseCallback = callback;
        return this;
    }

    /**
     * The response from executeSync is dropped here; use executeSync directly to get it.
     */
    public void enqueue() {
        if (async) {
            execute();
        } else {
            executeSync();
        }
    }

    /**
     * Passing the current value returns at once. Otherwise the new value is stored on the builder
     * and in the record's type field.
     */
    public int setPriority(int priority) {
        BaseRequestBuilder m = getOptions();
        if (priority == m.retryCount) {
            return priority;
        }
        m.retryCount = priority;
        metrics.type = priority;
        if (networkRequest != null && !networkRequest.isDone()) {
            // 上一个任务还没执行完毕，按新的优先级重新提交。
            if (networkRequest.cancel(false)) {
                execute();
            }
        }
        // Returns the priority now stored on the builder.
        return m.retryCount;
    }

    private void applyOptions(BaseRequestBuilder<R> m) {
        // -1 means no priority was set. A provider policy chooses one from the URL when present;
        // otherwise 15 is used.
        if (m.retryCount == -1) {
            NetSystem.ProviderPolicy routePolicy = NetSystem.getProviderPolicy();
            if (routePolicy != null) {
                m.retryCount = routePolicy.getPolicyPriority(m.httpUrl.toString());
            }
            else {
                m.retryCount = 15;
            }
        }

        // The elements are copied into this request's own list, so interceptors added to the
        // builder later do not reach a request that already exists.
        this.interceptors.addAll(m.interceptors);
        final ProgressListener progressListener = m.cachePolicy;
        // This runs after the interceptor copy, so the progress interceptor is added to this
        // request only and comes after the builder's interceptors.
        if (progressListener != null) { // 添加进度的拦截器
            this.interceptors.add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The response is wrapped after chain.proceed returns, so the listener sees
                    // the body as it is read, not the headers stage.
                    final Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
                }
            });
        }
        // The builder's requestPlugins come first, then the global listeners from NetSystem.
        this.addInterceptor.addAll(m.requestPlugins);
        this.addInterceptor.addAll(NetSystem.getRequestListeners());
    }

    private void addHeaders(Request.Builder builder) {
        Map<String, String> headers = options.headers;
        // A null or empty map adds no headers. addHeader adds a value next to any already there,
        // and entries with a null key or value are skipped.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : options.headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static class GetRequest<T> extends BaseRequestBuilder<T> {
        public GetRequest(String url) {
            super(url);
        }

        @Override
        public Request createRequest(Request.Builder builder) {
            return builder.get().build();
        }

        @Override
        public TnRequest<T> newRequest() {
            // Each call makes a new TnRequest over this same builder and replaces the one stored
            // in currentRequest.
            return currentRequest = new TnRequest<>(this);
        }

        public GetRequest(String url, boolean flag) {
            super(url, flag);
        }

        @Override
        public String getPath() {
            // Returns the HTTP method name for this builder.
            return "GET";
        }
    }

    /**
     * A GET request, set up step by step before newRequest.
     */
    public static class Builder<T> extends GetRequest<T> {
        public Builder(String url) {
            super(url);
        }
    }

    public static class PutRequest<T> extends BaseRequestBuilder<T> {
        public PutRequest(String url) {
            super(url);
        }

        @Override
        public Request createRequest(Request.Builder builder) {
            // OkHttp needs a body for PUT, so an empty form body is sent and no builder params are
            // used.
            return builder.put(new FormBody.Builder().build()).build();
        }

        @Override
        public TnRequest<T> newRequest() {
            return currentRequest = new TnRequest<>(this);
        }

        @Override
        public String getPath() {
            return "PUT";
        }
    }

    public static class DeleteRequest<T> extends BaseRequestBuilder<T> {
        public DeleteRequest(String url) {
            super(url);
        }

        @Override
        public Request createRequest(Request.Builder builder) {
            return builder.delete().build();
        }

        @Override
        public TnRequest<T> newRequest() {
            return currentRequest = new TnRequest<>(this);
        }

        @Override
        public String getPath() {
            return "DELETE";
        }
    }

    public static class PostRequest<T> extends BaseRequestBuilder<T> {

        /**
         * A LinkedHashMap keeps the order in which params were added, so body fields are sent in
         * that order.
         */
        public Map<String, String> params = new LinkedHashMap<>();
        public boolean json = false;
        public RequestBody body;

        public PostRequest(String url) {
            super(url);
        }

        public PostRequest<T> addEmptyParam(@NonNull String key, String value) {
            if (key != null && TextUtils.isEmpty(value)) {
                return this;
            }
            return this;
        }

        public PostRequest<T> addParam(@NonNull String key, String value) {
            // The default filter turns away a key that is already present, so the first value
            // wins. For example, adding a=1 and then a=2 leaves a=1. An empty value is dropped as
            // well.
            return addParamChecked(key, value, getParamFilter());
        }

        /**
         * A number param, sent as its decimal text.
         */
        public PostRequest<T> addParam(@NonNull String key, int value) {
            // For example, 42 becomes "42" and -1 becomes "-1".
            return addParam(key, String.valueOf(value));
        }

        public PostRequest<T> setJson(boolean json) {
            this.json = json;
            return this;
        }

        public RequestBody createFormBody() {
            // Builds an application/x-www-form-urlencoded body. A null map or an entry with a null
            // key or value adds nothing.
            FormBody.Builder builder = new FormBody.Builder();
            // 将params中的请求参数添加到Builder对象中
            if (params != null && params.entrySet() != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return builder.build();
        }

        /**
         * The params as multipart/form-data parts, for a request set to multipart.
         */
        public RequestBody createMultipartBody() {
            // Each param becomes its own form-data part.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }

        private RequestBody createJsonBody() {
            String json = "";

            try {
                // JSONObject(Map) writes each value as a JSON string, so an int added through
                // addParam(key, int) goes out as "42", not 42. For example, params {a:"1"} become
                // {"a":"1"}.
                JSONObject bodyObject = new JSONObject(params);
                json = bodyObject.toString();
            }
            catch (Throwable e) {
                Log2.e2(TAG, "create json body error: " + e.getMessage());
            }
            // When building the JSON fails, the error is logged and an empty body is sent. OkHttp
            // encodes a String body as UTF-8 when the media type names no charset.
            return RequestBody.create(MediaType.parse("application/json"), json);
        }

        @Override
        public Request createRequest(Request.Builder builder) {
            // The body is built once and kept, so later builds, such as a retry, reuse it and
            // params added after the first build are not sent. JSON wins over the other choices. A
            // multipart request with no params gets an empty form body.
            if (body == null) {
                body = json ? createJsonBody() : multipart && !params.isEmpty() ? createMultipartBody() : createFormBody();
            }

            // The progress wrapper is made fresh for each build and the kept body stays unwrapped,
            // so wrappers do not pile up across builds.
            RequestBody sent = body;
            ProgressCallback hook = this.requestHook;
            if (hook != null) {
                sent = new ProgressRequestBody(body, hook);
            }
            return builder.post(sent).build();
        }

        /**
         * 在默认过滤器的基础上，拒绝已经存在的 key。
         */
        public ParamFilter paramFilter2 = new ParamFilter() {
            @Override
            public boolean accept(String key, String value) {
                // A param is accepted only if the base class's filter accepts it and its key is
                // not yet in params.
                return getFilter(PostRequest.this).accept(key, value)
                    && !params.containsKey(key);
            }
        };

        @Override
        public ParamFilter getParamFilter() {
            return paramFilter2;
        }

        public PostRequest<T> addParams(Map<String, String> paramz) {
            // The filter is applied here, so existing keys keep their values.
            return addParamsWithFilter(paramz, getParamFilter());
        }

        @Override
        public PostRequest<T> addBodyParams(String key, String value) {
            this.addParam(key, value);
            return this;
        }

        @Override
        public PostRequest<T> addBodyParams(Map<String, String> paramz) {
            // No filter is used here, so a key already present is overwritten and the base filter
            // is skipped. Empty values are still dropped.
            return addParamsWithFilter(paramz, null);
        }

        public PostRequest<T> addParamChecked(@NonNull String key, String value, ParamFilter filter) {
            // A key is stored only when it is non-null, its value is non-empty, and the filter, if
            // any, accepts it. put replaces a value only when the filter lets the key through.
            if (key != null && !TextUtils.isEmpty(value) && (filter == null || filter.accept(key, value))) {
                params.put(key, value);
            }
            return this;
        }

        public PostRequest<T> addParamsWithFilter(Map<String, String> paramz, ParamFilter filter) {
            if (paramz != null) {
                for (Map.Entry<String, String> entry : paramz.entrySet()) {
                    if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                        addParamChecked(entry.getKey(), entry.getValue(), filter);
                    }
                }
            }

            return this;
        }

        public PostRequest<T> setBody(RequestBody body) {
            // A body set here is used as it is; params, json and multipart no longer shape the
            // request.
            this.body = body;
            return this;
        }

        @Override
        public TnRequest<T> newRequest() {
            return currentRequest = new TnRequest<>(this);
        }

        @Override
        public String getPath() {
            return "POST";
        }

        public static ParamFilter getFilter(PostRequest r) {
            // Reads the paramFilter field of the base builder.
            return r.paramFilter;
        }
    }

    public static class MultipartRequest<T> extends PostRequest<T> {

        /**
         * Each list has a fixed media type. The body sends the params first, then files, audio,
         * images and ready-made parts, in that order.
         */
        public List<Pair<String, File>> files = new ArrayList<Pair<String, File>>();
        public List<Pair<String, File>> imageFiles = new ArrayList<Pair<String, File>>();
        public List<Pair<String, File>> audioFiles = new ArrayList<Pair<String, File>>();
        public List<MultipartBody.Part> parts = new ArrayList<>();

        public MultipartRequest(String url) {
            super(url);
        }

        public MultipartRequest<T> addFile(String key, File file) {
            this.files.add(Pair.create(key, file));
            return this;
        }

        /**
         * A file part, sent as octet-stream like addFile.
         */
        public MultipartRequest<T> addField(String key, File file) {
            // Adds to the same list as addFile.
            return addFile(key, file);
        }

        public MultipartRequest<T> addImage(String key, File file) {
            this.imageFiles.add(Pair.create(key, file));
            return this;
        }

        public MultipartRequest<T> addAudio(String key, File file) {
            this.audioFiles.add(Pair.create(key, file));
            return this;
        }

        public MultipartRequest<T> addPart(MultipartBody.Part part) {
            this.parts.add(part);
            return this;
        }

        @Override
        public Request createRequest(Request.Builder builder) {
            // Without a global key, MultipartBody.Builder chooses its own boundary.
            String uploadKey = NetGlobals.uploadKey;
            final MultipartBody.Builder builderMulti = (TextUtils.isEmpty(uploadKey) ? new MultipartBody.Builder() : new MultipartBody.Builder(uploadKey)).setType(MultipartBody.FORM);

            FormBody.Builder builder1Body;
            // All params go into one part whose body is the url-encoded form, not one part per
            // field. For example, a=1 and b=2 become a single part containing a=1&b=2.
            if (!params.isEmpty()) {
                builder1Body = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder1Body.add(entry.getKey(), entry.getValue());
                }
                builderMulti.addPart(builder1Body.build());
            }
            for (Pair<String, File> file : files) {
                // The part takes the file's own name. OkHttp reads the file when the body is
                // written, not when the part is added here.
                builderMulti.addFormDataPart(file.first, file.second.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file.second));
            }

            for (Pair<String, File> file : audioFiles) {
                builderMulti.addFormDataPart(file.first, file.second.getName(), RequestBody.create(MediaType.parse("audio/amr"), file.second));
            }

            for (Pair<String, File> file : imageFiles) {
                builderMulti.addFormDataPart(file.first, file.second.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file.second));
            }

            for (MultipartBody.Part part : parts) {
                builderMulti.addPart(part);
            }
            // OkHttp's build throws IllegalStateException when no params, files or parts were
            // added.
            RequestBody body = builderMulti.build();
            ProgressCallback hook = this.requestHook;
            // The progress wrapper goes around the whole multipart body, covering every part.
            if (hook != null) {
                body = new ProgressRequestBody(body, hook);
            }
            return builder.post(body).build();
        }
    }

    /**
     * Whether the Observable of subscribeOnIo hands its answer over on the main thread.
     */
    public boolean deliverOnMain;

    /**
     * Asks for the answer of subscribeOnIo on the main thread.
     */
    public TnRequest<R> observeOnMain() {
        // Must be called before subscribeOnIo, which reads the flag when it builds the Observable.
        deliverOnMain = true;
        return this;
    }

    /**
     * This request as an Observable that runs it on the IO scheduler when subscribed. It emits the
     * parsed answer; a request that fails or brings no answer ends in an error.
     */
    public Observable<R> subscribeOnIo() {
        // fromCallable waits for a subscription, so each subscriber runs executeSync again on an
        // IO thread.
        Observable<R> observable = Observable.fromCallable(new Callable<R>() {
            @Override
            public R call() throws Exception {
                NetworkResponse<R> response = executeSync();
                if (response == null || response.getData() == null) {
                    Throwable error = response != null ? response.getException() : null;
                    // For example, a failed call yields an IOException naming the URL, with the
                    // response's exception as its cause when there is one.
                    throw new IOException("no answer from " + getUrl(), error);
                }
                return response.getData();
            }
        }).subscribeOn(Schedulers.io());
        return deliverOnMain ? observable.observeOn(AndroidSchedulers.mainThread()) : observable;
    }

    /**
     * Starts the request; the callback set on it receives the result.
     */
    public void submit() {
        // Same as start: the request is submitted to the pool by execute.
        execute();
    }

    public void recordStart() {
        // recordStart sets connectStartTime, while recordConnect below sets startTime.
        markConnectStart();
    }

    public void recordConnect() {
        markRequestStart();
    }

    public void markCanceled() {
        // Runs finish, which sets the canceled flag but not silent, so isCanceled keeps its
        // earlier value.
        finish();
    }

    public int getMaxRetries() {
        return getRetryTimes();
    }

    public BaseRequestBuilder<R> getBuilder() {
        return getOptions();
    }

    /**
     * The time the request took, as getCostTime (-1 without monitoring data).
     */
    public long getContentLength() {
        return getCostTime();
    }

    /**
     * The builder this request was made from; an interceptor adds to it and builds the request again.
     */
    public BaseRequestBuilder<R> newBuilder() {
        // Returns the same builder object, not a copy, as does newRequest below.
        return getOptions();
    }

    /**
     * The builder of this request, to set options on and send it again (see getOptions).
     */
    public BaseRequestBuilder<R> newRequest() {
        return getOptions();
    }

    /**
     * A POST request under the name the list request builders make it by.
     */
    public static class PostBuilder<T> extends PostRequest<T> {
        /**
         * Behaves like PostRequest in every way; only the name differs.
         */
        public PostBuilder(String url) {
            super(url);
        }
    }
}
