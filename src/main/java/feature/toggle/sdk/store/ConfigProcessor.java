package feature.toggle.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ft.net.model.FeatureResult;

import app.net.CacheConfig;
import feature.toggle.sdk.util.DislikeHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fills a config's feature store. The features of a config are kept on the device as JSON
 * (feature name to {id, result, timeLimitType}) under the config's key; a sync reads them into
 * the store.
 */
public class ConfigProcessor {
    public static final String PREFS = "feature_toggle_features";

    /**
     * Reads the stored features of the notifier's config into it; returns how many there are.
     */
    public int sync(ConfigNotifier notifier) {
        if (notifier == null) {
            return 0;
        }
        Map<String, FeatureResult> features = parse(read(notifier.getKey()));
        notifier.setFeatures(features, System.currentTimeMillis());
        return features.size();
    }

    /**
     * Keeps a config's features (as the JSON described above) for the next sync.
     */
    public void save(String key, String json) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            prefs.edit().putString(key, json).apply();
        }
    }

    public String read(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && key != null ? prefs.getString(key, "") : "";
    }

    public Map<String, FeatureResult> parse(String json) {
        Map<String, FeatureResult> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject value = object.optJSONObject(name);
                FeatureResult feature;
                if (value != null) {
                    feature = new FeatureResult(value.optInt("id", -1), name, value.optString("result", ""));
                    feature.timeLimitType = value.optInt("timeLimitType", 0);
                } else {
                    feature = new FeatureResult(-1, name, object.optString(name, ""));
                }
                result.put(name, feature);
            }
        } catch (Exception e) {
            DislikeHelper.logWarn("bad stored features: " + e);
        }
        return result;
    }

    private SharedPreferences prefs() {
        Context context = CacheConfig.getInstance().getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
