/*
 * Checked exception for failed data writes, optionally wrapping a cause.
 */
package com.tencent.tavcam.draft.exception;

/**
 * description:数据写入异常
 */

public class WriteDataException extends Exception {
    public WriteDataException() {
    }

    public WriteDataException(Exception e) {
        super(e);
    }
}
