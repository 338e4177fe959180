/*
 * Adds whole-collection queries, counting, cleanup, and deletion by directory path or by a batch
 * of file paths to the single-record operations.
 */
package com.tencent.tavcam.draft.storage.db;

import java.util.List;

public interface DraftOperation<T> extends DataOperation<T> {

    List<T> queryAll();

    int countOf();

    void cleanUp();

    void clearAll();

    int delete(String dirPath);

    int deleteForBatch(List<String> filePathList);
}
