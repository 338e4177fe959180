/*
 * In debug builds only, adds experiment bucket values to POST request bodies: two fixed buckets
 * read from preferences, plus whatever DebugExpStore collects for the key given at construction.
 * Other requests, and every request in release builds, pass through unchanged.
 */
package app.net.interceptor;

import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.prefs.RecommendSrcPrefs;
import app.core.lib.util.DeviceConfig;
import debug.exp.store.DebugExpStore;

import java.util.Map;

/**
 * 各项实验分流参数
 */
public class BucketParamInterceptor implements Interceptor2 {

    /**
     * Key passed to DebugExpStore.collectValues on each POST request to pick which debug
     * experiment values get added.
     */
    public String paramValue;

    public BucketParamInterceptor(String paramValue) {
        this.paramValue = paramValue;
    }

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();
        if (DeviceConfig.isDebugMode() && request.getOptions() instanceof TnRequest.PostRequest) {
            TnRequest.PostRequest<S> postRequest = (TnRequest.PostRequest<S>) request.getOptions();
            postRequest.addParam("relateBucket", RecommendSrcPrefs.getNewsRelate());
            postRequest.addParam("pluginBucket", RecommendSrcPrefs.getNewsPlugin());
            Map<String, String> bucketValues = DebugExpStore.collectValues(paramValue);
            postRequest.addParams(bucketValues);
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

}
