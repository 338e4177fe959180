package com.tencent.tavcam.draft.storage;

/**
 * A change to the stored drafts: what happened (DataOperation.ADD, DELETE, UPDATE) and to which
 * draft.
 */
public class DataOperationWrapper<T> {

    public final int operation;
    public final T data;

    public DataOperationWrapper(int operation, T data) {
        this.operation = operation;
        this.data = data;
    }

    public int getOperation() {
        return operation;
    }

    public T getData() {
        return data;
    }
}
