/*
 * Checked exception for failed deserialization, carrying either a message or a wrapped cause.
 */
package com.tencent.tavcam.draft.exception;

/**
 * description:数据反序列化异常
 */

public class DeserializationException extends Exception {
    public DeserializationException(String msg) {
        super(msg);
    }

    public DeserializationException(Exception e) {
        super(e);
    }
}
