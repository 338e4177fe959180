/*
 * Adds asynchronous handling of temporary and configuration files to the buffered disk cache, next
 * to full entries. Reads go through mReadExecutor and come back as a bolts Task, while writes and
 * deletions run on mWriteExecutor. put clones the image so the background write owns its own
 * reference. When that write finishes, the clone is taken out of the staging area and closed.
 * writeToDiskCache hands its temp-or-total flag straight to FileCache.insert, which decides how
 * the bytes are stored.
 */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.binaryresource.FileBinaryResource;
import com.tencent.fresco.binaryresource.XFileBinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;
import com.tencent.fresco.cache.disk.FileCache;
import com.tencent.fresco.common.internal.Preconditions;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteStreams;

import bolts.Task;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class XBufferedDiskCache extends BufferedDiskCache {

  public static final String TAG = XBufferedDiskCache.class.toString();

  public XBufferedDiskCache(FileCache fileCache, PooledByteBufferFactory pooledByteBufferFactory,
                            PooledByteStreams pooledByteStreams, Executor readExecutor,
                            Executor writeExecutor, ImageCacheStatsTracker imageCacheStatsTracker) {
    super(fileCache, pooledByteBufferFactory, pooledByteStreams, readExecutor, writeExecutor, imageCacheStatsTracker);
  }

  /**
   * Returns whatever the file cache holds for the key's temporary and config files, cast to
   * FileBinaryResource. Any exception, including a failed cast, becomes null, so callers see
   * absence rather than an error.
   */
  private FileBinaryResource readTempAndConfFromDisc(final CacheKey key) {
    FileBinaryResource resPic;
    try {
      resPic = (FileBinaryResource) mFileCache.getTempAndConf(key);
      return resPic;
    } catch (Exception e) {
      return null;
    }
  }

  /* 临时 */
  public Task getTempAndConf(final CacheKey key, final AtomicBoolean isCancelled) {
    // Both values are only used later on the read executor, so checking them here makes a null
    // fail on the calling thread.
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(isCancelled);

    try {
      // The task completes with the resource, or with null when nothing was found or the read
      // failed. It is faulted with CancellationException if the flag was already set when the
      // callable started.
      return Task.call(
              new Callable<FileBinaryResource>() {
                @Override
                public FileBinaryResource call() throws Exception {
                  // Cancellation is checked once, before the read; setting the flag after this
                  // point does not stop it.
                  if (isCancelled.get()) {
                    throw new CancellationException();
                  }
                  final FileBinaryResource result = readTempAndConfFromDisc(key);
                  if (result == null) {
                    return null;
                  }
                  return result;
                }
              },
              mReadExecutor);
    } catch (Exception exception) {
      exception.printStackTrace();
      // Anything thrown while scheduling comes back as a faulted task instead of propagating to
      // the caller.
      return Task.forError(exception);
    }
  }

  /* 临时 */
  public void put(
          final CacheKey key,
          EncodedImage encodedImage,
          boolean isTmp) {
    Preconditions.checkNotNull(key);
    Preconditions.checkArgument(EncodedImage.isValid(encodedImage));

    // The background task writes and closes this clone, so the caller keeps ownership of
    // encodedImage and may close it once put returns.
    final EncodedImage finalEncodedImage = EncodedImage.cloneOrNull(encodedImage);

    // Write to disk cache. This will be executed on background thread, so increment the ref count.
    // When this write completes (with success/failure), then we will bump down the ref count
    // (finally).
    try {
      mWriteExecutor.execute(
              new Runnable() {
                @Override
                public void run() {
                  try {
                    writeToDiskCache(key, finalEncodedImage, isTmp);
                  } finally {
                    // Runs even if the write throws, so the staging entry and the cloned reference
                    // are still released.
                    mStagingArea.remove(key, finalEncodedImage);
                    EncodedImage.closeSafely(finalEncodedImage);
                  }
                }
              });
    } catch (Exception exception) {
      exception.printStackTrace();
      // We failed to enqueue cache write. Decrement ref count (on this thread)
      mStagingArea.remove(key, encodedImage);
      EncodedImage.closeSafely(finalEncodedImage);
    }
  }

  /** 删除临时＋配置文件  */
  public void removeTempAndConf(final CacheKey key) {
    // The returned task is discarded, so callers can neither wait for the deletion nor see its
    // failures.
    Task.call(new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        // A null lookup means there is nothing to delete; each of the two files is removed only if
        // it is present.
        XFileBinaryResource e = (XFileBinaryResource) mFileCache.getTempAndConf(key);
        if (e != null) {
          File temp = e.getmTemp();
          if (temp != null && temp.exists()) {
            temp.delete();
          }
          File conf = e.getmConf();
          if (conf != null && conf.exists()) {
            conf.delete();
          }
        }
        return null;
      }
    }, mWriteExecutor);
  }

  /**
   * The boolean is passed unchanged as insert's temp flag. IOException is printed and not
   * rethrown, so put's finally block still runs and the caller sees no error.
   */
  public void writeToDiskCache(
          final CacheKey key,
          final EncodedImage encodedImage,
          boolean isTempOrTotal) {
    try {
      mFileCache.insert(
              key,
              new WriterCallback() {
                @Override
                public void write(OutputStream os) throws IOException {
                  // Copies the image's whole input stream into the stream supplied by the file
                  // cache.
                  mPooledByteStreams.copy(encodedImage.getInputStream(), os);
                }
              },
              isTempOrTotal);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }
}
