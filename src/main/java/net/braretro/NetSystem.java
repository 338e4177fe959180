/*
 * Process-wide network setup. getOrCreate makes one NetSystem holding the Application, executor
 * provider, listener lists, reporter, hooks and provider policy, and static getters read these
 * back for the rest of the stack. A Builder gathers settings; init copies them onto the instance,
 * adds interceptors and timeouts to a client derived from the one in ClientHolder, and stores that
 * client back. Most getters dereference instance, so getOrCreate must run first, and fields such
 * as callFactory stay null until init.
 */
package net.braretro;

import android.app.Application;
import android.content.Context;

import app.net.request.HttpRequest;
import app.net.request.HttpRequest2;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.netutil.NetLog;
import app.netutil.NetLogFlags;
import httpclient.ClientHolder;
import g.p.l0.a.i.init.ContextInit;
import g.p.l0.a.netstatus.NetInfoCallback;
import g.p.l0.a.netstatus.NetworkLifeCycleDispatcher;
import net.obmebex.FaultTolerantIps;
import net.obmebex.RequestRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RouteFactory;
import okhttp3.dns.BgpDns;
import okhttp3.dns.HttpDns;
import okhttp3.internal.connection.provider.RealConnectionSelector;

public class NetSystem {
    /**
     * volatile is needed for the double-checked locking in getOrCreate, so other threads never see
     * a half-built instance.
     */
    public static volatile NetSystem instance;

    public Application application;
    public CallFactory callFactory;
    public ExecutorProvider executorProvider;
    public List<Interceptor2> requestListeners;
    public List<NetInfoCallback> networkListeners;
    public ProviderPolicy providerPolicy;
    public NetReporter reporter;
    public TaskHook taskHook;
    /**
     * A static flag, written only by onForeground and onBackground.
     */
    public static boolean inBackground;
    public RouteFactory routeFactory;

    /**
     * The route factory given to init (null before init or when none was given).
     */
    public static RouteFactory getRouteFactory() {
        return instance == null ? null : instance.routeFactory;
    }

    /**
     * The lists are made before the null checks; a null application or executor provider throws
     * RuntimeException.
     */
    public NetSystem(Application application, ExecutorProvider executorProvider){
        requestListeners = new ArrayList<>();
        networkListeners = new ArrayList<>();
        if(application == null){
            throw new RuntimeException("NetSystem init Failed: application == null");
        }
        if(executorProvider == null){
            throw new RuntimeException("NetSystem init Failed: application == null");
        }
        this.application = application;
        this.executorProvider = executorProvider;
    }

    /**
     * Like the other getters that dereference instance, this throws NullPointerException if
     * getOrCreate has not run.
     */
    public static Context getContext(){
        return instance.application;
    }

    public static NetReporter getReporter(){
        return instance.reporter;
    }

    public static List<Interceptor2> getRequestListeners() {
        return instance.requestListeners;
    }

    public static TaskHook getTaskHook(){
        return instance.taskHook;
    }

    public static ProviderPolicy getProviderPolicy(){
        return instance.providerPolicy;
    }

    public static CallFactory getCallFactory(){
        return instance.callFactory;
    }

    public static ExecutorProvider getExecutorProvider(){
        return instance.executorProvider;
    }

    public static List<NetInfoCallback> getNetworkListeners(){
        return instance.networkListeners;
    }

    /**
     * The one NetSystem of the process, made on the first call (getOrCreate).
     */
    public static NetSystem create(Application application, ExecutorProvider executor){
        return getOrCreate(application, executor);
    }

    /**
     * Only the first call builds the instance; later calls ignore their arguments and return it,
     * even when given a different application or provider.
     */
    public static NetSystem getOrCreate(Application application, ExecutorProvider executor){
        if(instance == null){
            synchronized (NetSystem.class){
                if(instance == null){
                    instance = new NetSystem(application, executor);
                }
            }
        }

        return instance;
    }

    /**
     * The flag is cleared before the dispatcher does its foreground work.
     */
    public static void onForeground(){
        inBackground = false;
        NetworkLifeCycleDispatcher.getInstance().doSomeWorkInForeground();
    }

    public static void onBackground(){
        inBackground = true;
    }

    /**
     * A null collector is ignored, so the one set before stays in place.
     */
    public static void setRecordCollector(RequestRecord.Collector collector){
        if(collector != null){
            RequestRecord.setCollector(collector);
        }
    }


    public static ExecutorService getExecutorService(int priority){
        // 利用 getter 方法进行判空
        return getExecutorProvider() == null ? null
                : getExecutorProvider().getExecutor(priority);
    }

    /**
     * The Builder's lists and objects are assigned by reference, not copied, and replace the lists
     * made in the constructor; a Builder field left null becomes null here.
     */
    public void init(Builder builder) {
        this.requestListeners = Builder.getRequestListeners(builder);

        this.callFactory = Builder.getCallFactory(builder);

        this.reporter = Builder.getReporter(builder);

        this.taskHook = Builder.getTaskHook(builder);

        this.networkListeners = Builder.getNetworkListeners(builder);

        this.providerPolicy = Builder.getProviderPolicy(builder);

        // newBuilder starts from the current client's settings, so the interceptors below are
        // appended after any it already has.
        OkHttpClient.Builder rawBuilder = ClientHolder.getClient().newBuilder();
        addInterceptors(rawBuilder, Builder.getInterceptors(builder));
        addNetworkInterceptors(rawBuilder, Builder.getNetworkInterceptors(builder));
        // Timeouts are in milliseconds and are already range-checked by the Builder setters.
        // The served OkHttp chooses its routes itself; the route factory is kept for getRouteFactory.
        routeFactory = Builder.getRouteFactory(builder);
        // Values the Builder setters never touched keep their defaults: 30 s write, 30 s read, 15
        // s connect.
        rawBuilder
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS);
        // New calls see the interceptors and timeouts only once this client is stored.
        ClientHolder.setClient(rawBuilder.build());

        ContextInit.initialize(application);
    }

    /**
     * A null or empty list is a no-op, null entries are skipped, and the rest are added in list
     * order.
     */
    public static void addInterceptors(OkHttpClient.Builder builder, List<Interceptor> interceptors){
        if(interceptors == null || interceptors.size() == 0){
            return;
        }
        for(Interceptor interceptor : interceptors){
            if(interceptor == null){
                continue;
            }
            builder.addInterceptor(interceptor);
        }
    }

    /**
     * Follows the same rules as addInterceptors, but adds the interceptors at OkHttp's network
     * level.
     */
    public  static void addNetworkInterceptors(OkHttpClient.Builder builder, List<Interceptor> interceptors){
        if(interceptors == null || interceptors.size() == 0){
            return;
        }
        for(Interceptor interceptor : interceptors){
            if(interceptor == null){
                continue;
            }
            builder.addNetworkInterceptor(interceptor);
        }
    }

    /**
     * Stores the route factory and publishes a client built from builder into ClientHolder.
     */
    private void setRouteFactoryAndBuild(OkHttpClient.Builder builder,RouteFactory routeFactory){
        this.routeFactory = routeFactory;
        ClientHolder.setClient(builder.build());
    }

    /**
     * Holds settings for init. Plain setters only store a field; setConfig and the log, DNS,
     * fault-tolerance and ProviderChain setters change static state as soon as they are called.
     */
    public static final class Builder {

        public static final int CONNECT_TIMEOUT_DEFAULT_MS = 15 * 1000;
        public static final int WRITE_TIMEOUT_DEFAULT_MS = 30 * 1000;
        public static final int READ_TIMEOUT_DEFAULT_MS = 30 * 1000;
        public List<Interceptor2> requestListeners;
        public List<NetInfoCallback> networkListeners;
        public List<Interceptor> interceptors;
        public List<Interceptor> networkInterceptors;

        public RouteFactory routeFactory;

        public CallFactory callFactory;
        public String tag;

        public NetReporter reporter;
        public TaskHook taskHook;
        public ProviderPolicy providerPolicy;
        public long writeTimeout = WRITE_TIMEOUT_DEFAULT_MS;
        public long readTimeout = READ_TIMEOUT_DEFAULT_MS;
        public long connectTimeout = CONNECT_TIMEOUT_DEFAULT_MS;

        /**
         * Both listener lists start empty; the interceptor lists start null, which addInterceptors
         * and addNetworkInterceptors treat as nothing to add.
         */
        public Builder() {
            requestListeners = new ArrayList<>();
            networkListeners = new ArrayList<>();
        }

        public static List getRequestListeners(Builder builder){
            return builder.requestListeners;
        }

        public static CallFactory getCallFactory(Builder builder){
            return builder.callFactory;
        }

        public static NetReporter getReporter(Builder builder){
            return builder.reporter;
        }

        public static TaskHook getTaskHook(Builder builder){
            return builder.taskHook;
        }

        public static List getNetworkListeners(Builder builder){
            return builder.networkListeners;
        }

        public static ProviderPolicy getProviderPolicy(Builder builder){
            return builder.providerPolicy;
        }

        public static List getInterceptors(Builder builder){
            return builder.interceptors;
        }

        public static List getNetworkInterceptors(Builder builder){
            return builder.networkInterceptors;
        }

        public static RouteFactory getRouteFactory(Builder builder){
            return builder.routeFactory;
        }

        public Builder setCallFactory(CallFactory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors){
            this.interceptors = interceptors;
            return this;
        }

        public Builder setRequestListeners(List<Interceptor2> requestListeners) {
            this.requestListeners = requestListeners;
            return this;
        }

        public Builder setNetworkListeners(List<NetInfoCallback> listeners){
            this.networkListeners = listeners;
            return this;
        }

        public Builder setReporter(NetReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        /**
         * Applies to NetGlobals' static state immediately, not at init; the same holds for the
         * log, DNS, fault-tolerance and connection-selector setters below.
         */
        public Builder setConfig(NetGlobals.ClientConfig config){
            NetGlobals.applyConfig(config);
            return this;
        }

        public Builder setTaskHook(TaskHook taskHook) {
            this.taskHook = taskHook;
            return this;
        }

        public Builder setProviderPolicy(ProviderPolicy providerPolicy) {
            this.providerPolicy = providerPolicy;
            return this;
        }

        public Builder setNetworkInterceptors(List<Interceptor> networkInterceptors) {
            this.networkInterceptors = networkInterceptors;
            return this;
        }

        public Builder setRouteFactory(RouteFactory routeFactory) {
            this.routeFactory = routeFactory;
            return this;
        }

        /**
         * Turns logging on under the given tag and takes the log level from
         * NetLogFlags.getRetryCount().
         */
        public Builder setLogTag(String tag){
            NetLog.startOrStop(true, tag);
            NetLog.setLogLevel(NetLogFlags.getRetryCount());
            return this;
        }

        public Builder setHttpDnsConfig(HttpDns.Config config){
            HttpDns.config(config);
            return this;
        }

        public Builder setFaultTolerantConfig(FaultTolerantIps.Builder faultBuilder){
            FaultTolerantIps.applyBuilder(faultBuilder);
            return this;
        }

        public Builder setBgpDnsConfig(BgpDns.Config config){
            BgpDns.config(config);
            return this;
        }

        /**
         * Overloads are picked by the static argument type; this one configures
         * RealConnectionSelector at once, while the ProviderPolicy one only stores a field. A bare
         * null argument is ambiguous and does not compile.
         */
        public Builder setConnectionSelector(ProviderChain providerChain) {
            RealConnectionSelector.config(providerChain);
            return this;
        }

        /**
         * The policy that picks a connection provider per request (setProviderPolicy).
         */
        public Builder setConnectionSelector(ProviderPolicy providerPolicy) {
            return setProviderPolicy(providerPolicy);
        }

        /**
         * The reporter that sees each parsed result (setReporter).
         */
        public Builder setConfig(NetReporter reporter) {
            return setReporter(reporter);
        }

        /**
         * The process names, upload key and hosts (setConfig).
         */
        public Builder setBgpDnsConfig(NetGlobals.ClientConfig config) {
            return setConfig(config);
        }

        /**
         * Only values above 1000 and up to 120000 ms are kept; for example, 500, 1000 and 200000
         * all become 15000, while 120000 stays.
         */
        public Builder setConnectTimeout(long timeout){
            this.connectTimeout = timeout;
            if ((connectTimeout <= 1000) || (connectTimeout > 2  * 60 * 1000)){
                connectTimeout = CONNECT_TIMEOUT_DEFAULT_MS;
            }
            return this;
        }

        /**
         * Uses the same range as setConnectTimeout, with 30000 ms as the fallback.
         */
        public Builder setReadTimeout(long timeout){
            this.readTimeout = timeout;
            if ((readTimeout <= 1000) || (readTimeout > 2  * 60 * 1000)){
                readTimeout = READ_TIMEOUT_DEFAULT_MS;
            }
            return this;
        }

        /**
         * Uses the same range as setConnectTimeout, with 30000 ms as the fallback.
         */
        public Builder setWriteTimeout(long timeout){
            this.writeTimeout = timeout;
            if ((writeTimeout <= 1000) || (writeTimeout > 2  * 60 * 1000)){
                writeTimeout = WRITE_TIMEOUT_DEFAULT_MS;
            }
            return this;
        }
    }

    /**
     * Call Factory
     */
    public interface CallFactory {
        /**
         * Creates the call object for a request.
         * @param request Request.
         * @param reqId Request id.
         */
        Object createCall(HttpRequest request, String reqId) throws Exception;
    }

    /**
     * getExecutorService only forwards to getExecutor, so implementers need to supply just
     * getExecutor.
     */
    public interface ExecutorProvider {
        /**
         * Get ExecutorService
         * @param priority ExecutorService type
         * @return an ExecutorService
         */
        ExecutorService getExecutor(int priority);

        default ExecutorService getExecutorService(int priority) {
            return getExecutor(priority);
        }
    }

    /**
     * Implementers must supply getRequestTag and onResult; the two defaults below forward to them.
     */
    public interface NetReporter {
        /**
         * Get request tag
         */
        String getRequestTag(HttpRequest2 request);

        /**
         * Dispatch result
         */
        void onResult(TnRequest request, Object responseData);

        /**
         * A body to parse in place of the answer's, for debugging; the request tag.
         */
        default String mockBody(HttpRequest2 request) {
            return getRequestTag(request);
        }

        /**
         * The parsed result of the request (onResult).
         */
        default void onParsed(TnRequest request, Object responseData) {
            onResult(request, responseData);
        }
    }

    public interface TaskHook{
        public void onTask();

        /**
         * Runs the hook's one-time work when the network first comes up (onTask).
         */
        default void initialize() {
            onTask();
        }
    }

    /**
     * Returns an int priority for a host name.
     */
    public interface ProviderPolicy{
        int getPolicyPriority(String host);
    }
}
