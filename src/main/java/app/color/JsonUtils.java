package app.color;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.download.config.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers on the app's shared Gson. Text that is not valid JSON gives null (or an empty list)
 * and a log line instead of an exception.
 */
public class JsonUtils {
    public static final String TAG = "JsonUtils";

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonUtil.getGson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            Log.e(TAG, "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as fromJson.
     */
    public static <T> T json2Obj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * A JSON array of objects of the given class; an empty list for null, empty or invalid text.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = JsonUtil.getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            Log.e(TAG, "fromJsonList " + clazz.getSimpleName() + ": " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static String toJson(Object obj) {
        return JsonUtil.getGson().toJson(obj);
    }

    /**
     * The top-level JSON object of the text, or null when the text is not one.
     */
    public static JsonObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            Log.e(TAG, "parse: " + e.getMessage());
            return null;
        }
    }

    /**
     * The number at index, or 0 when it is missing or not a number.
     */
    public static double getDouble(JsonArray array, int index) {
        if (array == null || index < 0 || index >= array.size()) {
            return 0;
        }
        JsonElement element = array.get(index);
        try {
            return element.getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
