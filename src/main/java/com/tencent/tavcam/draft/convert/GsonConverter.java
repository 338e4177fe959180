/*
 * Converts values to and from UTF-8 JSON bytes through one shared Gson instance, which writes null
 * fields and NaN or infinite floats instead of dropping or rejecting them. A null value serializes
 * to null, and null or empty bytes deserialize to null. Any other failure is logged and wrapped in
 * the checked exception for its direction.
 */
package com.tencent.tavcam.draft.convert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.exception.DeserializationException;
import com.tencent.tavcam.draft.exception.SerializationException;
import com.tencent.tavcam.draft.utils.GsonUtils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * description:数据转化实现类-Gson
 */

public class GsonConverter<T> implements DataConverter<T> {
    public static final String TAG = "GsonConverter";
    /**
     * Static and shared by all instances, which works because a Gson instance can be used from
     * many threads.
     */
    public static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .serializeNulls()
            .create();

    /**
     * Reads through the project's ProxyJsonReader with lenient mode off, so malformed JSON throws
     * and reaches the catch in deserialization.
     */
    private <T> T json2Obj(String json, Class<T> clazz) {
        StringReader stringReader = new StringReader(json);
        JsonReader jsonReader = new GsonUtils.ProxyJsonReader(stringReader);
        jsonReader.setLenient(false);
        T obj = gson.fromJson(jsonReader, clazz);
        return obj;
    }

    public static <T> String obj2Json(T obj) {
        return gson.toJson(obj);
    }

    @Override
    public byte[] serialization(T t) throws SerializationException {
        if (t == null) {
            return null;
        }
        try {
            return obj2Json(t).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(TAG, e);
            throw new SerializationException(e);
        }
    }

    @Override
    public T deserialization(byte[] content, Class<T> clz) throws DeserializationException {
        if (content == null || content.length == 0) {
            return null;
        }
        try {
            return json2Obj(new String(content, StandardCharsets.UTF_8), clz);
        } catch (Exception e) {
            Logger.e(TAG, e);
            throw new DeserializationException(e);
        }
    }
}
