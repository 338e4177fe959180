/*
 * Wraps the image pipeline behind one shared instance and offers three kinds of load. The
 * loadImage overloads funnel into one method that builds an ImageRequest and fetches the decoded
 * image. It then fills the returned ImageContainer at once through deliverResult, or subscribes a
 * DecodeSubscriber that does so later. loadToDiskCache fetches into the disk cache with a
 * DiskCacheSubscriber, and prefetch warms the bitmap cache, recording its data source under a key
 * so cancel can close it. deliverResult decides who closes each pipeline result.
 */
package app.image.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.fresco.common.executors.CallerThreadExecutor;
import com.tencent.fresco.common.executors.UiThreadImmediateExecutorService;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.datasource.BaseDataSubscriber;
import com.tencent.fresco.datasource.DataSource;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.core.ImagePipeline;
import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.fresco.imagepipeline.image.CloseableAnimatedImage;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.image.CloseableStaticBitmap;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.job.image.decode.ImageDecoder;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;

import app.flags.PriorityLevels;
import image.cache.ImageCacheManager;
import app.image.manager.decode.DecodeOption;
import app.image.manager.util.ImageUtils;
import app.common.utils.CommonUtils;
import app.util.AppLog;
import app.netutil.StringUtils;
import g.p.e0.m1.fetch.FetchThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 *
 * 对Fresco的封装
 *
 */
public class ImageManager {

    private static final String TAG = "ImageManager";
    /**
     * Lock objects per key, used by getKeyLock and clearKeyLocks under the class monitor.
     */
    private static final Map<String, Object> keyLocks = new WeakHashMap<>();

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImageManager instance = null;

    private ImageCacheManager cacheManager;

    /**
     * Prefetch data sources grouped by key; filled by addPendingSource and read by cancelPending.
     */
    private ConcurrentHashMap<String, ImageManager.PendingRequests> pendingSources = new ConcurrentHashMap<>();

    public ImageManager(Context applicationContext) {
        cacheManager = new ImageCacheManager(applicationContext);
    }

    /**
     * Creates the shared manager with the application context on first call; the second null check
     * inside the lock stops two racing threads from each creating one.
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(CommonUtils.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Filter contract: matches selects a container, and process returns the bitmap to use for it.
     */
    public interface ImageFilter {

        boolean matches(ImageContainer container);

        /**
         * The filtered picture; may be the same bitmap changed in place, or null to keep the input.
         */
        Bitmap process(Bitmap bitmap);
    }

    /**
     * Result holder returned to callers and shared with the subscribers; it is an inner class, so
     * each instance belongs to an ImageManager. It starts without a bitmap and is filled later by
     * deliverResult, or for disk loads by its file path setter.
     */
    public class ImageContainer {

        /**
         * State codes change only through setState and cancel; none of the load methods in
         * ImageManager set them.
         */
        public static final int STATE_DEFAULT = 100;
        public static final int STATE_LOADING = 101;
        public static final int STATE_SUCCESS = 102;
        public static final int STATE_ERROR = 103;
        public static final int STATE_PROGRESS = 104;
        public static final int STATE_CANCELLED = 105;

        private String key;
        /**
         * 缓存使用，与key相对应
         */
        private String decodedKey;
        private Bitmap bitmap;
        /**
         * Held weakly, so the container never keeps the pipeline result alive. Whoever registered
         * a ReleaseCallback holds the strong reference; with no lifecycle entry, ownedResult does.
         */
        private WeakReference<CloseableReference<CloseableImage>> resultRef;

        /**
         * Strong reference kept only when no lifecycle entry took the result; closed by release().
         */
        private CloseableReference<CloseableImage> ownedResult;

        private int state = STATE_DEFAULT;

        private String url;
        private Object tag;
        /**
         * Held weakly, so getListener returns null once the caller drops its listener; the
         * subscribers keep their own strong reference.
         */
        private WeakReference<ImageLoadListener> listener;
        private boolean animated = false;
        private ImageType imageType;
        /**
         * Set only by loadToDiskCache; release closes it.
         */
        private DataSource dataSource;
        private String filePath;

        public boolean isAnimated() {
            return animated;
        }

        /**
         * A null listener leaves the weak reference null, which getListener reports as null.
         */
        public ImageContainer(Bitmap bitmap, String url, Object tag, String key, String decodedKey, ImageType imageType,
            ImageLoadListener listener) {
            this.bitmap = bitmap;
            this.url = url;
            this.tag = tag;
            this.key = key;
            this.decodedKey = decodedKey;
            this.imageType = imageType;
            if (listener != null) {
                this.listener = new WeakReference<>(listener);
            }
        }

        /**
         * Closes the result the container owns, or the one the weak reference still reaches, then
         * closes the data source. For disk-cache loads, closing the data source ends the request.
         */
        public void release() {
            // The field is cleared after closing, so a second release does not close it again
            // through this field.
            if (ownedResult != null) {
                CloseableReference.closeSafely(ownedResult);
                ownedResult = null;
            }
            if (resultRef != null && resultRef.get() != null) {
                CloseableReference.closeSafely(resultRef.get());
            }
            if (dataSource != null) {
                dataSource.close();
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getDecodedKey() {
            return decodedKey;
        }

        public WeakReference<CloseableReference<CloseableImage>> getResultRef() {
            return resultRef;
        }

        public String getKey() {
            return key;
        }

        public ImageType getImageType() {
            return imageType;
        }

        public ImageLoadListener getListener() {
            if (listener != null) {
                return listener.get();
            }
            return null;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getState() {
            return state;
        }

        public Object getTag() {
            return tag;
        }

        public String getUrl() {
            return url;
        }

        public void setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        /**
         * Only marks the state; release does any closing.
         */
        public void cancel() {
            AppLog.debug(TAG, "ImageContainer cancel");
            state = STATE_CANCELLED;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * 设置状态
         *
         * @param state 状态
         */
        public void setState(int state) {
            this.state = state;
        }

        /**
         * Wraps the given reference weakly; deliverResult calls this after deciding who owns the
         * result.
         */
        public void setResultRef(CloseableReference<CloseableImage> ref) {
            this.resultRef = new WeakReference<>(ref);
        }
    }

    /**
     * Lifecycle callback that closes one pipeline result when onDestroy is called, tying that
     * image's memory to the entry it was registered with.
     */
    public class ReleaseCallback implements ILifeCycleCallback {

        public CloseableReference<CloseableImage> result;

        public ReleaseCallback(CloseableReference<CloseableImage> result) {
            this.result = result;
        }

        @Override
        public void onDestroy() {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * 获取图片，不带decode任何处理，采用默认原则
     *
     * @param requestUrl 请求url
     * @param tag        标记
     * @param imageType  图片类型
     * @param listener   加载监听器
     * @param entry      生命周期监听器
     * @return 容器
     */
    public ImageContainer loadImage(String requestUrl, Object tag, ImageType imageType,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        // Delegates with medium priority, no loading progress, continue-last on, and no key, file
        // path, decode option or cache key.
        return loadImage(requestUrl, tag, null, imageType, PriorityLevels.MEDIUM, false, true, false, false, 0,
                listener, null, false, entry, "");
    }

    /**
     * 获取图片，只解析第一帧
     *
     * @param requestUrl 请求url
     * @param tag        标记
     * @param imageType  图片类型
     * @param listener   加载监听器
     * @param entry      生命周期监听器
     * @return 容器
     */
    public ImageContainer loadFirstFrame(String requestUrl, Object tag, ImageType imageType,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        // Same defaults as the basic load, but onlyFirstFrame is true, so only the first frame of
        // an animated image is decoded.
        return loadImage(requestUrl, tag, null, imageType, PriorityLevels.MEDIUM, false, true, false, false, 0,
                listener, null, false, entry, "", true, false);
    }

    public ImageContainer loadImage(String requestUrl, Object tag, ImageType imageType, boolean needFile,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        // needFile true makes deliverResult look up the cached file path and set it on the
        // container.
        return loadImage(requestUrl, tag, null, imageType, PriorityLevels.MEDIUM, false, true, false, needFile, 0,
                listener, null, false, entry, "");
    }

    public ImageContainer loadImage(String requestUrl, Object tag, String key, ImageType imageType,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, key, imageType, PriorityLevels.MEDIUM, false, true, false, false, 0,
                listener, null, false, entry, "");
    }

    public ImageContainer loadImage(String requestUrl, Object tag, String key, ImageType imageType,
            boolean showLoad, boolean needFile, ImageLoadListener listener, DecodeOption option,
            ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, key, imageType, PriorityLevels.MEDIUM, showLoad, true, false, needFile, 0,
                listener, option, false, entry, "");
    }

    /**
     * 获取图片，并且根据option，对图片做出处理
     *
     * @param requestUrl 图片地址
     * @param tag        tag标志
     * @param imageType  图片配置
     * @param listener   加载监听器
     * @param option     图片处理器
     * @param entry      生命周期监听器
     * @return 返回容器
     */
    public ImageContainer loadImage(String requestUrl, Object tag, ImageType imageType,
            ImageLoadListener listener, DecodeOption option, ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, null, imageType, PriorityLevels.MEDIUM, false, true, false, false, 0,
                listener, option, false, entry, "");
    }

    /**
     * @param requestUrl   图片地址
     * @param imageType    图片配置
     * @param listener     加载监听器
     * @param entry        生命周期
     * @param requirePixel 适配像素
     * @param cacheKey     缓存健值
     * @return 返回容器
     */
    public ImageContainer loadImage(String requestUrl, ImageType imageType, ImageLoadListener listener,
            ILifeCycleCallbackEntry entry, DecodeOption requirePixel, String cacheKey) {
        // Uses a null tag, an empty key and file path lookup on. cacheKey becomes the request's
        // custom tag and also feeds the file path lookup. requirePixel is a DecodeOption here, so
        // its width and height drive both the resize and the decoded key.
        return loadImage(requestUrl, null, "", imageType, PriorityLevels.MEDIUM, false, true, true, true, 0,
                listener, requirePixel, true, entry, cacheKey);
    }

    //priority
    private Priority priorityOf(int priorityLevel) {
        // Any level below MEDIUM maps to LOW and any level above it maps to HIGH; for example,
        // MEDIUM - 1 gives LOW and MEDIUM gives MEDIUM.
        if (priorityLevel < PriorityLevels.MEDIUM) {
            return Priority.LOW;
        } else if (priorityLevel > PriorityLevels.MEDIUM) {
            return Priority.HIGH;
        }
        return Priority.MEDIUM;
    }

    private ImageRequest.ImageType toRequestImageType(ImageType type) {
        ImageRequest.ImageType ret;
        // Only SMALL_IMAGE maps to the small request type; every other value, null included, maps
        // to DEFAULT.
        if (ImageType.SMALL_IMAGE == type) {
            ret = ImageRequest.ImageType.SMALL;
        } else {
            ret = ImageRequest.ImageType.DEFAULT;
        }
        return ret;
    }

    /**
     * 图片获取基础参数
     *
     * @param requestUrl       图片请求地址
     * @param tag              Tag标志
     * @param key              健值，可空
     * @param imageType        图片配置
     * @param priorityLevel    Fresco优先级
     * @param showLoad         是否显示loading
     * @param continueEnabled  是否支持连续加载
     * @param needFile         是否获取本地地址
     * @param listener         listener
     * @param option           图片处理器
     * @param entry            生命周期
     * @param cacheKey         缓存健值
     * @return 容器
     */
    public ImageContainer loadImage(String requestUrl, Object tag, String key,
            ImageType imageType, int priorityLevel, boolean showLoad,
            boolean continueEnabled, boolean useSearch, boolean needFile, int maxNumOfVariants,
            ImageLoadListener listener, DecodeOption option, boolean rotateEnable,
            ILifeCycleCallbackEntry entry, String cacheKey) {
        // Adds onlyFirstFrame and autoRotateEnabled, both false.
        return loadImage(requestUrl, tag, key, imageType, priorityLevel, showLoad, continueEnabled, useSearch,
                needFile, maxNumOfVariants, listener, option, rotateEnable, entry, cacheKey, false, false);
    }

    /**
     * 图片获取基础参数
     *
     * @param requestUrl         图片请求地址
     * @param tag                Tag标志
     * @param key                健值，可空
     * @param imageType          图片配置
     * @param priorityLevel      Fresco优先级
     * @param showLoad           是否显示loading
     * @param continueEnabled    是否支持连续加载
     * @param needFile           是否获取本地地址
     * @param listener           listener
     * @param option             图片处理器
     * @param entry              生命周期
     * @param cacheKey           缓存健值
     * @param onlyFirstFrame     是否只能解析第一帧
     * @param autoRotateEnabled  是否自动旋转
     * @return 容器
     */
    public ImageContainer loadImage(
            String requestUrl, Object tag, String key,
            ImageType imageType, int priorityLevel, boolean showLoad,
            boolean continueEnabled, boolean useSearch,  boolean needFile, int maxNumOfVariants,
            ImageLoadListener listener, DecodeOption option, boolean rotateEnable,
            ILifeCycleCallbackEntry entry, String cacheKey, boolean onlyFirstFrame, boolean autoRotateEnabled
    ) {
        // Adds a null ResizeOptions, so only the option's own size can resize the image.
        return loadImage(requestUrl, tag, key, imageType, priorityLevel, showLoad, continueEnabled, useSearch,
                         needFile, maxNumOfVariants, listener, option, null, rotateEnable, entry, cacheKey,
                         onlyFirstFrame, autoRotateEnabled
        );
    }

    /**
     * 图片获取基础参数
     *
     * @param requestUrl         图片请求地址
     * @param tag                Tag标志
     * @param key                健值，可空
     * @param imageType          图片配置
     * @param priorityLevel      Fresco优先级
     * @param showLoad           是否显示loading
     * @param continueEnabled    是否支持连续加载
     * @param needFile           是否获取本地地址
     * @param listener           listener
     * @param option             图片处理器
     * @param requirePixel       指定图片像素
     * @param entry              生命周期
     * @param cacheKey           缓存健值
     * @param onlyFirstFrame     是否只能解析第一帧
     * @param autoRotateEnabled  是否自动旋转
     * @return 容器
     */
    public ImageContainer loadImage(
            String requestUrl, Object tag, String key,
            ImageType imageType, int priorityLevel, boolean showLoad,
            boolean continueEnabled, boolean useSearch, boolean needFile,
            int maxNumOfVariants, ImageLoadListener listener, DecodeOption option,
            ResizeOptions requirePixel, boolean rotateEnable, ILifeCycleCallbackEntry entry,
            String cacheKey, boolean onlyFirstFrame, boolean autoRotateEnabled) {

        // A null or empty url returns null without starting a request, so callers must check for a
        // null container.
        if (requestUrl == null || "".equals(requestUrl)) {
            return null;
        }

        // Computed before fetching, so the container carries the same key that buildCacheKey gives
        // for this url and option.
        String decodedKey = buildCacheKey(requestUrl, option);
        Priority priority = priorityOf(priorityLevel);
        ImageContainer container;

        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(requestUrl));

        // Resizes when either side is non-zero; for example, width 100 with height 0 becomes
        // ResizeOptions(100, 0). prefetch instead needs both sides above zero.
        if (option != null && (option.width != 0 || option.height != 0)) {
            requestBuilder.setResizeOptions(new ResizeOptions(option.width, option.height));
        }

        // Set after the option's size, so when both are given this value is the one applied last.
        if (requirePixel != null) {
            requestBuilder.setResizeOptions(requirePixel);
        }

        if (!StringUtils.isEmpty(cacheKey)) {
            requestBuilder.setCustomizeTag(cacheKey);
        }

        ImageDecodeOptions imageOptions;
        // First-frame mode needs its own decode options; every other load uses the defaults.
        if (onlyFirstFrame) {
            imageOptions = ImageDecodeOptions.newBuilder()
                    .setNeedFirstFrameOnly(true)
                    .build();
        } else {
            imageOptions = ImageDecodeOptions.defaults();
        }

        ImageRequest imageRequest = requestBuilder
                .setmShowProcess(showLoad)
                .setImageDecodeOptions(imageOptions)
                .setAutoRotateEnabled(autoRotateEnabled)
                .setImageType(toRequestImageType(imageType))
                .setRequestPriority(priority)
                .setmIsContinueLastEnabled(continueEnabled)
                .build();
        // hasResult is checked right after the fetch, so a result that is already available is
        // delivered synchronously.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        container = new ImageContainer(null, requestUrl, tag, key, decodedKey, imageType, listener);
        // No listener callback runs on this path; the caller reads the filled container from the
        // return value.
        if (dataSource.hasResult()) {
            deliverResult(option, dataSource, requestUrl, tag, key, decodedKey, imageType,
                          entry, needFile, container, cacheKey);
        } else {
            DecodeSubscriber subscriber = new DecodeSubscriber(
                    this, option, requestUrl, tag, key, decodedKey, imageType,
                    entry, needFile, container, cacheKey, listener, imageRequest, showLoad
            );
            // Callbacks arrive on the UI thread executor, and DecodeSubscriber still posts its
            // listener calls to the main thread.
            dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
        }

        return container;
    }

    /**
     * Package-private so DecodeSubscriber can call it. The data source is always closed on exit.
     * The result reference is closed at once for rotated bitmaps; otherwise it goes to the entry's
     * lifecycle callback, or, with no entry, to the container, which closes it in release().
     */
    void deliverResult(DecodeOption option,
            DataSource<CloseableReference<CloseableImage>> dataSource,
            String url, Object tag, String key, String decodedKey,
            ImageType imageType, ILifeCycleCallbackEntry entry,
            boolean loadPath, ImageContainer container, String cacheKey)
    {
        // Without a container there is nowhere to put the image, so only the data source is
        // closed.
        if (container == null) {
            if (dataSource != null) {
                dataSource.close();
            }
            return;
        }
        try {
            // Looked up by url and cacheKey, the same pair loadToDiskCache uses with its cache
            // tag.
            if (loadPath) {
                String filePath = ImagePipelineFactory.getInstance().getImagePipeline().getImageFilePath(url, cacheKey);
                container.setFilePath(filePath);
            }

            CloseableReference<CloseableImage> result = dataSource.getResult();
            if (result != null) {
                CloseableImage image = result.get();
                // Only static bitmaps are set on the container or rotated; other image types leave
                // getBitmap null and are reached through getResultRef.
                if (image instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    if (bitmap != null) {
                        // Without rotation the bitmap still lives inside the pipeline result, so
                        // that result must stay open. The entry's lifecycle callback closes it
                        // when an entry is given; otherwise the container does so in release().
                        if (option == null || !option.rotate) {
                            container.setBitmap(bitmap);
                            if (entry != null) {
                                entry.registerLifeCycleCallback(new ReleaseCallback(result));
                            } else {
                                container.ownedResult = result;
                            }
                        } else {
                            // The result is closed whether applyRotation returns or throws, and
                            // the container keeps only what applyRotation gave back.
                            try {
                                container.setBitmap(ImageDecoder.applyRotation(option, bitmap));
                            } finally {
                                result.close();
                            }
                        }
                    }
                } else {
                    // isAnimated is how callers tell an animation apart from other non-static
                    // images.
                    if (image instanceof CloseableAnimatedImage) {
                        container.setAnimated(true);
                    }
                    if (entry != null) {
                        entry.registerLifeCycleCallback(new ReleaseCallback(result));
                    } else {
                        container.ownedResult = result;
                    }
                }

                container.setResultRef(result);
            }
        } finally {
            // getResult hands back a separate reference that its caller must close, so closing the
            // data source here leaves the handed-off result open.
            if (dataSource != null) {
                dataSource.close();
            }
        }
    }

    public ImageCacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Alias of getCacheManager.
     */
    public ImageCacheManager getCache() {
        return getCacheManager();
    }

    // Other names the screens use for the loads above.

    public ImageContainer loadImageDefault(String requestUrl, Object tag, ImageType imageType,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, imageType, listener, entry);
    }

    public ImageContainer requestImage(String requestUrl, Object tag, ImageType imageType,
            ImageLoadListener listener, ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, imageType, listener, entry);
    }

    public ImageContainer requestImage(String requestUrl, Object tag, String key, ImageType imageType,
            boolean showLoad, boolean needFile, ImageLoadListener listener, DecodeOption option,
            ILifeCycleCallbackEntry entry) {
        return loadImage(requestUrl, tag, key, imageType, showLoad, needFile, listener, option, entry);
    }

    /**
     * Tracks the prefetch data sources started under one key so cancelAll can close them; each
     * source removes itself once it finishes or fails.
     */
    public class PendingRequests {

        private String key;

        private List<DataSource<Void>> sources;

        public PendingRequests(String key) {
            this.key = key;
            sources = new ArrayList<>();
        }

        public synchronized void add(DataSource<Void> dataSource) {
            sources.add(dataSource);
            // CallerThreadExecutor runs the removal on whichever thread reports the event, which
            // is why it locks the PendingRequests object and not the anonymous subscriber.
            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                @Override
                public void onNewResultImpl(DataSource<Void> dataSource) {
                    // Only a finished source is removed; partial results leave it tracked.
                    if (dataSource.isFinished()) {
                        synchronized (PendingRequests.this) {
                            sources.remove(dataSource);
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource<Void> dataSource) {
                    synchronized (PendingRequests.this) {
                        sources.remove(dataSource);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }

        /**
         * Closes every source still in the list.
         */
        public synchronized void cancelAll() {
            for (DataSource<Void> source : sources) {
                source.close();
            }
        }
    }

    /**
     * Returns one lock object per key, treating null like the empty string. It is synchronized on
     * the class, so two threads asking for the same new key get the same object. WeakHashMap holds
     * its keys weakly, so an entry can be dropped once nothing else references that key string,
     * and a new lock is made on the next call.
     */
    public static synchronized Object getKeyLock(String key) {
        key = (key == null) ? "" : key;
        Object keyLock = keyLocks.get(key);
        if (keyLock == null) {
            keyLock = new Object();
            keyLocks.put(key, keyLock);
        }
        return keyLock;
    }

    public static synchronized void clearKeyLocks() {
        if (keyLocks != null) {
            keyLocks.clear();
        }
    }

    /**
     * Empty keys are ignored, since addPendingSource never stores a group under them.
     */
    private synchronized void cancelPending(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ImageManager.PendingRequests pendingRequests = pendingSources.get(key);
        if (pendingRequests != null) {
            pendingRequests.cancelAll();
        }
    }

    /**
     * Closes the prefetches started with this key; loads made through loadImage or loadToDiskCache
     * are not tracked here.
     */
    public void cancel(String key) {
        cancelPending(key);
    }

    /**
     * A non-empty key reuses or creates its group in the map. With an empty key the source gets a
     * group of its own that is never stored, so cancel cannot reach it, though it still removes
     * itself from that group when done.
     */
    private synchronized void addPendingSource(DataSource<Void> dataSource, String key) {
        PendingRequests pendingRequests = null;
        if (!TextUtils.isEmpty(key)) {
            pendingRequests = pendingSources.get(key);
        }
        if (pendingRequests == null) {
            pendingRequests = new PendingRequests(key);
            if (!TextUtils.isEmpty(key)) {
                pendingSources.put(key, pendingRequests);
            }
        }
        pendingRequests.add(dataSource);
    }

    /**
     * File-scheme uris map to what Scheme.FILE.crop returns; every other scheme maps to the cache
     * path for the image type.
     */
    public static String resolveUri(ImageType imageType, String uri) {
        String ret;
        switch (Scheme.ofUri(uri)) {
            case FILE:
                ret = Scheme.FILE.crop(uri);
                break;
            default:
                ret = ImageUtils.getCachePathForType(imageType, uri);
                break;
        }
        return ret;
    }

    /**
     * Builds the decoded key as prefix part, then size part, then url. Example: prefix "thumb",
     * width 100, height 200 and url "a.jpg" give "decode_thumb200x100a.jpg", with height written
     * before width. A null option, or an option with no prefix and zero sizes, yields the url
     * itself. url must be non-null when an option is given, since its length sizes the builder.
     */
    public static String buildCacheKey(String url, DecodeOption option) {
        if (option == null) {
            return url;
        } else {
            StringBuilder builder = new StringBuilder(url.length() + 10);
            if (option.prefix != null) {
                builder.append(DECODE_PREFIX);
                builder.append(option.prefix);
            }
            if (option.height != 0 || option.width != 0) {
                builder.append(option.height);
                builder.append(X);
                builder.append(option.width);
            }
            builder.append(url);
            return builder.toString();
        }
    }

    public void prefetch(String requestUrl, Object tag, String key,
            ImageType imageType, DecodeOption option,
            String cacheKey) {
        // A null or empty url starts nothing.
        if (requestUrl == null || "".equals(requestUrl)) {
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(requestUrl));
        if (null != option) {
            // Resizes only when both sides are above zero; width 100 with height 0 prefetches at
            // full size.
            if (option.width > 0 && option.height > 0) {
                builder.setResizeOptions(new ResizeOptions(option.width, option.height));
            }
        }
        if (!StringUtils.isEmpty(cacheKey)) {
            builder.setCustomizeTag(cacheKey);
        }
        // Low-priority prefetch into the bitmap cache; the returned source is grouped under key so
        // cancel(key) can close it.
        DataSource<Void> ds = imagePipeline.prefetchToBitmapCache(builder.build(), null, Priority.LOW);
        addPendingSource(ds, key);
    }

    private void notifyProgress(final ImageLoadListener listener, final ImageContainer container,
            final int progress, final int max) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onReceiving(container, progress, max);
            }
        });
    }

    private void notifyError(final ImageLoadListener listener, final ImageContainer container) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onError(container);
            }
        });
    }

    private void notifyResponse(final ImageLoadListener listener, final ImageContainer container) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(container);
            }
        });
    }

    private void postRunnable(Runnable runnable) {
        CommonUtils.runOnMainThread(runnable);
    }

    /**
     * Starts the prefix part of keys built from an option that has a prefix.
     */
    private static final String DECODE_PREFIX = "decode_";

    /**
     * Separator between height and width in buildCacheKey.
     */
    private static final String X = "x";


    /**
     * 图片获取基础参数
     *
     * @param requestUrl       图片请求地址
     * @param imageType        图片配置
     * @param requirePixel     指定图片像素
     * @param listener         listener
     * @param showLoad         是否显示loading
     * @param tag              Tag标志
     * @param priorityLevel    Fresco优先级
     */

    public ImageContainer loadImage(
            String requestUrl,
            ImageRequest.ImageType imageType,
            ResizeOptions requirePixel,
            ImageLoadListener listener,
            boolean showLoad,
            Object tag,
            int priorityLevel
    ) {
        // The false lands in runOnMainThread, so the listener is called on the fetch thread pool.
        return loadImage(
                requestUrl, imageType, requirePixel, listener,
                showLoad, tag, false, priorityLevel
        );
    }


    /**
     * 图片获取基础参数
     *
     * @param requestUrl       图片请求地址
     * @param isOnlyFirstFrame 是否只能解析第一帧
     * @param imageType        图片配置
     * @param requirePixel     指定图片像素
     * @param listener         listener
     * @param showLoad         是否显示loading
     * @param tag              Tag标志
     * @param priorityLevel    Fresco优先级
     */

    public ImageContainer loadImage(
            String requestUrl,
            boolean isOnlyFirstFrame,
            ImageRequest.ImageType imageType,
            ResizeOptions requirePixel, ImageLoadListener listener,
            boolean showLoad, Object tag, int priorityLevel)
    {
        // Loads into the disk cache rather than decoding. isOnlyFirstFrame is passed as
        // loadToDiskCache's needToCall, runOnMainThread is false, and webp and SharpP stay
        // enabled.
        return loadToDiskCache(
                requestUrl, isOnlyFirstFrame, imageType, requirePixel,
                listener, showLoad, tag, false, priorityLevel, true, true, ""
        );
    }

    public ImageContainer loadImage(
            String requestUrl, boolean isOnlyFirstFrame,
            ImageRequest.ImageType imageType,
            ResizeOptions requirePixel,
            ImageLoadListener listener, boolean showLoad, Object tag,
            boolean runOnMainThread, int priorityLevel)
    {
        return loadToDiskCache(
                requestUrl, isOnlyFirstFrame, imageType, requirePixel, listener,
                showLoad, tag, runOnMainThread, priorityLevel, true, true, ""
        );
    }

    public ImageContainer loadImage(
            String requestUrl,
            ImageRequest.ImageType imageType,
            ResizeOptions requirePixel,
            ImageLoadListener listener,
            boolean showLoad,
            Object tag,
            boolean runOnMainThread,
            int priorityLevel
    ) {
        // needToCall is false, webp and SharpP are enabled, and there is no cache tag.
        return loadToDiskCache(
                requestUrl, false, imageType, requirePixel, listener,
                showLoad, tag, runOnMainThread, priorityLevel, true, true, ""
        );
    }

    /**
     * 图片获取基础参数
     *
     * @param requestUrl       图片请求地址
     * @param imageType        图片配置
     * @param requirePixel     指定图片像素
     * @param listener         listener
     * @param showLoad         是否显示loading
     * @param tag              Tag标志
     * @param runOnMainThread  是否在主线程中运行
     * @param priorityLevel    Fresco优先级
     * @param enableWebp       是否解析webp格式
     * @param enableSharpP     是否解析SharpP格式
     * @return 图片容器
     */

    public ImageContainer loadImage(
            String requestUrl, ImageRequest.ImageType imageType, ResizeOptions requirePixel,
            ImageLoadListener listener, boolean showLoad, Object tag,
            boolean runOnMainThread, int priorityLevel,
            boolean enableWebp, boolean enableSharpP, String cacheTag
    )
    {
        return loadToDiskCache(
                requestUrl, false, imageType, requirePixel, listener,
                showLoad, tag, runOnMainThread, priorityLevel, enableWebp, enableSharpP, cacheTag
        );
    }

    /**
     * 图片保存到本地
     * @param imageType        图片配置
     * @param requirePixel     指定图片像素
     * @param listener         listener
     * @param showLoad         是否显示loading
     * @param tag              Tag标志
     * @param runOnMainThread  是否在主线程中运行
     * @param priorityLevel    Fresco优先级
     * @param enableWebp       是否解析webp格式
     * @param enableSharpP     是否解析SharpP格式
     * @return 图片容器
     */

    public ImageContainer loadToDiskCache(
            String requestUrl, boolean needToCall, ImageRequest.ImageType imageType, ResizeOptions requirePixel,
            ImageLoadListener listener, boolean showLoad, Object tag, boolean runOnMainThread,
            int priorityLevel, boolean enableWebp, boolean enableSharpP, String cacheTag)
    {
        // A null or empty url returns null.
        if (StringUtils.isEmpty(requestUrl)) {
            return null;
        }
        // Computed up front from url and cacheTag, the same lookup deliverResult makes, so the
        // path is known before the download finishes.
        final String filePath = ImagePipelineFactory.getInstance().getImagePipeline().getImageFilePath(requestUrl, cacheTag);
        Executor executor;
        // This choice sets where every callback runs: on the UI thread, or on the fetch thread
        // pool, where DiskCacheSubscriber calls the listener directly.
        if (runOnMainThread) {
            executor = UiThreadImmediateExecutorService.getInstance();
        } else {
            executor = FetchThreadPool.getInstance().getExecutor();
        }

        Priority priority = priorityOf(priorityLevel);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(requestUrl), needToCall)
                .setmShowProcess(showLoad);
        if (requirePixel != null) {
            builder.setResizeOptions(requirePixel);
        }

        // Builder settings are changed only to turn a format off; true leaves the builder's
        // setting unchanged.
        if (!enableWebp) {
            builder.setEnableWebp(false);
        }

        if (!enableSharpP) {
            builder.setEnableSharpP(false);
        }

        if (!StringUtils.isEmpty(cacheTag)) {
            builder.setCustomizeTag(cacheTag);
        }

        ImageRequest request = builder.build();
        final DataSource dataSource = ImagePipelineFactory
                .getInstance()
                .getImagePipeline()
                .fetchToDiskCache(request, null, priority);
        // Empty keys and a null image type: disk loads carry no decoded bitmap, only the file path
        // and data source.
        final ImageContainer container = new ImageContainer(null, requestUrl, tag, "", "", null, listener);
        container.setDataSource(dataSource);
        container.setFilePath(filePath);
        DiskCacheSubscriber subscriber = new DiskCacheSubscriber(
                this, runOnMainThread, listener, container, filePath, request
        );
        // Subscribing last means the container already holds its file path and data source when
        // the first callback arrives.
        dataSource.subscribe(subscriber, executor);

        return container;
    }
}
