package com.tencent.tavcam.draft.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Reader;

/**
 * JSON conversion of the camera's data; a text that cannot be read gives null.
 */
public class GsonUtils {

    public static final Gson GSON = new Gson();

    public static <T> T json2Obj(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String obj2Json(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * The reader drafts are read with: strict JSON (Gson's setLenient is final, so a caller could still relax it), so that a
     * damaged draft fails to read instead of being half read.
     */
    public static class ProxyJsonReader extends JsonReader {
        public ProxyJsonReader(Reader in) {
            super(in);
            super.setLenient(false);
        }
    }
}
