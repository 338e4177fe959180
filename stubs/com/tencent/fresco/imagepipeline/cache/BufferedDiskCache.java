/* Replacement for the image pipeline library's BufferedDiskCache: reads and writes encoded images in a disk cache, writing in the background. */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.binaryresource.BinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;
import com.tencent.fresco.cache.disk.FileCache;
import com.tencent.fresco.common.logging.FLog;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.common.util.StreamUtil;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class BufferedDiskCache {

    private static final String TAG = "BufferedDiskCache";

    public final FileCache mFileCache;
    public final PooledByteBufferFactory mPooledByteBufferFactory;
    public final PooledByteStreams mPooledByteStreams;
    public final Executor mReadExecutor;
    public final Executor mWriteExecutor;
    public final ImageCacheStatsTracker mImageCacheStatsTracker;
    public final StagingArea mStagingArea = new StagingArea();

    /** The stats tracker may be null. */
    public BufferedDiskCache(FileCache fileCache, PooledByteBufferFactory pooledByteBufferFactory,
                             PooledByteStreams pooledByteStreams, Executor readExecutor,
                             Executor writeExecutor, ImageCacheStatsTracker imageCacheStatsTracker) {
        mFileCache = fileCache;
        mPooledByteBufferFactory = pooledByteBufferFactory;
        mPooledByteStreams = pooledByteStreams;
        mReadExecutor = readExecutor;
        mWriteExecutor = writeExecutor;
        mImageCacheStatsTracker = imageCacheStatsTracker;
    }

    /**
     * The cached image for the caller to close, or null. Reads the disk on the calling thread, so
     * it is called from a background executor.
     */
    public EncodedImage get(CacheKey key) {
        EncodedImage staged = mStagingArea.get(key);
        if (staged != null) {
            return staged;
        }
        BinaryResource resource = mFileCache.getResource(key);
        if (resource == null) {
            if (mImageCacheStatsTracker != null) {
                mImageCacheStatsTracker.onDiskCacheMiss(key);
            }
            return null;
        }
        InputStream in = null;
        try {
            in = resource.openStream();
            PooledByteBuffer buffer = mPooledByteBufferFactory.newByteBuffer(in);
            CloseableReference<PooledByteBuffer> ref = CloseableReference.of(buffer);
            try {
                if (mImageCacheStatsTracker != null) {
                    mImageCacheStatsTracker.onDiskCacheHit(key);
                }
                return new EncodedImage(ref);
            } finally {
                ref.close();
            }
        } catch (IOException e) {
            FLog.w(TAG, "cannot read %s: %s", key, e);
            return null;
        } finally {
            StreamUtil.safeClose(in);
        }
    }

    /** Readable at once through get; written to disk in the background. */
    public void put(final CacheKey key, EncodedImage encodedImage) {
        mStagingArea.put(key, encodedImage);
        final EncodedImage copy = EncodedImage.cloneOrNull(encodedImage);
        if (copy == null) {
            mStagingArea.remove(key);
            return;
        }
        mWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeToDiskCache(key, copy);
                } finally {
                    mStagingArea.remove(key, copy);
                    copy.close();
                }
            }
        });
    }

    /** Writes on the calling thread; the file is there when this returns (unless the write failed). */
    public void putSync(CacheKey key, EncodedImage encodedImage) {
        writeToDiskCache(key, encodedImage);
    }

    public void remove(final CacheKey key) {
        mStagingArea.remove(key);
        mWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mFileCache.remove(key);
            }
        });
    }

    public void clearAll() {
        mStagingArea.clearAll();
        mWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mFileCache.clearAll();
            }
        });
    }

    private void writeToDiskCache(CacheKey key, final EncodedImage encodedImage) {
        try {
            mFileCache.insert(key, new WriterCallback() {
                @Override
                public void write(OutputStream os) throws IOException {
                    mPooledByteStreams.copy(encodedImage.getInputStream(), os);
                }
            }, false);
        } catch (IOException e) {
            FLog.w(TAG, "cannot write %s: %s", key, e);
        }
    }
}
