/*
 * Checked exception for failed serialization, carrying either a message or a wrapped cause.
 */
package com.tencent.tavcam.draft.exception;

/**
 * description:数据序列化异常
 */

public class SerializationException extends Exception {
    public SerializationException(String msg) {
        super(msg);
    }

    public SerializationException(Exception e) {
        super(e);
    }
}
