/* Replacement for the image pipeline library's FileCache: a disk cache of encoded images by key. */
package com.tencent.fresco.cache.disk;

import com.tencent.fresco.binaryresource.BinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;

import java.io.IOException;

public interface FileCache {

    /** The entry, or null. */
    BinaryResource getResource(CacheKey key);

    /** Writes an entry; with tmp the bytes go to the key's partial-download file instead. */
    BinaryResource insert(CacheKey key, WriterCallback callback, boolean tmp) throws IOException;

    /** The key's entry with its partial-download and size-record files. */
    BinaryResource getTempAndConf(CacheKey key);

    void remove(CacheKey key);

    void clearAll();
}
