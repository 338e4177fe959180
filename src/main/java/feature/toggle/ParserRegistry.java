/*
 * Turns a config response (MapResponse) into typed ApiResponse2 results. Each parser first copies
 * the shared fields through Parser's default applyCommon, which forwards to applyBaseFields, and
 * then fills data. The string, boolean, int, float, list and JSON parsers read the raw value from
 * getError, while the map parser takes getMap. A value that can't be converted leaves data unset
 * rather than failing, so callers still get the copied fields. A registry instance holds one
 * parser of each kind, reachable by field or getter.
 */
package feature.toggle;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.ApiResponse2;
import app.net.MapResponse;
import feature.toggle.sdk.util.DislikeHelper;
import feature.toggle.sdk.util.ValueValidator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserRegistry {

    /**
     * Takes a raw ApiResponse2, so Parser's default two-argument applyCommon can forward results
     * of any element type here.
     */
    public static void applyCommon(MapResponse response, ApiResponse2 result) {
        applyBaseFields(response, result);
    }

    /**
     * Copies seven fields one to one and never touches data. The error value is also what six of
     * the seven parsers turn into data, so it ends up in both places.
     */
    public static <T>void applyBaseFields(MapResponse response, ApiResponse2<T> response2) {
        response2.setCode(response.getCode());
        response2.setMessage(response.getMessage());
        response2.setKey(response.getKey());
        response2.setUrl(response.getUrl());
        response2.setStatus(response.getStatus());
        response2.setSource(response.getSource());
        response2.setError(response.getError());
    }

    /**
     * The parsers hold no fields, so one instance of each can serve every call made through this
     * registry.
     */
    public StringParser stringParser = new StringParser();
    public BoolParser boolParser = new BoolParser();
    public IntParser intParser = new IntParser();
    public FloatParser floatParser = new FloatParser();
    public ListParser listParser = new ListParser();
    public JsonParser jsonParser = new JsonParser();
    public MapParser mapParser = new MapParser();

    /**
     * parse must build a new ApiResponse2 from the response; the two defaults let both the cache
     * client and the parsers themselves use the name applyCommon.
     */
    public interface Parser<T>{
        ApiResponse2<T> parse(@NonNull MapResponse response);

        /**
         * The typed answer of a config response (parse), as the cache client asks for it.
         */
        default ApiResponse2<T> applyCommon(@NonNull MapResponse response) {
            return parse(response);
        }

        /**
         * ParserRegistry.applyCommon, so the parsers' own calls of that name still reach it.
         */
        default void applyCommon(MapResponse response, ApiResponse2 result) {
            ParserRegistry.applyCommon(response, result);
        }
    }

    public IntParser getIntParser() {
        return intParser;
    }

    public JsonParser getJsonParser() {
        return jsonParser;
    }

    public ListParser getListParser() {
        return listParser;
    }

    public MapParser getMapParser() {
        return mapParser;
    }

    public StringParser getStringParser() {
        return stringParser;
    }

    public BoolParser getBoolParser() {
        return boolParser;
    }

    public FloatParser getFloatParser() {
        return floatParser;
    }

    /**
     * 数据解析器
     */
    public static class StringParser implements Parser<String> {
        @Override
        public ApiResponse2<String> parse(@NonNull MapResponse response) {
            ApiResponse2<String> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            // The raw value is passed through unchanged, including null or empty.
            response2.setData(response.getError());
            return response2;
        }
    }

    public static class BoolParser implements Parser<Boolean>{
        @Override
        public ApiResponse2<Boolean> parse(@NonNull MapResponse response) {
            ApiResponse2<Boolean> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            // Data is set only when the value is non-empty and the validator accepts it.
            // Boolean.parseBoolean turns any other text into false, so without the check junk
            // would read as a real false.
            if(!TextUtils.isEmpty(response.getError()) && ValueValidator.isBoolean(response.getError())){
                response2.setData(Boolean.parseBoolean(response.getError()));
            }
            return response2;
        }
    }

    public static class IntParser implements Parser<Integer>{
        @Override
        public ApiResponse2<Integer> parse(@NonNull MapResponse response) {
            ApiResponse2<Integer> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            // The check runs before Integer.parseInt, which throws NumberFormatException on text
            // that is not an integer.
            if ((!TextUtils.isEmpty(response.getError())) && ValueValidator.isInt(response.getError())) {
                response2.setData(Integer.parseInt(response.getError()));
            }
            return response2;
        }
    }

    public static class FloatParser implements Parser<Float>{
        @Override
        public ApiResponse2<Float> parse(@NonNull MapResponse response) {
            ApiResponse2<Float> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            // Float.parseFloat likewise throws on non-numeric text, so data stays unset unless the
            // validator passes.
            if ((!TextUtils.isEmpty(response.getError())) && ValueValidator.isFloat(response.getError())) {
                response2.setData(Float.parseFloat(response.getError()));
            }
            return response2;
        }
    }

    public static class ListParser implements Parser<List<String>>{
        @Override
        public ApiResponse2<List<String>> parse(@NonNull MapResponse response) {
            ApiResponse2<List<String>> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            if (!TextUtils.isEmpty(response.getError())) {
                try {
                    // The value is read as a bracketed list: all double quotes are removed, the
                    // first and last characters are dropped, and the rest is split on commas. For
                    // ["a","b"] that gives [a,b], then a,b, then the items a and b; a space after
                    // a comma stays part of the item.
                    String s = response.getError().replace("\"", ""); // 去掉双引号
                    // For [] the substring is empty and split yields one empty string, so data is
                    // a one-item list. A one-character value makes substring throw, and the catch
                    // below leaves data unset.
                    String[] array = s.substring(1,s.length()-1).split(",");
                    // Arrays.asList returns a fixed-size list backed by the array, so callers
                    // cannot add or remove items.
                    response2.setData(Arrays.asList(array));
                } catch (Throwable e) {
                    if (DislikeHelper.logWarn(e)) {
                        e.printStackTrace();
                    }
                }
            }
            return response2;
        }
    }

    public static class JsonParser implements Parser<JSONObject>{
        @Override
        public ApiResponse2<JSONObject> parse(@NonNull MapResponse response) {
            ApiResponse2<JSONObject> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            if (!TextUtils.isEmpty(response.getError())) {
                try {
                    // Malformed JSON raises JSONException; its stack trace is printed only when
                    // DislikeHelper.logWarn returns true, and data stays unset either way.
                    response2.setData(new JSONObject(response.getError()));
                } catch (JSONException e) {
                    if (DislikeHelper.logWarn(e)) {
                        e.printStackTrace();
                    }
                }
            }
            return response2;
        }
    }

    public static class MapParser implements Parser<Map<String, String>>{
        @Override
        public ApiResponse2<Map<String, String>> parse(@NonNull MapResponse response) {
            ApiResponse2<Map<String, String>> response2 = new ApiResponse2<>();
            applyCommon(response, response2);
            // A null map leaves data unset.
            if (response.getMap() != null) {
                response2.setData(response.getMap());
            }
            return response2;
        }
    }
}
