/*
 * Checked exception for failed data reads, optionally wrapping a cause.
 */
package com.tencent.tavcam.draft.exception;

/**
 * description:数据读取异常
 */

public class ReadDataException extends Exception {
    public ReadDataException() {
    }

    public ReadDataException(Exception e) {
        super(e);
    }
}
