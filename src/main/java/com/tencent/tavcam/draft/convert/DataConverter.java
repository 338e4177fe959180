package com.tencent.tavcam.draft.convert;

import com.tencent.tavcam.draft.exception.DeserializationException;
import com.tencent.tavcam.draft.exception.SerializationException;

/**
 * description:数据转化
 */

public interface DataConverter<T> {

    /**
     * 序列化
     *
     * @param t -
     * @return -
     */
     byte[] serialization(T t) throws SerializationException;

    /**
     * 反序列化
     *
     * @param content -
     * @return -
     */
     T deserialization(byte[] content, Class<T> clz) throws DeserializationException;

}
