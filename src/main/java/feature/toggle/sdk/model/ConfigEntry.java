package feature.toggle.sdk.model;

import android.util.LruCache;

import com.tencent.ft.net.model.FeatureResult;

import app.net.RequestConfig;
import app.net.ResultCallback;
import feature.toggle.sdk.store.ConfigNotifier;
import feature.toggle.sdk.store.ConfigProcessor;

/**
 * One registered toggle config (a product and module): its request settings, the store of its
 * features (the notifier), the processor that fills that store, the listener told after a
 * sync, and a small cache of the features read.
 */
public class ConfigEntry {
    public RequestConfig requestConfig;
    public RequestConfig config;
    public ConfigNotifier notifier;
    public ConfigProcessor processor;
    public ResultCallback callback;
    public long counter;
    public final FeatureCache cache = new FeatureCache();

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        this.config = requestConfig;
    }

    /**
     * The config last applied; CacheClient.getConfig hands it out.
     */
    public RequestConfig getConfig() {
        return config;
    }

    public void setConfig(RequestConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public ConfigNotifier getNotifier() {
        return notifier;
    }

    public void setNotifier(ConfigNotifier notifier) {
        this.notifier = notifier;
        if (notifier != null && requestConfig != null) {
            notifier.setConfig(requestConfig);
        }
    }

    public ConfigProcessor getProcessor() {
        return processor;
    }

    public void setProcessor(ConfigProcessor processor) {
        this.processor = processor;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public FeatureCache getCache() {
        return cache;
    }

    /**
     * Features already read, by name; emptied whenever the store changes.
     */
    public static class FeatureCache {
        public final LruCache<String, FeatureResult> lruCache = new LruCache<>(256);

        public LruCache<String, FeatureResult> getLruCache() {
            return lruCache;
        }
    }
}
