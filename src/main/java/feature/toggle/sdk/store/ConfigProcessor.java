package feature.toggle.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ft.net.model.DataSetEntity;
import com.tencent.ft.net.model.FeatureResult;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.CacheConfig;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import feature.toggle.sdk.util.DislikeHelper;
import net.braretro.NetGlobals;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fills a config's feature store. A sync asks the toggle server (the app's server,
 * FEATURES_PATH with the config's key) for the config's features, keeps the answer on the device
 * as JSON (feature name to {id, result, timeLimitType, data}; data is the feature's data set, a
 * JSON object of strings) under the config's key, and reads the kept features into the store; when
 * the server can't be reached, the features kept from the last sync are read.
 */
public class ConfigProcessor {
    public static final String PREFS = "feature_toggle_features";
    public static final String FEATURES_PATH = "toggle/features";

    /**
     * Reads the stored features of the notifier's config into it; returns how many there are.
     */
    public int sync(ConfigNotifier notifier) {
        if (notifier == null) {
            return 0;
        }
        String fetched = fetch(notifier.getKey());
        if (fetched != null) {
            save(notifier.getKey(), fetched);
        }
        Map<String, FeatureResult> features = parse(read(notifier.getKey()));
        notifier.setFeatures(features, System.currentTimeMillis());
        return features.size();
    }

    /**
     * The server's answer for the config's features, or null when there is none. Runs on the
     * toggle thread, which waits for it.
     */
    public String fetch(String key) {
        try {
            NetworkResponse<Object> response = TnRequest.get(NetGlobals.getHostProvider().getBaseUrl() + FEATURES_PATH)
                    .addUrlParams("key", key)
                    .setIgnoreCache(false)
                    .newRequest()
                    .executeSync();
            if (response.getHttpCode() != HttpCode.STATUS_OK) {
                return null;
            }
            byte[] body = response.getBytes();
            return body == null ? null : new String(body, "UTF-8");
        } catch (Exception e) {
            DislikeHelper.logWarn("features not fetched: " + e);
            return null;
        }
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
                    JSONObject data = value.optJSONObject("data");
                    if (data != null) {
                        Map<String, String> values = new LinkedHashMap<>();
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String dataKey = keys.next();
                            values.put(dataKey, data.optString(dataKey, ""));
                        }
                        feature.setDataSet(new DataSetEntity(name, values));
                    }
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
