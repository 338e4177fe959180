/*
 * Static facade over the ToggleManager singleton for reading feature toggles and settings. Each
 * typed fetch method first gets a MapResponse through fetchMapResponseWith with no request params,
 * then turns it into an ApiResponse2 of the wanted type using the matching parser from the shared
 * ParserRegistry. Most methods are static synchronized and so lock on the CacheClient class,
 * letting only one of them run at a time; putString, removeValue, getMap, getVersion, getConfig
 * and registerCallback do not take that lock.
 */
package app.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import feature.toggle.ParserRegistry;
import feature.toggle.ToggleManager;
import feature.toggle.sdk.model.ConfigEntry;
import feature.toggle.sdk.model.SdkInfo;

public class CacheClient {

    /**
     * One registry shared by all typed fetch methods; each call asks it for the parser of the
     * needed type.
     */
    public static ParserRegistry store = new ParserRegistry();

    public static synchronized void init(Context context, RequestConfig requestConfig) {
        ToggleManager.getInstance().init(context, requestConfig);
    }

    /**
     * Arguments shift position on the way down: value becomes the keyConfig argument and token the
     * abilityFeatureValue argument of queryFeature, with params null. The same mapping holds for
     * every typed fetch below.
     */
    public static synchronized ApiResponse2<Boolean> fetchBoolean(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getBoolParser().applyCommon(mapResponse);
    }

    /**
     * Calls queryFeature directly with the same argument order that fetchMapResponseWith uses when
     * given null params.
     */
    public static synchronized MapResponse fetchMapResponse(String fileName, String key, String value, String token) {
        return ToggleManager.getInstance().queryFeature(fileName, key, null, value, token);
    }

    public static synchronized ApiResponse2<Float> fetchFloat(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getFloatParser().applyCommon(mapResponse);
    }

    public static synchronized ApiResponse2<Integer> fetchInteger(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getIntParser().applyCommon(mapResponse);
    }

    public static synchronized ApiResponse2<JSONObject> fetchJson(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getJsonParser().applyCommon(mapResponse);
    }

    public static synchronized ApiResponse2<List<String>> fetchList(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getListParser().applyCommon(mapResponse);
    }

    public static synchronized ApiResponse2<Map<String, String>> fetchStringMap(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getMapParser().applyCommon(mapResponse);
    }

    public static synchronized ApiResponse2<String> fetchString(String fileName, String key, String value, String token) {
        MapResponse mapResponse = fetchMapResponseWith(fileName, key, null, value, token);
        return store.getStringParser().applyCommon(mapResponse);
    }

    /**
     * Passes both strings unchanged to ToggleManager.clearListener; nothing is kept in this class.
     */
    public static void putString(String streamName, String streamValue) {
        ToggleManager.getInstance().clearListener(streamName, streamValue);
    }

    public static synchronized boolean getBoolean(String defaultValue, boolean isDefault, String serverConfig, String fileName) {
        return ToggleManager.getInstance().getBoolean(defaultValue, isDefault, serverConfig, fileName);
    }

    public static synchronized String getString(String ability, String key, String keyConfig, String abilityFeatureValue) {
        return ToggleManager.getInstance().getValue(ability, key, keyConfig, abilityFeatureValue);
    }

    /**
     * Synchronized calls from the typed fetch methods re-enter this lock without blocking, since
     * Java monitors are reentrant.
     */
    public static synchronized MapResponse fetchMapResponseWith(String ability, String key, RequestParams params, String keyConfig, String abilityFeatureValue) {
        return ToggleManager.getInstance().queryFeature(ability, key, params, keyConfig, abilityFeatureValue);
    }

    /**
     * The two strings are joined into one key before the call, e.g. "home" and "Banner" give
     * "homeBanner".
     */
    public static void removeValue(String defaultValue, String isDefault) {
        ToggleManager.getInstance().updateToggle(defaultValue + isDefault);
    }

    public static synchronized String getStringWith(String ability, String key, RequestParams params, String keyConfig, String abilityFeatureValue) {
        MapResponse mapResponse = ToggleManager.getInstance().queryFeature(ability, key, params, keyConfig, abilityFeatureValue);
        // Returns the response's key field, not its data payload.
        return mapResponse.getKey();
    }

    public static Map<String, String> getMap(String serverConfig, String fileName) {
        return ToggleManager.getInstance().getFeatureMap(serverConfig, fileName);
    }

    public static synchronized boolean getBooleanWith(String defaultValue, boolean isDefault, RequestParams params, String serverConfig, String fileName) {
        return ToggleManager.getInstance().getBooleanWithParams(defaultValue, isDefault, params, serverConfig, fileName);
    }

    public static String getVersion() {
        return SdkInfo.getInstance().getVersion();
    }

    /**
     * Looks up the toggle map by the joined key source + message, e.g. "feed" and "_v2" look up
     * "feed_v2"; returns null when no entry exists under that key.
     */
    public static RequestConfig getConfig(String source, String message) {
        ConfigEntry entry = ToggleManager.getInstance().getToggles().get(source + message);
        if (entry == null) {
            return null;
        }
        return entry.getConfig();
    }

    public static void registerCallback(ResultCallback callback, String fileName, String key) {
        // Argument order changes here: fileName and key come first, then the callback.
        ToggleManager.getInstance().addListener(fileName, key, callback);
    }

    public static synchronized void setSwitch(String message, boolean isEnable) {
        ToggleManager.getInstance().refresh(message, isEnable);
    }
}
