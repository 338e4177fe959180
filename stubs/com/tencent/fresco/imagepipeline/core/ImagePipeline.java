/* Replacement for the image pipeline library's ImagePipeline: loads images from memory, disk, the network or local sources, decoded or as cached files. */
package com.tencent.fresco.imagepipeline.core;

import android.content.Context;
import android.net.Uri;

import com.tencent.fresco.cache.common.CacheErrorLogger;
import com.tencent.fresco.cache.common.CacheEventListener;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.disk.DefaultDiskStorage;
import com.tencent.fresco.cache.disk.DiskStorageCache;
import com.tencent.fresco.cache.disk.DiskStorageSupplier;
import com.tencent.fresco.cache.disk.EntryEvictionComparatorSupplier;
import com.tencent.fresco.common.memory.MemoryTrimmableManager;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.common.util.PhoneUtils;
import com.tencent.fresco.datasource.DataSource;
import com.tencent.fresco.datasource.SimpleDataSource;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.cache.BufferedDiskCache;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.cache.CountingMemoryCache;
import com.tencent.fresco.imagepipeline.cache.NativeMemoryCacheTrimStrategy;
import com.tencent.fresco.imagepipeline.cache.XDiskStorageCache;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.ByteArrayPool;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteStreams;
import com.tencent.fresco.imagepipeline.producers.BitmapMemoryCacheProducer;
import com.tencent.fresco.imagepipeline.producers.CustomizeNetworkFetcher;
import com.tencent.fresco.imagepipeline.producers.DecodeProducer;
import com.tencent.fresco.imagepipeline.producers.DiskCacheProducer;
import com.tencent.fresco.imagepipeline.producers.LocalFetchProducer;
import com.tencent.fresco.imagepipeline.producers.NetworkFetchProducer;
import com.tencent.fresco.imagepipeline.producers.Producer;
import com.tencent.fresco.imagepipeline.producers.ProducerContext;
import com.tencent.fresco.imagepipeline.producers.ProducerListener;
import com.tencent.fresco.imagepipeline.producers.SwallowResultProducer;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class ImagePipeline {

    /** Folder of the disk cache, under the cache root the app gives Fresco. */
    public static final String DISK_CACHE_DIR = "image_pipeline_cache";
    public static final long DISK_CACHE_SIZE = 100L * 1024 * 1024;
    public static final int MAX_MEMORY_CACHE_ENTRIES = 256;

    private final AtomicLong mIdCounter = new AtomicLong();
    private final CacheKeyFactory mCacheKeyFactory = new CacheKeyFactory();
    private final File mDiskCacheDirectory;
    private final BufferedDiskCache mDiskCache;
    private final CountingMemoryCache<CacheKey, CloseableImage> mBitmapMemoryCache;
    private final Producer<EncodedImage> mNetworkToDiskProducer;
    private final Producer<EncodedImage> mLocalFetchProducer;
    private final Producer<CloseableReference<CloseableImage>> mNetworkDecodedProducer;
    private final Producer<CloseableReference<CloseableImage>> mLocalDecodedProducer;

    private final ProducerListener mProducerListener = new ProducerListener() {
        private void log(String requestId, String producerName, String what, Throwable t) {
            if (Fresco.isOpenLog()) {
                Fresco.uploadLog(Fresco.TAG, producerName + " " + what + " " + requestId, t);
            }
        }

        @Override
        public void onProducerStart(String requestId, String producerName) {
            log(requestId, producerName, "start", null);
        }

        @Override
        public void onProducerFinishWithSuccess(String requestId, String producerName) {
            log(requestId, producerName, "success", null);
        }

        @Override
        public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t) {
            log(requestId, producerName, "failure", t);
        }

        @Override
        public void onProducerFinishWithCancellation(String requestId, String producerName) {
            log(requestId, producerName, "cancellation", null);
        }
    };

    public ImagePipeline(ImagePipelineConfig config) {
        Context context = config.getContext();
        ExecutorSupplier executors = new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());
        ByteArrayPool byteArrayPool = new ByteArrayPool();
        PooledByteStreams pooledByteStreams = new PooledByteStreams(byteArrayPool);
        PooledByteBufferFactory pooledByteBufferFactory = new PooledByteBufferFactory(pooledByteStreams);

        mDiskCacheDirectory = new File(cacheRoot(context), DISK_CACHE_DIR);
        XDiskStorageCache fileCache = new XDiskStorageCache(new DiskStorageSupplier(mDiskCacheDirectory),
                new EntryEvictionComparatorSupplier(), new DiskStorageCache.Params(DISK_CACHE_SIZE),
                new CacheEventListener(), new CacheErrorLogger(), null, executors.forDiskDispatch());
        mDiskCache = new BufferedDiskCache(fileCache, pooledByteBufferFactory, pooledByteStreams,
                executors.forLocalStorageRead(), executors.forLocalStorageWrite(), null);

        int memoryCacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mBitmapMemoryCache = new CountingMemoryCache<>(new CountingMemoryCache.ValueDescriptor<CloseableImage>() {
            @Override
            public int getSizeInBytes(CloseableImage value) {
                return value.getSizeInBytes();
            }
        }, new NativeMemoryCacheTrimStrategy(), memoryCacheSize, MAX_MEMORY_CACHE_ENTRIES);
        MemoryTrimmableManager.getInstance().registerMemoryTrimmable(mBitmapMemoryCache);

        CustomizeNetworkFetcher networkFetcher = new CustomizeNetworkFetcher();
        networkFetcher.setByteArrayPool(byteArrayPool);
        networkFetcher.setPooledByteBufferFactory(pooledByteBufferFactory);
        mNetworkToDiskProducer = new DiskCacheProducer(mDiskCache, mDiskCache, mCacheKeyFactory,
                new NetworkFetchProducer(networkFetcher, byteArrayPool, executors.forIOExecutorBack()),
                executors.forLocalStorageRead());
        mLocalFetchProducer = new LocalFetchProducer(executors.forLocalStorageRead(), pooledByteBufferFactory, context);
        mNetworkDecodedProducer = new BitmapMemoryCacheProducer(mBitmapMemoryCache, mCacheKeyFactory,
                new DecodeProducer(executors.forDecode(), mNetworkToDiskProducer));
        mLocalDecodedProducer = new BitmapMemoryCacheProducer(mBitmapMemoryCache, mCacheKeyFactory,
                new DecodeProducer(executors.forDecode(), mLocalFetchProducer));
    }

    /** The root the app set through Fresco.initialize, else the context's cache folder. */
    private static File cacheRoot(Context context) {
        String root = PhoneUtils.getCacheRootDir();
        if (root != null && !root.isEmpty()) {
            return new File(root);
        }
        if (context != null) {
            return context.getCacheDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    private ProducerContext newContext(ImageRequest request, Object callerContext, boolean prefetch, Priority priority) {
        return new ProducerContext(request, "request_" + mIdCounter.incrementAndGet(), mProducerListener,
                callerContext, prefetch, priority);
    }

    private static <T> DataSource<T> failed(String message) {
        SimpleDataSource<T> dataSource = SimpleDataSource.create();
        dataSource.setFailure(new IllegalArgumentException(message));
        return dataSource;
    }

    /**
     * The decoded image; from memory the result is there before this returns, else it comes from
     * disk, the network or the local source.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest imageRequest, Object callerContext) {
        if (imageRequest == null) {
            return failed("no image request");
        }
        Producer<CloseableReference<CloseableImage>> producer = ImageRequest.isNetworkUri(imageRequest.getSourceUri())
                ? mNetworkDecodedProducer
                : mLocalDecodedProducer;
        return ProducerToDataSourceAdapter.create(producer,
                newContext(imageRequest, callerContext, false, imageRequest.getPriority()));
    }

    /** Decodes into the memory cache without handing out the image. */
    public DataSource<Void> prefetchToBitmapCache(ImageRequest imageRequest, Object callerContext, Priority priority) {
        if (imageRequest == null) {
            return failed("no image request");
        }
        Producer<CloseableReference<CloseableImage>> producer = ImageRequest.isNetworkUri(imageRequest.getSourceUri())
                ? mNetworkDecodedProducer
                : mLocalDecodedProducer;
        return ProducerToDataSourceAdapter.create(new SwallowResultProducer<>(producer),
                newContext(imageRequest, callerContext, true, priority));
    }

    /**
     * Downloads into the disk cache, at getImageFilePath; a local source is only checked to be
     * readable, since its file is its own path.
     */
    public DataSource<Void> fetchToDiskCache(ImageRequest imageRequest, Object callerContext, Priority priority) {
        if (imageRequest == null) {
            return failed("no image request");
        }
        Producer<EncodedImage> producer = ImageRequest.isNetworkUri(imageRequest.getSourceUri())
                ? mNetworkToDiskProducer
                : mLocalFetchProducer;
        return ProducerToDataSourceAdapter.create(new SwallowResultProducer<>(producer),
                newContext(imageRequest, callerContext, false, priority));
    }

    /**
     * After a failed load: drops what the request left in the caches (a bad cached file, partial
     * download data, a stale bitmap), so the next attempt starts afresh.
     */
    public void fetchHandleFailDecodedImage(ImageRequest imageRequest, Object callerContext) {
        if (imageRequest == null) {
            return;
        }
        mBitmapMemoryCache.removeByCacheKey(mCacheKeyFactory.getBitmapCacheKey(imageRequest));
        if (imageRequest.isDiskCacheEnabled()) {
            mDiskCache.remove(mCacheKeyFactory.getEncodedCacheKey(imageRequest));
        }
    }

    /**
     * Where the image of url is (or will be, once downloaded): the file itself for local paths,
     * else its disk cache file under the given cache tag.
     */
    public String getImageFilePath(String url, String cacheTag) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!ImageRequest.isNetworkUri(uri)) {
            return "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : url;
        }
        CacheKey key = mCacheKeyFactory.getEncodedCacheKey(url, cacheTag);
        return new File(mDiskCacheDirectory,
                DiskStorageCache.getResourceId(key) + DefaultDiskStorage.CONTENT_SUFFIX).getAbsolutePath();
    }

    /** Drops the source's decoded images from memory and its untagged file from disk. */
    public void evictFromCache(final Uri uri) {
        mBitmapMemoryCache.removeAll(new Predicate<CacheKey>() {
            @Override
            public boolean test(CacheKey key) {
                return key.containsUri(uri);
            }
        });
        mDiskCache.remove(mCacheKeyFactory.getEncodedCacheKey(uri.toString(), ""));
    }

    public void evictAll() {
        clearMemoryCaches();
        mDiskCache.clearAll();
    }

    public void clearMemoryCaches() {
        mBitmapMemoryCache.clear();
    }
}
