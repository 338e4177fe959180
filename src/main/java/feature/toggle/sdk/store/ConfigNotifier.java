package feature.toggle.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;

import com.tencent.ft.net.model.FeatureResult;

import app.net.RequestConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The features of one toggle config (by its key, product plus module), with the time they were
 * last synced and the user they belong to. Also holds the context helpers for views that build
 * parts of themselves later, outside inflation.
 */
public class ConfigNotifier {

    public String key;
    public RequestConfig config;
    public final Map<String, FeatureResult> features = new LinkedHashMap<>();
    public volatile long syncTime;
    public volatile String userId = "";

    public ConfigNotifier() {
    }

    public ConfigNotifier(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public synchronized boolean containsFeature(String name) {
        return name != null && features.containsKey(name);
    }

    public synchronized FeatureResult getFeature(String name) {
        return name == null ? null : features.get(name);
    }

    public synchronized List<String> getFeatureKeys() {
        return new ArrayList<>(features.keySet());
    }

    /**
     * Replaces the features with the synced ones and notes the sync time.
     */
    public synchronized void setFeatures(Map<String, FeatureResult> synced, long time) {
        features.clear();
        if (synced != null) {
            features.putAll(synced);
        }
        syncTime = time;
    }

    /**
     * The time of the last sync; 0 when the features have to be synced again.
     */
    public long getExpiry() {
        return syncTime;
    }

    public void resetTime(long time) {
        syncTime = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    /**
     * The activity behind this context when there is one (views inflated with a wrapped context
     * still get the activity's theme); otherwise the context with the application's theme.
     */
    public static Context getThemedContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        if (context == null) {
            return null;
        }
        int theme = context.getApplicationInfo() != null ? context.getApplicationInfo().theme : 0;
        return theme != 0 ? new ContextThemeWrapper(context, theme) : context;
    }
}
