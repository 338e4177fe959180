/*
 * Contract for single-record persistence. The int constants tag change events such as those posted
 * to the draft LiveData.
 */
package com.tencent.tavcam.draft.storage.db;

public interface DataOperation<T> {
    int ADD = 1;
    int DELETE = 2;
    int UPDATE = 3;
    int GLOBAL_CHANGED = 4;

    int create(T data);

    int update(T data);

    int delete(T data);

    T query(String uniqueId);
}
