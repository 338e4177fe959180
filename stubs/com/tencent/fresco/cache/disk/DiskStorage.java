/* Replacement for the image pipeline library's DiskStorage: where a disk cache keeps its entries. */
package com.tencent.fresco.cache.disk;

import com.tencent.fresco.binaryresource.FileBinaryResource;
import com.tencent.fresco.binaryresource.XFileBinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;

import java.io.IOException;
import java.util.Collection;

public interface DiskStorage {

    /** Committed entries, plus the partial-download and size-record files of unfinished ones. */
    Collection<Entry> getEntries() throws IOException;

    /** The committed entry, or null. */
    FileBinaryResource getResource(String resourceId, CacheKey key) throws IOException;

    /** A fresh file to write a new entry into before commit. */
    FileBinaryResource createTemporary(String resourceId, CacheKey key) throws IOException;

    /**
     * Writes through the callback: into the resource's file, or with tmp, appended to its
     * partial-download file.
     */
    void updateResource(String resourceId, FileBinaryResource resource, WriterCallback callback,
                        CacheKey key, boolean tmp) throws IOException;

    /** Makes the written temporary the entry of resourceId. */
    FileBinaryResource commit(String resourceId, FileBinaryResource temporary, CacheKey key) throws IOException;

    /** The entry with its partial-download and size-record files (which may not exist yet). */
    XFileBinaryResource getTmpAndConf(String resourceId, CacheKey key) throws IOException;

    /** Bytes freed. */
    long remove(Entry entry);

    /** Bytes freed by removing the entry and its partial files. */
    long remove(String resourceId);

    /** Deletes leftover temporaries and files of no known kind. */
    void purgeUnexpectedResources();

    void clearAll();

    interface Entry {
        long getTimestamp();

        long getSize();

        boolean isContinueTemp();

        boolean isConf();
    }
}
