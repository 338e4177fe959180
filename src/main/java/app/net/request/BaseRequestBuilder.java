package app.net.request;

import android.text.TextUtils;

import app.network.interceptor.Interceptor2;
import app.network.progress.ProgressCallback;
import app.network.progress.ProgressListener;

import androidx.annotation.Nullable;

import java.lang.ref.SoftReference;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.dns.Dns;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Abstract fluent builder that holds one request's settings. Subclasses supply the request type,
 * the OkHttp Request and the path. Setters return this so calls can be chained.
 */
public abstract class BaseRequestBuilder<R> implements HttpRequest2 {

    public final TagHolder.TagStore extraTags;
    public boolean allowLongBack;
    public String url;
    public long retryDelay;
    public HttpUrl httpUrl;
    public String tag;
    public String traceId;
    public int retryCount;
    public boolean forceRefresh = false;
    public boolean verbose;
    public boolean cacheEnabled;
    public boolean followRedirects = true;
    public boolean keepAlive;
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> urlParams = new LinkedHashMap<>();
    /**
     * Whether the callback is delivered on the main thread (TnRequest.isSkipCache); callers that
     * want it on the request's own thread set false.
     */
    public boolean ignoreCache = true;
    public boolean skipCache;
    public boolean multipart;
    public boolean silent;
    public List<Interceptor> interceptors = new ArrayList<>();
    public List<Interceptor2> requestPlugins = new ArrayList<>();
    public ResponseCallback<R> responseCallback;
    public TnRequest<R> currentRequest;
    public ProgressCallback requestHook;
    /**
     * The default filter keeps a key only if it is not already in urlParams or headers. So
     * addAllUrlParams never overwrites a value, while addUrlParams and putUrlParams do.
     */
    public ParamFilter paramFilter = new ParamFilter() {

        @Override
        public boolean accept(String key, String value) {
            if (urlParams.containsKey(key)) {
                return false;
            }
            if (headers.containsKey(key)) {
                return false;
            }
            return true;
        }
    };
    public long connectTimeout = -1;
    public long readTimeout = -1;
    public long writeTimeout = -1;
    public Object userData;
    public Object extra;
    public Set<String> encodedParamNames = new HashSet<>();
    public ResponseParser<R> resultHandler;
    public SoftReference<CachedResponse> responseCache;
    public ProgressListener cachePolicy;
    public Proxy proxy;


    public Dns dns;

    /**
     * How many times executeRequest may make the call; a call is made again only when reading
     * its body fails.
     */
    public int retryTimes = 3;

    public BaseRequestBuilder(String url, boolean allowLongBack) {
        this(url);
        this.allowLongBack = allowLongBack;
    }

    public BaseRequestBuilder(String url) {
        extraTags = new TagHolder.TagStore();
        retryCount = -1;
        // The tag defaults to getPath(). It runs inside this constructor, before any subclass
        // field initializers.
        setTag(getPath());
        // Must come after extraTags and the maps are set up, because setUrl copies the URL's query
        // into urlParams.
        setUrl(url);
    }


    /**
     * Names are recorded in encodedParamNames so buildUrl writes them back with
     * setEncodedQueryParameter and does not encode them a second time. Repeated names keep only
     * the last value; "?a=1&a=2" leaves {a=2}. This goes through addUrlParams, so paramFilter does
     * not apply.
     */
    private void addQueryParams(HttpUrl url) {
        //把url中已有的query参数记入urlParams，避免后续重建url时参数重复
        String query = url.encodedQuery();
        String[] pairs = query == null ? new String[0] : query.split("&", -1);
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? null : pair.substring(eq + 1);
            // A parameter with an empty name is dropped.
            if (!TextUtils.isEmpty(name)) {
                encodedParamNames.add(name);
                addUrlParams(name, value);
            }
        }
    }

    public abstract TnRequest<R> newRequest();

    public abstract Request createRequest(Request.Builder builder);

    @Override
    public Object getExtraInfo() {
        return extra;
    }

    @Override
    public Object getExtraTag(String key, Object defaultValue) {
        return extraTags.get(key, defaultValue);
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Returns false when the tag is missing or stored as null, even if value is null.
     */
    @Override
    public boolean matchExtraTag(String key, Object value) {
        Object defaultTag = getExtraTag(key, null);
        return defaultTag != null && defaultTag.equals(value);
    }

    @Override
    public void setExtraInfo(Object extraInfo) {
        withExtraInfo(extraInfo);
    }

    @Override
    public void setTraceId(String traceId) {
        withTraceId(traceId);
    }

    @Override
    public String toString() {
        return "TNRequestBuilder：url=" + url + ", urlParam=" + urlParams;
    }

    public abstract String getPath();

    /**
     * Set replaces any same-named parameter already in httpUrl, in urlParams insertion order.
     * Because httpUrl is reassigned and values are replaced, calling this twice gives the same
     * URL.
     */
    public HttpUrl buildUrl() {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> stringStringEntry : urlParams.entrySet()) {
            if (encodedParamNames.contains(stringStringEntry.getKey())) {
                builder.setEncodedQueryParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
            } else {
                builder.setQueryParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        httpUrl = builder.build();
        return httpUrl;
    }

    public BaseRequestBuilder<R> setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    /**
     * Whether the user's cookie goes with the request (the forceRefresh flag that
     * DefaultHeadersInterceptor reads).
     */
    public BaseRequestBuilder<R> setNeedAuth(boolean needAuth) {
        this.forceRefresh = needAuth;
        return this;
    }

    /**
     * Rejects an empty or unparsable string. Existing urlParams entries are kept, and the new
     * URL's query values overwrite matching keys.
     */
    public BaseRequestBuilder<R> setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("TNRequestBuilder url String cannot be null");
        }
        this.url = url;
        this.httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("TNRequestBugetilder httpUrl cannot be null");
        }
        addQueryParams(httpUrl);
        return this;
    }

    public BaseRequestBuilder<R> setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public BaseRequestBuilder<R> setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public BaseRequestBuilder<R> setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    /**
     * Creates a fresh request on every call and starts it with execute(). currentRequest is not
     * set here.
     */
    public TnRequest<R> buildRequest() {
        TnRequest<R> request = newRequest();
        request.execute();
        return request;
    }

    /**
     * Body params share the urlParams map. Nothing here keeps them apart from query params.
     */
    @Override
    public BaseRequestBuilder<R> addBodyParams(String key, String value) {
        return addUrlParams(key, value);
    }

    @Override
    public BaseRequestBuilder<R> addUrlParams(String key, String value) {
        return this.addUrlParamFiltered(key, value, (ParamFilter) null);
    }

    @Override
    public BaseRequestBuilder<R> setAllowLongBack(boolean allowLongBack) {
        this.allowLongBack = allowLongBack;
        return this;
    }

    @Override
    public BaseRequestBuilder<R> setExtraTag(String key, Object value) {
        extraTags.put(key, value);
        return this;
    }

    /**
     * Only httpUrl is replaced. The url string and urlParams stay as they were, and the new URL's
     * query is not copied into urlParams.
     */
    public BaseRequestBuilder<R> setUrl(HttpUrl httpUrl) {
        if (httpUrl == null) {
            throw new IllegalArgumentException("TNRequestBuilder httpUrl cannot be null");
        }
        this.httpUrl = httpUrl;
        return this;
    }

    public BaseRequestBuilder<R> withTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    @Nullable
    public TnRequest<R> getCurrentRequest() {
        return currentRequest;
    }

    public boolean isAllowLongBack() {
        return allowLongBack;
    }

    @Override
    public HttpRequest2 addBodyParams(Map<String, String> map) {
        return putUrlParams(map);
    }


    public BaseRequestBuilder<R> setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Runs a new request synchronously. Its outcome is not returned here.
     */
    public void execute() {
        TnRequest<R> request = newRequest();
        request.executeSync();
    }

    public BaseRequestBuilder<R> withExtraInfo(Object extraInfo) {
        this.extra = extraInfo;
        return this;
    }

    public BaseRequestBuilder<R> setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public BaseRequestBuilder<R> setUserData(Object userData) {
        this.userData = userData;
        return this;
    }

    public BaseRequestBuilder<R> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public BaseRequestBuilder<R> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ParamFilter getParamFilter() {
        return paramFilter;
    }

    /**
     * Overwrites any existing value for the same key.
     */
    public BaseRequestBuilder<R> addHeader(String key, String value) {

        this.headers.put(key, value);
        return this;
    }

    public BaseRequestBuilder<R> setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public BaseRequestBuilder<R> addAllUrlParams(Map<String, String> params) {
        return this.addUrlParamsFiltered(params, this.getParamFilter());
    }

    public BaseRequestBuilder<R> addUrlParamFiltered(String key, String value, ParamFilter filter) {
        if (filter == null || filter.accept(key, value)) {
            this.urlParams.put(key, value);
        }

        return this;
    }

    public BaseRequestBuilder<R> setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return this;
    }

    /**
     * The names callers give the same switch (TnRequest.isRetryable): a request to an outside
     * service, sent without the app's common parameters and cookie.
     */
    public BaseRequestBuilder<R> setRetryable(boolean retryable) {
        return setSkipCache(retryable);
    }

    public BaseRequestBuilder<R> setSigned(boolean signed) {
        return setSkipCache(signed);
    }

    /**
     * The name a caller gives setIgnoreCache (TnRequest.isSkipCache): the callback then runs on
     * the main thread.
     */
    public BaseRequestBuilder<R> setFlag(boolean flag) {
        return setIgnoreCache(flag);
    }

    public BaseRequestBuilder<R> setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * A null or empty map is ignored. Otherwise existing keys are overwritten.
     */
    public BaseRequestBuilder<R> addHeaders(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            this.headers.putAll(params);
        }

        return this;
    }

    public BaseRequestBuilder<R> putUrlParams(Map<String, String> params) {
        return this.addUrlParamsFiltered(params, null);
    }

    public BaseRequestBuilder<R> setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    /**
     * A null or empty map does nothing. Null entries are skipped. A null filter accepts every
     * pair.
     */
    public BaseRequestBuilder<R> addUrlParamsFiltered(Map<String, String> params, ParamFilter filter) {
        if (params != null && params.size() != 0) {
            Iterator e = params.entrySet().iterator();

            while (true) {
                Map.Entry next;
                do {
                    if (!e.hasNext()) {
                        return this;
                    }

                    next = (Map.Entry) e.next();
                } while (next == null);
                this.addUrlParamFiltered(((String) next.getKey()), ((String) next.getValue()), filter);
            }
        } else {

            return this;
        }
    }

    public BaseRequestBuilder<R> setCachePolicy(ProgressListener cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }


    /**
     * Like setResultHandler, the callback's type types the builder.
     */
    @SuppressWarnings("unchecked")
    public <T> BaseRequestBuilder<T> setResponseCallback(ResponseCallback<T> callback) {
        BaseRequestBuilder<T> typed = (BaseRequestBuilder<T>) (BaseRequestBuilder) this;
        typed.responseCallback = callback;
        return typed;
    }

    /**
     * The parser decides the result type, so the builder is handed back typed by it. This lets a
     * chain started from TnRequest.get(url) end in a typed request.
     */
    @SuppressWarnings("unchecked")
    public <T> BaseRequestBuilder<T> setResultHandler(ResponseParser<T> resultHandler) {
        BaseRequestBuilder<T> typed = (BaseRequestBuilder<T>) (BaseRequestBuilder) this;
        typed.resultHandler = resultHandler;
        return typed;
    }

    public <T> BaseRequestBuilder<T> responseParser(ResponseParser<T> parser) {
        return setResultHandler(parser);
    }

    public <T> BaseRequestBuilder<T> setParser(ResponseParser<T> parser) {
        return setResultHandler(parser);
    }

    public <T> BaseRequestBuilder<T> setCallback(ResponseCallback<T> callback) {
        return setResponseCallback(callback);
    }

    /**
     * Makes the request; the request binds itself to the response cache handler when it runs.
     */
    public TnRequest<R> bindToHandler() {
        return newRequest();
    }

    public TnRequest<R> build() {
        return newRequest();
    }

    /**
     * Makes the request and starts it on the network executor.
     */
    public TnRequest<R> submit() {
        return buildRequest();
    }

    /**
     * False makes a single attempt; true allows the default number of attempts.
     */
    public BaseRequestBuilder<R> setRetryOnFailure(boolean retryOnFailure) {
        this.retryTimes = retryOnFailure ? 3 : 1;
        return this;
    }

    /**
     * Marks the URL parameters set so far as already percent-encoded (true), so buildUrl sends
     * them as they are, or as plain values to be encoded (false).
     */
    public BaseRequestBuilder<R> setUrlEncoded(boolean encoded) {
        if (encoded) {
            encodedParamNames.addAll(urlParams.keySet());
        } else {
            encodedParamNames.removeAll(urlParams.keySet());
        }
        return this;
    }

    /**
     * Any other tag than a String rides with the request as its user data, which is what
     * TnRequest.getTag() returns.
     */
    public BaseRequestBuilder<R> setTag(Object tag) {
        return setUserData(tag);
    }

    public BaseRequestBuilder<R> addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
        return this;
    }

    /**
     * A request-level interceptor runs with the request plugins, before the call is made.
     */
    public BaseRequestBuilder<R> addInterceptor(Interceptor2 plugin) {
        return addRequestPlugin(plugin);
    }

    public BaseRequestBuilder<R> addRequestPlugin(Interceptor2 plugin) {
        this.requestPlugins.add(plugin);
        return this;
    }

    /**
     * Replaces any previous responseCallback. Success emits onNext then onCompleted. Cancel only
     * completes, with no item. Error forwards the response's exception. Nothing is delivered once
     * the subscriber has unsubscribed.
     */
    public BaseRequestBuilder<R> setSubscriber(final Subscriber<? super R> subscriber) {
        setResponseCallback(new ResponseCallback<R>() {
            @Override
            public void onCanceled(TnRequest<R> request, NetworkResponse<R> response) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }

            }

            @Override
            public void onError(TnRequest<R> request, NetworkResponse<R> response) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(response.getException());
                }

            }

            @Override
            public void onSuccess(TnRequest<R> request, NetworkResponse<R> response) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response.getData());
                    subscriber.onCompleted();
                }

            }
        });
        return this;
    }

    public BaseRequestBuilder<R> setProxy(Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    public BaseRequestBuilder<R> setDns(Dns dns) {
        this.dns = dns;
        return this;
    }

    public BaseRequestBuilder<R> setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * Each subscription rebinds responseCallback on this shared builder and starts its own
     * request.
     */
    public RequestObservable<R> toObservable() {
        return new RequestObservable<R>(this, new Observable.OnSubscribe<R>() {
            @Override
            public void call(Subscriber<? super R> subscriber) {
                setSubscriber(subscriber);
                buildRequest();
            }
        });
    }

    /**
     * The request as an Observable: subscribing builds and sends it, and its result is emitted.
     */
    public static class RequestObservable<T> extends Observable<T> {
        public final BaseRequestBuilder<T> builder;

        public RequestObservable(BaseRequestBuilder<T> builder, OnSubscribe<T> onSubscribe) {
            super(onSubscribe);
            this.builder = builder;
        }

        /**
         * The same results; the request's record takes its start from the moment the
         * subscription has sent it.
         */
        public Observable<T> recordStart() {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    unsafeSubscribe(subscriber);
                    if (builder.currentRequest != null) {
                        builder.currentRequest.recordConnect();
                    }
                }
            });
        }

        /**
         * Sends the request: the result goes to onNext, a failure to onError.
         */
        public Subscription get(Action1<? super T> onNext, Action1<Throwable> onError) {
            return subscribe(onNext, onError);
        }
    }

    /**
     * Return true to store the pair in urlParams.
     */
    public interface ParamFilter {

        boolean accept(String key, String value);
    }

    /**
     * Puts every pair of params into the URL parameters, as putUrlParams does.
     */
    public BaseRequestBuilder<R> putAllUrlParams(Map<String, String> params) {
        return putUrlParams(params);
    }

    /**
     * A body param; a post request keeps it in its form params.
     */
    public BaseRequestBuilder<R> addParam(String key, String value) {
        return addBodyParams(key, value);
    }

    /**
     * Whether a post request sends its params as multipart/form-data parts instead of a form.
     */
    public BaseRequestBuilder<R> setMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /**
     * Whether a cached answer may be used (setCacheEnabled).
     */
    public BaseRequestBuilder<R> setCache(boolean enabled) {
        return setCacheEnabled(enabled);
    }

    /**
     * Makes the request and starts it on the network executor, as buildRequest does.
     */
    public TnRequest<R> notifyFinished() {
        return buildRequest();
    }

    /**
     * A true tag marks a streamed (ranged) download, read through TnRequest.isStreaming.
     */
    public BaseRequestBuilder<R> setTag(boolean streaming) {
        return setKeepAlive(streaming);
    }

    public BaseRequestBuilder<R> setHeader(String key, String value) {
        return addHeader(key, value);
    }

    /**
     * The priority the request runs with on the network pool; it is kept in retryCount, which
     * TnRequest.getPriority reads.
     */
    public BaseRequestBuilder<R> setPriority(int priority) {
        return setRetryCount(priority);
    }

    public BaseRequestBuilder<R> addParams(Map<String, String> params) {
        return putUrlParams(params);
    }

    public <T> BaseRequestBuilder<T> parser(ResponseParser<T> resultHandler) {
        return setResultHandler(resultHandler);
    }

    /**
     * Whether the callback is delivered on the main thread (the ignoreCache flag).
     */
    public BaseRequestBuilder<R> responseOnMain(boolean onMain) {
        return setIgnoreCache(onMain);
    }

    public <T> BaseRequestBuilder<T> response(ResponseCallback<T> callback) {
        return setResponseCallback(callback);
    }

    /**
     * The parser of the answer (setResultHandler).
     */
    public <T> BaseRequestBuilder<T> parseWith(ResponseParser<T> parser) {
        return setResultHandler(parser);
    }

    /**
     * The object that rides with the request to its callbacks (withExtraInfo).
     */
    public BaseRequestBuilder<R> setExtra(Object extra) {
        return withExtraInfo(extra);
    }

    /**
     * The parser of the answer (setResultHandler).
     */
    public <T> BaseRequestBuilder<T> setResponseParser(ResponseParser<T> parser) {
        return setResultHandler(parser);
    }

    /**
     * False makes a single attempt (setRetryOnFailure).
     */
    public BaseRequestBuilder<R> setRetryEnabled(boolean enabled) {
        return setRetryOnFailure(enabled);
    }

    /**
     * Makes the request and starts it on the network executor (buildRequest); the request is
     * returned so that the caller can cancel it.
     */
    public TnRequest<R> getBackoff() {
        return buildRequest();
    }

    /**
     * The report tag that rides with the request to its callbacks (withExtraInfo).
     */
    public BaseRequestBuilder<R> setReportTag(Object reportTag) {
        return withExtraInfo(reportTag);
    }

    /**
     * Queues the callback that gets the answer; the request goes out on execute().
     */
    public <T> BaseRequestBuilder<T> enqueue(ResponseCallback<T> callback) {
        return setResponseCallback(callback);
    }

    /**
     * Sets whether the answer is taken fresh, past the cache (setSkipCache).
     */
    public BaseRequestBuilder<R> createRequest(boolean skipCache) {
        return setSkipCache(skipCache);
    }

    /**
     * The parser of the answer (setResultHandler).
     */
    public <T> BaseRequestBuilder<T> applyResponse(ResponseParser<T> parser) {
        return setResultHandler(parser);
    }

    /**
     * The request as an observable that sends it when subscribed (toObservable).
     */
    public RequestObservable<R> cancel() {
        return toObservable();
    }

    /**
     * Whether the answer may come from the cache (see setCacheEnabled).
     */
    public BaseRequestBuilder<R> setUseCache(boolean useCache) {
        return setCacheEnabled(useCache);
    }

    /**
     * The request as an Observable, sent once subscribed (see toObservable).
     */
    public RequestObservable<R> asObservable() {
        return toObservable();
    }
}
