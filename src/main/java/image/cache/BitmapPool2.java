/*
 * Keeps a size-capped pool of mutable bitmaps that decoders can reuse, plus per-key reference
 * counts that decide when a cached bitmap may enter the pool. Each retainBitmap call increments a
 * key's count and each recycleBitmap call decrements it, so a bitmap is pooled only once nothing
 * holds it. obtainBitmap hands out and removes a pooled bitmap large enough for the decode
 * described by the options. The first positive decode size is saved to preferences, so on the next
 * start initPool can fill the pool in the background with placeholder bitmaps of that size.
 */
package image.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import com.tencent.news.model.pojo.ImageType;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.util.SdkCheck;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapPool2 {

    public static final int BYTES_PER_PIXEL_SHIFT = 16;
    public static final int MAX_UNSIGNED_SHORT = 65535;
    /**
     * Pooling is off below API 11 or when ImageCacheManager does not report high memory, and every
     * poolEnabled check then short-circuits.
     */
    public static boolean poolEnabled = SdkCheck.isAtLeastApi11() && ImageCacheManager.isHighMemory();

    public static final int DEFAULT_MIN_SIZE = 25;
    public static final int SMALL_LIMIT = 18;
    public static final int MAX_DIMENSION = 2048;

    /**
     * Zero-length array used only as a monitor; it guards capacityInitialized so the pool is
     * pre-filled at most once per instance.
     */
    public final byte[] sizeLock = new byte[0];
    public Boolean capacityInitialized = false;

    public int maxPoolSize = DEFAULT_MIN_SIZE;
    public int savedHeight;
    public int savedWidth;
    /**
     * Set once by initSize, which runs on the first positive decode size; after that the saved
     * size never changes for this instance.
     */
    public Boolean reusable = false;

    //pool of reusable bitmaps
    public final LinkedHashSet<Bitmap> bitmapPool = new LinkedHashSet<>();

    public String widthKey;
    public String heightKey;
    public String tag;

    public MemoryCache cache;

    public static String[] SUPPORTED_MIME_TYPES = new String[]{"image/jpeg", "image/jpg", "image/png"};

    public static HashMap<String, Boolean> supportedMimeTypes;
    /**
     * Maps a cache key to how many holders currently retain it; guarded by refLock, and a key with
     * no entry counts as unused.
     */
    public HashMap<String, Integer> refCounts = new HashMap<String, Integer>();
    public byte[] refLock = new byte[0];

    static {
        supportedMimeTypes = new HashMap<String, Boolean>();
        // recycledKeys is created here, before its declaration below; that declaration has no
        // initializer, so it keeps this map. The weak map drops an entry once its key string is no
        // longer strongly referenced elsewhere.
        recycledKeys = new WeakHashMap<String, Boolean>();
        for (int i = 0; i < SUPPORTED_MIME_TYPES.length; i++) {
            supportedMimeTypes.put(SUPPORTED_MIME_TYPES[i], true);
        }
    }

    public static Map<String,Boolean> recycledKeys;
    /**
     * A key passes until markRecycled has stored it; putToPool refuses keys that have been marked.
     */
    public static boolean isNotRecycled(String key) {
        synchronized (recycledKeys) {
            return !recycledKeys.containsKey(key);
        }
    }
    public static void markRecycled(String key) {
        synchronized (recycledKeys) {
            recycledKeys.put(key, true);
        }
    }

    /**
     * Only the four list image types qualify, and none of them do while pooling is disabled.
     */
    public static boolean canPoolImageType(final ImageType itemImageType) {
        if (!poolEnabled) {
            return false;
        }
        return itemImageType == ImageType.LIST_IMAGE
            || itemImageType == ImageType.LIST_THREE_IMAGE
            || itemImageType == ImageType.LIST_LARGE_IMAGE
            || itemImageType == ImageType.LIST_ICON_IMAGE;
    }

    /**
     * The width and height preference keys are derived from the tag, so pools with different tags
     * persist their sizes separately.
     */
    public BitmapPool2(String tag, int maxPoolSize) {
        this.tag = tag;
        widthKey = "w" + this.tag;
        heightKey = "h" + this.tag;
        this.maxPoolSize = maxPoolSize;
    }

    public void setCache(final MemoryCache cache) {
        this.cache = cache;
    }

    /**
     * Null options or an unknown MIME type yield false.
     */
    public static boolean isPoolableMimeType(final BitmapFactory.Options options) {
        String type = null;

        if (options != null && options.outMimeType != null) {
            type = options.outMimeType;
        } else {
            return false;
        }
        AppLog.debug("poolon","options.outMimeType:"+options.outMimeType);
        // The lookup is done in lower case, so "image/PNG" also matches.
        return supportedMimeTypes.containsKey(type.toLowerCase());
    }

    //清空资源池
    public void trimPool()
    {
        // Any negative limit never satisfies the size check in trimToSize, so the loop removes
        // every entry.
        trimToSize(-1);
    }

    /**
     * A key that still has a reference count is left out of the pool; only keys no one has
     * retained are offered to putToPool.
     */
    public void recycleIfUnused(String key, Bitmap bitmap) {
        if (poolEnabled && key != null && bitmap != null) {
            synchronized (refLock) {
                if (!refCounts.containsKey(key)) {
                    putToPool(key, bitmap);
                    return;
                } else {
                    AppLog.error("poolon", "recycleWhenTrimSize key:" + key + "  has been in use");
                    return;
                }
            }
        } else {
            AppLog.error(tag, "recycleWhenTrimSize key:" + key + " bitmap:" + describeBitmap(bitmap));
            return;
        }
    }

    /**
     * A key seen for the first time starts at 1; otherwise its count goes up by one, e.g. 2
     * becomes 3.
     */
    public void retainBitmap(String key) {
        if (key != null) {
            synchronized (refLock) {
                if (refCounts.containsKey(key)) {
                    Integer newRef = refCounts.get(key) + 1;
                    refCounts.put(key, newRef);
                    AppLog.debug(tag, "retain key:" + key + " after ref++:" + newRef);
                } else {
                    Integer newRef = 1;
                    refCounts.put(key, newRef);
                    AppLog.debug(tag, "retain key:" + key + " first retain ref:" + newRef);
                }
            }
        }
    }

    /**
     * Removes entries in insertion order, oldest first, until at most size remain; with 8 entries,
     * trimToSize(5) drops the first 3.
     */
    public void trimToSize(int size) {
        if (bitmapPool == null || bitmapPool.isEmpty()) {
            return;
        }
        synchronized (bitmapPool) {
            for(Iterator<Bitmap> iter = bitmapPool.iterator();iter.hasNext();)
            {
                if (bitmapPool.isEmpty() || bitmapPool.size() <= size) {
                    break;
                }
                Bitmap trimmed = iter.next();
                iter.remove();
            }
        }
    }

    /**
     * Records the size in the fields used by expandCapacity and persists it for initPool on a
     * later start.
     */
    private void saveSize(final int width, final int height) {
        AppLog.debug(tag + "reuse, saveWH w:" + width + " h:" + height);
        this.savedWidth = width;
        this.savedHeight = height;
        PoolPrefs.saveSize(widthKey, width);
        PoolPrefs.saveSize(heightKey, height);
    }

    /**
     * Returns false for null input, a key still held by the cache, or a key marked recycled;
     * otherwise returns what the set's add reports, which is false if that same bitmap is already
     * pooled.
     */
    public boolean putToPool(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            AppLog.error("gc poolon", tag + "put bitmap:" + describeBitmap(bitmap) + " to pool , key:" + key);
            return false;
        }
        // A bitmap whose key is still in the memory cache is still in use there, so it must not be
        // handed to a decoder.
        if (cache.containsKey(key)) {
            AppLog.debug(tag, "gc recycle key:" + key + " in cache");
            return false;
        }
        if (isNotRecycled(key)) {
            synchronized (bitmapPool) {
                // At capacity, the oldest entry is evicted first, so the pool never grows past
                // maxPoolSize.
                if (bitmapPool.size() >= maxPoolSize) {
                    final Bitmap firstBitmap = bitmapPool.iterator().next();
                    bitmapPool.remove(firstBitmap);
                    AppLog.error(tag, tag + "put bitmap:" + describeBitmap(bitmap) + " to pool, but pool full, then remove(0)");
                }
                final boolean success = bitmapPool.add(bitmap);
                AppLog.debug("poolon", tag + "put bitmap:" + describeBitmap(bitmap) + " to pool poolsize:" + bitmapPool.size());
                return success;
            }
        } else {
            return false;
        }
    }

    /**
     * Decrements the key's count. When it reaches 0 the entry is removed and the bitmap is pooled;
     * e.g. 2 becomes 1 and the bitmap stays out. A key that was never retained goes straight to
     * the pool.
     */
    public void recycleBitmap(String key, Bitmap bitmap) {
        if (key != null) {
            synchronized (refLock) {
                if (refCounts.containsKey(key)) {
                    Integer refs = refCounts.get(key) - 1;
                    if (refs <= 0) {
                        refCounts.remove(key);
                        putToPool(key, bitmap);
                        Log2.d2(tag,"recycle remove key:" + key);
                    } else {
                        refCounts.put(key, refs);
                        Log2.e2("poolon", "recycle key:" + key + " after ref--:" + refs);
                    }
                } else {
                    Log2.e2("poolon", "recycle key:" + key + " never retain but recycle");
                    putToPool(key, bitmap);
                }
            }
        } else {
            Log2.e2("poolon", "recycle key:" + key + " bitmap:" + describeBitmap(bitmap));
        }
    }

    /**
     * Same eviction and add as putToPool, minus the key and cache checks, because placeholder
     * bitmaps have no key.
     */
    public boolean putReusable(final Bitmap bitmap) {
        AppLog.debug(tag," reuse, pre put bitmap:"+describeBitmap(bitmap));
        if (bitmap == null) {
            return false;
        }
        synchronized (bitmapPool) {
            if (bitmapPool.size() >= maxPoolSize) {
                final Bitmap firstBitmap = bitmapPool.iterator().next();
                bitmapPool.remove(firstBitmap);
                AppLog.error(tag, "reuse, pre put bitmap:"+describeBitmap(bitmap)+" to pool, but pool full, then remove(0)");
            }
            final boolean success = bitmapPool.add(bitmap);
            AppLog.debug("poolon", tag+"reuse, pre put bitmap:"+describeBitmap(bitmap)+" to pool poolsize:" + bitmapPool.size());
            return success;
        }
    }

    public static String describeBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        return bitmap.toString().substring(23)
                + " w:" + bitmap.getWidth() + " h:" + bitmap.getHeight();
    }

    /**
     * Only the first positive size is kept; the flag is checked under the object's monitor, so
     * concurrent decodes cannot both save.
     */
    private void initSize(final int w, final int h) {
        synchronized (this) {
            if (!reusable && w > 0 && h > 0) {
                if (!reusable) {
                    reusable = true;
                    saveSize(w, h);
                }
            }
        }
    }

    /**
     * Triggers the one-time pre-fill and size recording before scanning. A matching bitmap is
     * removed from the pool, so the caller owns it. Returns null when nothing fits.
     */
    public Bitmap obtainBitmap(final BitmapFactory.Options options) {
        initCapacity(options.outWidth, options.outHeight);

        initSize(options.outWidth, options.outHeight);

        Bitmap matchedBitmap = null;
        if (bitmapPool == null || bitmapPool.isEmpty()) {
        } else {
            synchronized (bitmapPool) {
                for(Iterator<Bitmap> iter = bitmapPool.iterator();iter.hasNext();)
                {
                    Bitmap bitmap = iter.next();
                    // Entries that are null or no longer mutable cannot serve as decode targets,
                    // so they are dropped during the scan.
                    if(bitmap == null || !bitmap.isMutable())
                    {
                        AppLog.error("poolon", "get bitmap: option w:" + options.outWidth + " h:"
                                + options.outHeight + " has been release");
                        iter.remove();
                        continue;
                    }
                    if (canReuse(bitmap,options)){
                        iter.remove();
                        matchedBitmap = bitmap;
                        break;
                    }
                }
            }
        }
        int size = 0;
        if(bitmapPool != null) {
            size = bitmapPool.size();
        }
        if (matchedBitmap == null) {
            AppLog.error(tag, tag + "gc reuse fail, get bitmap:" + describeBitmap(matchedBitmap) +
                    " req w:" + options.outWidth + " h:" + options.outHeight + " from pool poolsize:" + size + getCalcSizeLabel());
        } else {
            Log2.i2(tag, tag + "reuse, get bitmap b:" + describeBitmap(matchedBitmap) +" req w:" + options.outWidth
                    + " h:" + options.outHeight + " from pool poolsize:" + size + getCalcSizeLabel());
        }
        return matchedBitmap;
    }

    /**
     * When no sizes were saved, the preferences return 0 and nothing is pre-created. Saved sizes
     * are capped at MAX_DIMENSION, so a saved 3000x1000 pre-fills at 2048x1000. Any failure is
     * only logged.
     */
    public void initPool() {
        try {
            AppLog.debug(tag + "reuse, boot start init ");
            int defaultW = Math.min(MAX_DIMENSION, PoolPrefs.getSavedSize(widthKey));
            int defaultH = Math.min(MAX_DIMENSION, PoolPrefs.getSavedSize(heightKey));
            AppLog.debug(tag + "reuse, init w:" + defaultW + " h:" + defaultH);
            if (defaultW > 0 && defaultH > 0) {
                initCapacity(defaultW, defaultH);
            }
        } catch (Throwable e) {
            AppLog.debug(tag+"reuse, init fail:"+e.getMessage());
        }
    }

    /**
     * Decides whether candidate can take the decode described by options.
     */
    public static boolean canReuse(final Bitmap candidate, final BitmapFactory.Options options) {
        if (SdkCheck.isAtLeastApi19()) {
            // From API 19 only the byte size matters: for a 1000x800 source at inSampleSize 2 with
            // an ARGB_8888 candidate, it needs 500*400*4 = 800000 bytes.
            final int widthNeeded = options.outWidth / options.inSampleSize;
            final int heightNeeded = options.outHeight / options.inSampleSize;
            final int bytesRequired = widthNeeded * heightNeeded * bytesPerPixel(candidate.getConfig());
            int rowBytes = 0;
            try {
                // The candidate's allocation size is read through reflection; if that call fails,
                // the capacity stays 0 and the candidate is rejected whenever any bytes are
                // needed.
                Method getAllocationByteCount = candidate.getClass().getDeclaredMethod("getAllocationByteCount");
                rowBytes = (Integer)getAllocationByteCount.invoke(candidate);
            } catch (Exception e) {
            }
            return bytesRequired <= rowBytes;
        } else {
            // On earlier versions, the dimensions must match exactly and the sample size must be 1
            return candidate.getWidth() == options.outWidth && candidate.getHeight() == options.outHeight
                    && options.inSampleSize == 1;
        }
    }

    /**
     * ARGB_8888 takes 4 bytes, RGB_565 and ARGB_4444 take 2, ALPHA_8 takes 1, and any other or
     * null config is counted as 1.
     */
    public static int bytesPerPixel(final Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Config.RGB_565) {
            return 2;
        } else if (config == Config.ARGB_4444) {
            return 2;
        } else if (config == Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    private void initCapacity(final int w, final int h) {
        synchronized (sizeLock) {
            // The flag is checked again inside the lock, so only the first caller with a positive
            // size starts the pre-fill. For example, maxPoolSize 10 with 3 pooled bitmaps queues 7
            // placeholders.
            if (!capacityInitialized && w > 0 && h > 0) {
                if (!capacityInitialized) {
                    synchronized (bitmapPool) {
                        capacityInitialized = true;
                        final int count = Math.max(0, maxPoolSize - bitmapPool.size());
                        AppLog.info(tag + "reuse, initCapacity pre create count:" + count + " w:" + w + " h:" + h);
                        createPlaceholders(w, h, count);
                    }
                }
            }
        }
    }

    /**
     * A non-positive size or count does nothing. Otherwise placeholders are created off the
     * calling thread on the network pool, and an allocation failure stops the loop with only a log
     * line.
     */
    private void createPlaceholders(final int w, final int h, final int count) {
        if (w <= 0 || h <= 0 || count <= 0) {
            return;
        }
        TaskDispatcher.runOnNetworkPool(new NamedTask("BitmapPool#initCapacity") {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < count; ++i) {
                                final Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
                                putReusable(bitmap);
                            }
                        }catch (Throwable throwable)
                        {
                            AppLog.debug(tag+"reuse, initCapacity fail:"+throwable.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Tops the pool up to expandSize using the saved size; before initSize has run, that size is 0
     * and createPlaceholders returns early.
     */
    public void expandCapacity(int expandSize) {
        final int count = Math.max(0, expandSize - bitmapPool.size());
        AppLog.debug(tag+"reuse, checkIfNeedExpandCapacity count:"+count+" w:"+savedWidth+" h:"+savedHeight);
        createPlaceholders(savedWidth, savedHeight, count);
    }

    private String getCalcSizeLabel() {
        return " calcSize:";
    }

    /**
     * Reads and writes the saved sizes in a private SharedPreferences file; apply writes
     * asynchronously, and an absent key reads as 0.
     */
    public static class PoolPrefs {
        public static final String PREFS_NAME = "sp_bitmap_pool";

        public static int getSavedSize(final String key) {
            final SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int defaultVal = 0;
            return prefs.getInt(key, defaultVal);
        }

        public static void saveSize(final String key, final int value) {
            final SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }
}
