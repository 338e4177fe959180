/*
 * Keeps a process-wide, size-bounded map from image URL to the container returned when a small,
 * high-priority image load starts. Callers prefetch by URL or by an item's first thumbnail. Each
 * new URL is loaded once and stored, and once more than 30 entries exist the oldest are released
 * and removed until 20 remain. All mutation happens under cacheLock, with trimming also under
 * trimLock.
 */
package app.theme;

import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.model.pojo.Item;

import java.util.LinkedHashMap;
import java.util.Map;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.startup.FrescoInitializer;

/**
 * 小图片Cache，使用时需要prefetch进来
 */
public class ThumbnailCache {
    public static ThumbnailCache instance = null;
    /**
     * Access order is on, so iteration starts at the entry least recently put or read, which
     * trimTo evicts first.
     */
    public static LinkedHashMap<String, ImageManager.ImageContainer> cache = new LinkedHashMap<>(0,0.75f,true);

    public static final Object cacheLock = new Object();
    public static final Object trimLock = new Object();

    public static final int TRIM_TARGET_SIZE = 20;

    /**
     * Fresco is initialized before any image load can be issued through the instance.
     */
    public ThumbnailCache() {
        FrescoInitializer.initialize();
    }

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public void prefetch(Item item) {
        synchronized (cacheLock) {
            if (item != null && cache != null) {
                String imgUrl = "";
                // Without thumbnails the URL stays empty, which the String overload skips.
                if(item.getThumbnails() != null && item.getThumbnails().length > 0){
                    imgUrl = item.getThumbnails()[0];
                }
                prefetch(imgUrl);
            }
        }
    }

    public void prefetch(String imgUrl) {
        synchronized (cacheLock) {
            // URLs already present are skipped, so each URL is loaded at most once while cached.
            if (cache != null
                    && !TextUtils.isEmpty(imgUrl)
                    && !cache.containsKey(imgUrl)) {
                ImageManager.ImageContainer container = ImageManager.getInstance().loadImage(
                        imgUrl,
                        ImageRequest.ImageType.SMALL,
                        null,
                        null,
                        false,
                        null,
                        false,
                        PriorityLevels.HIGH);
                cache.put(imgUrl,container);

                //控制cache的尺寸大小
                if (cache.size() > 30) {
                    trimTo(TRIM_TARGET_SIZE);
                }
            }
        }
    }

    private void trimTo(int targetSize) {
        synchronized (trimLock) {
            // Each pass removes the first entry in iteration order and releases its container if
            // one exists.
            while (cache.size() > targetSize && !cache.isEmpty()) {
                Map.Entry<String, ImageManager.ImageContainer> tmpEntry = cache.entrySet().iterator().next();
                String key = tmpEntry.getKey();
                ImageManager.ImageContainer value = tmpEntry.getValue();
                if (value != null) {
                    value.release();
                }
                cache.remove(key);
            }
        }
    }

    /**
     * Releases every held container by trimming to zero, taking cacheLock before trimLock as
     * prefetch does.
     */
    public synchronized void clear() {
        synchronized (cacheLock) {
            trimTo(0);
        }
    }
}
