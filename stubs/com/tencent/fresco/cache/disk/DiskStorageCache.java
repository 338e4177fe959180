/* Replacement for the image pipeline library's DiskStorageCache: a size-bounded disk cache over a DiskStorage, evicting the least recently used entries. */
package com.tencent.fresco.cache.disk;

import com.tencent.fresco.binaryresource.BinaryResource;
import com.tencent.fresco.binaryresource.FileBinaryResource;
import com.tencent.fresco.cache.common.CacheErrorLogger;
import com.tencent.fresco.cache.common.CacheEventListener;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;
import com.tencent.fresco.common.disk.DiskTrimmable;
import com.tencent.fresco.common.disk.DiskTrimmableRegistry;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DiskStorageCache implements FileCache, DiskTrimmable {

    public static final String TAG = "DiskStorageCache";

    /** After an eviction the cache holds at most this share of its limit. */
    public static final double EVICTION_TARGET_RATIO = 0.9;

    public final DiskStorageSupplier mStorageSupplier;
    public final EntryEvictionComparatorSupplier mEntryEvictionComparatorSupplier;
    public final Params mParams;
    public final CacheEventListener mCacheEventListener;
    public final CacheErrorLogger mCacheErrorLogger;
    public final CacheStats mCacheStats = new CacheStats();
    public final Clock mClock = new Clock();
    public final Object mLock = new Object();

    public DiskStorageCache(DiskStorageSupplier diskStorageSupplier,
                            EntryEvictionComparatorSupplier entryEvictionComparatorSupplier,
                            Params params,
                            CacheEventListener cacheEventListener,
                            CacheErrorLogger cacheErrorLogger,
                            @Nullable DiskTrimmableRegistry diskTrimmableRegistry) {
        mStorageSupplier = diskStorageSupplier;
        mEntryEvictionComparatorSupplier = entryEvictionComparatorSupplier;
        mParams = params;
        mCacheEventListener = cacheEventListener;
        mCacheErrorLogger = cacheErrorLogger;
        if (diskTrimmableRegistry != null) {
            diskTrimmableRegistry.registerDiskTrimmable(this);
        }
    }

    /** The file name of a key's entry: the SHA-1 of the key, in hex. */
    public static String getResourceId(CacheKey key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(key.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BinaryResource getResource(CacheKey key) {
        try {
            synchronized (mLock) {
                return mStorageSupplier.get().getResource(getResourceId(key), key);
            }
        } catch (IOException ioe) {
            mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.READ_FILE, TAG, "getResource", ioe);
            return null;
        }
    }

    @Override
    public BinaryResource insert(CacheKey key, WriterCallback callback, boolean tmp) throws IOException {
        mCacheEventListener.onWriteAttempt();
        String resourceId = getResourceId(key);
        try {
            DiskStorage storage = mStorageSupplier.get();
            if (tmp) {
                FileBinaryResource partial = storage.getTmpAndConf(resourceId, key);
                storage.updateResource(resourceId, partial, callback, key, true);
                return null;
            }
            FileBinaryResource temporary = createTemporaryResource(resourceId, key);
            try {
                storage.updateResource(resourceId, temporary, callback, key, false);
                return commitResource(resourceId, key, temporary);
            } finally {
                deleteTemporaryResource(temporary);
            }
        } catch (IOException ioe) {
            mCacheEventListener.onWriteException();
            throw ioe;
        }
    }

    public FileBinaryResource commitResource(String resourceId, CacheKey key, FileBinaryResource temporary)
            throws IOException {
        synchronized (mLock) {
            FileBinaryResource entry = mStorageSupplier.get().commit(resourceId, temporary, key);
            mCacheStats.increment(entry.size(), 1);
            return entry;
        }
    }

    @Override
    public BinaryResource getTempAndConf(CacheKey key) {
        try {
            synchronized (mLock) {
                return mStorageSupplier.get().getTmpAndConf(getResourceId(key), key);
            }
        } catch (IOException ioe) {
            return null;
        }
    }

    @Override
    public void remove(CacheKey key) {
        synchronized (mLock) {
            try {
                long freed = mStorageSupplier.get().remove(getResourceId(key));
                if (freed > 0) {
                    mCacheStats.increment(-freed, -1);
                }
            } catch (IOException ioe) {
                mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.DELETE_FILE, TAG, "remove", ioe);
            }
        }
    }

    @Override
    public void clearAll() {
        synchronized (mLock) {
            try {
                mStorageSupplier.get().clearAll();
            } catch (IOException ioe) {
                mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.DELETE_FILE, TAG, "clearAll", ioe);
            }
            mCacheStats.reset();
        }
    }

    /** Evicts first when the cache is over its limit, so the new entry has room. */
    public FileBinaryResource createTemporaryResource(String resourceId, CacheKey key) throws IOException {
        maybeEvictFilesInCacheDir();
        return mStorageSupplier.get().createTemporary(resourceId, key);
    }

    public void deleteTemporaryResource(FileBinaryResource temporary) {
        if (temporary != null && temporary.getFile().exists()) {
            temporary.getFile().delete();
        }
    }

    /** Counts the folder on first use, then evicts down to the target when over the limit. */
    public void maybeEvictFilesInCacheDir() throws IOException {
        synchronized (mLock) {
            if (!mCacheStats.isInitialized()) {
                long size = 0;
                int count = 0;
                for (DiskStorage.Entry entry : mStorageSupplier.get().getEntries()) {
                    size += entry.getSize();
                    count++;
                }
                mCacheStats.set(size, count);
            }
            if (mCacheStats.getSize() > mParams.mMaxCacheSize) {
                evictAboveSize((long) (mParams.mMaxCacheSize * EVICTION_TARGET_RATIO),
                        CacheEventListener.EvictionReason.CACHE_FULL);
            }
        }
    }

    /** Removes the oldest entries until the cache holds at most cacheSize bytes. */
    public void evictAboveSize(long cacheSize, CacheEventListener.EvictionReason reason) throws IOException {
        synchronized (mLock) {
            DiskStorage storage = mStorageSupplier.get();
            Collection<DiskStorage.Entry> entries;
            try {
                entries = getSortedEntries(storage.getEntries());
            } catch (IOException ioe) {
                mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.EVICTION, TAG,
                        "evictAboveSize: " + ioe.getMessage(), ioe);
                throw ioe;
            }
            long toDelete = mCacheStats.getSize() - cacheSize;
            int deletedCount = 0;
            long deletedSize = 0;
            for (DiskStorage.Entry entry : entries) {
                if (deletedSize >= toDelete) {
                    break;
                }
                long deleted = storage.remove(entry);
                if (deleted > 0) {
                    deletedCount++;
                    deletedSize += deleted;
                }
            }
            mCacheStats.increment(-deletedSize, -deletedCount);
            storage.purgeUnexpectedResources();
            reportEviction(reason, deletedCount, deletedSize);
        }
    }

    public Collection<DiskStorage.Entry> getSortedEntries(Collection<DiskStorage.Entry> entries) {
        List<DiskStorage.Entry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, mEntryEvictionComparatorSupplier.get());
        return sorted;
    }

    public void reportEviction(CacheEventListener.EvictionReason reason, int itemCount, long itemSize) {
        mCacheEventListener.onEviction(reason, itemCount, itemSize);
    }

    @Override
    public void trimToMinimum() {
        try {
            evictAboveSize((long) (mParams.mMaxCacheSize * (1 - EVICTION_TARGET_RATIO)),
                    CacheEventListener.EvictionReason.CACHE_MANAGER_TRIMMED);
        } catch (IOException ioe) {
            mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.EVICTION, TAG, "trimToMinimum", ioe);
        }
    }

    @Override
    public void trimToNothing() {
        clearAll();
    }

    public static class Params {
        public final long mMaxCacheSize;

        public Params(long maxCacheSize) {
            mMaxCacheSize = maxCacheSize;
        }
    }

    /** Wall-clock time of the entries' timestamps. */
    public static class Clock {
        public long now() {
            return System.currentTimeMillis();
        }
    }

    /** Bytes and entries the cache holds; unknown until first counted. */
    public static class CacheStats {
        private boolean mInitialized;
        private long mSize;
        private long mCount;

        public synchronized boolean isInitialized() {
            return mInitialized;
        }

        public synchronized void set(long size, long count) {
            mSize = size;
            mCount = count;
            mInitialized = true;
        }

        public synchronized void increment(long sizeIncrement, long countIncrement) {
            if (mInitialized) {
                mSize += sizeIncrement;
                mCount += countIncrement;
            }
        }

        public synchronized void reset() {
            mInitialized = false;
            mSize = 0;
            mCount = 0;
        }

        public synchronized long getSize() {
            return mSize;
        }
    }
}
