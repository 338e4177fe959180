/*
 * Extends DiskStorageCache with temporary writes that are counted but not committed. A normal
 * insert writes into a fresh temporary resource, commits it, then deletes that temporary. A temp
 * insert instead schedules mUpdateCacheRunnable and writes into the stored temp-and-conf resource,
 * adding only its tempSize to mCacheStats. evictAboveSize first removes every continue-temp and
 * conf entry, then calls the parent eviction only if the size is still over the limit. mLock
 * guards commits and temp lookups.
 */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.binaryresource.BinaryResource;
import com.tencent.fresco.binaryresource.FileBinaryResource;
import com.tencent.fresco.cache.common.CacheErrorLogger;
import com.tencent.fresco.cache.common.CacheEventListener;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;
import com.tencent.fresco.cache.disk.DiskStorage;
import com.tencent.fresco.cache.disk.DiskStorageCache;
import com.tencent.fresco.cache.disk.DiskStorageSupplier;
import com.tencent.fresco.cache.disk.EntryEvictionComparatorSupplier;
import com.tencent.fresco.common.disk.DiskTrimmableRegistry;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class XDiskStorageCache extends DiskStorageCache {
  public static final String UPDATE_RUNNABLE = "XDiskCacheRunnable";
  public Executor mExecutor;

  public XDiskStorageCache(final DiskStorageSupplier diskStorageSupplier,
      EntryEvictionComparatorSupplier evictionComparatorSupplier, DiskStorageCache.Params params,
      CacheEventListener cacheEventListener, final CacheErrorLogger cacheErrorLogger,
      @Nullable final DiskTrimmableRegistry diskTrimmableRegistry, Executor executor) {
    super(diskStorageSupplier, evictionComparatorSupplier,
        params, cacheEventListener, cacheErrorLogger, diskTrimmableRegistry);
    mExecutor = executor;
  }

  public static final long FILECACHE_OVERTIME = TimeUnit.HOURS.toMillis(48);

  public Runnable mUpdateCacheRunnable = new Runnable() {
    // The flag belongs to this single runnable instance, so every scheduled run shares it.
    AtomicBoolean isRunning = new AtomicBoolean(false);

    @Override
    public void run() {
      try {
        /**
         * 避免重复执行
         */
        if (!isRunning.get()) {
          isRunning.set(true);
          try {
            // Locks the runnable object itself, not the cache's mLock.
            synchronized (this) {
              maybeEvictFilesInCacheDir();
            }
          } finally {
            // Reset in finally, so an exception from eviction does not leave later runs skipped.
            isRunning.set(false);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Removes the oldest entries until one younger than {@link #FILECACHE_OVERTIME} is reached.
   */
  private void evictOvertimeFiles(final CacheEventListener.EvictionReason reason) {
    try {
      DiskStorage storage = mStorageSupplier.get();
      Collection<DiskStorage.Entry> sortedList = getSortedEntries(storage.getEntries());
      int filesDeleted_ = 0;
      long sumPreviousSize_ = 0;
      for (DiskStorage.Entry entry : sortedList) {
        long now = mClock.now();
        long old = entry.getTimestamp();
        if (now - old >= FILECACHE_OVERTIME) {
          long deleted = storage.remove(entry);
          if (deleted > 0) {
            filesDeleted_++;
            sumPreviousSize_ += deleted;
          }
        } else {
          break;
        }
      }
      mCacheStats.increment(-sumPreviousSize_, -filesDeleted_);
      storage.getEntries();
      storage.purgeUnexpectedResources();
      reportEviction(reason, filesDeleted_, sumPreviousSize_);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes every continue-temp or conf entry regardless of age and subtracts the freed bytes and
   * count from mCacheStats. For example, removing entries of 100 and 300 bytes lowers size by 400
   * and count by 2. Removals that return 0 or less are not counted.
   */
  private void removeAllTempAndConfFile() {
    try {
      DiskStorage storage = mStorageSupplier.get();

      int filesDeleted_ = 0;
      long sumPreviousSize_ = 0;
      try {
        Collection<DiskStorage.Entry> sortedList = getSortedEntries(storage.getEntries());
        for (DiskStorage.Entry entry : sortedList) {
          if (entry.isContinueTemp() || entry.isConf()) {
            long deleted = storage.remove(entry);
            if (deleted > 0) {
              filesDeleted_++;
              sumPreviousSize_ += deleted;
            }
          }
        }
        mCacheStats.increment(-sumPreviousSize_, -filesDeleted_);
      } catch (IOException ioe) {
        mCacheErrorLogger.logError(CacheErrorLogger.CacheErrorCategory.EVICTION, TAG,
                "evictAboveSize: " + ioe.getMessage(), ioe);
        // Logged as an eviction error, then rethrown to the outer catch, which only prints it, so
        // evictAboveSize still continues.
        throw ioe;
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }


  public FileBinaryResource commitResource(
      String resourceId,
      CacheKey key,
      FileBinaryResource resource, boolean temp)
      throws IOException {
    synchronized (mLock) {
      FileBinaryResource entry;
      // Each temp call adds tempSize and one to the count and returns null. Nothing is committed
      // to storage.
      if (temp) {
        // a temporary resource is only counted, not committed
        mCacheStats.increment(resource.tempSize(), 1);
        return null;
      }
      DiskStorage storage = mStorageSupplier.get();
      entry = storage.commit(resourceId, resource, key);

      // The committed entry's size is what gets counted, not the temporary resource's.
      mCacheStats.increment(entry.size(), 1);
      return entry;
    }
  }

  /**
   * Temp and conf cleanup runs on every call, even when the cache is under its limit. With 80 MB
   * stored and a 100 MB limit, it returns before the parent is called.
   */
  @Override
  public void evictAboveSize(final long cacheSize, CacheEventListener.EvictionReason reason) throws IOException {
    // 清临时文件
    removeAllTempAndConfFile();

    // 还没到清的阈值
    if (mCacheStats.getSize() <= cacheSize) {
      return;
    }

    super.evictAboveSize(cacheSize, reason);
  }

  @Override
  public BinaryResource getTempAndConf(CacheKey key) {
    try {
      synchronized (mLock) {
        // The resource id comes from the key, and the lookup holds mLock. An IOException yields
        // null.
        return mStorageSupplier.get().getTmpAndConf(DiskStorageCache.getResourceId(key), key);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      return null;
    }
  }

  @Override
  public BinaryResource insert(CacheKey key, WriterCallback callback, boolean tmp) throws IOException {
    // go ahead and record this as an attempted write, since we should
    // record attempts even if they fail
    mCacheEventListener.onWriteAttempt();

    String resourceId = DiskStorageCache.getResourceId(key);

    try {
      FileBinaryResource temporary;
      // The full-write path gets a fresh temporary resource. The temp path triggers background
      // eviction and reuses the stored temp-and-conf resource.
      if (!tmp) {
        temporary = createTemporaryResource(resourceId, key);
      } else {
        startUpdateRunnable();
        temporary = mStorageSupplier.get().getTmpAndConf(resourceId, key);
      }

      try {
        mStorageSupplier.get().updateResource(resourceId, temporary, callback, key, tmp);
        // Returns null for temp writes, because commitResource does not commit them.
        return commitResource(resourceId, key, temporary, tmp);
      } finally {
        // Only the fresh temporary is deleted; the temp-and-conf resource stays in place for later
        // writes.
        if (!tmp) {
          deleteTemporaryResource(temporary);
        }
      }
    } catch (IOException ioe) {
      // The failure is reported to the listener before being rethrown.
      mCacheEventListener.onWriteException();
      ioe.printStackTrace();
      throw ioe;
    }
  }

  public void startUpdateRunnable() {
    // With a null executor, temp writes schedule no background eviction.
    if (mExecutor != null) {
      mExecutor.execute(mUpdateCacheRunnable);
    }
  }
}
