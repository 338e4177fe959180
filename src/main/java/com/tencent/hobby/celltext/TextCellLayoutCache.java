/*
 * Lazily builds one process-wide LruCache of Bitmaps keyed by Integer and bounded in bytes.
 * getBitmapCache uses double-checked locking on the volatile static field and LOCK_CacheMap, so
 * concurrent first calls create the cache once; TextEnv.getContext() must return a usable context
 * then.
 */
package com.tencent.hobby.celltext;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class TextCellLayoutCache {
   /* *---------------------------------------    静态对象创建控制     --------------------------------------**/
    private TextCellLayoutCache() { }
    public static volatile LruCache<Integer, Bitmap> ViewBitmapCacheMap;

    // 单例模式，使用Holder模式实现线程安全的单例模式
    public static class SingletonHolder { public static final TextCellLayoutCache instance = new TextCellLayoutCache(); }
    public static TextCellLayoutCache get() { return SingletonHolder.instance; }

    public static final Object LOCK_CacheMap = new Object();

    public static final int qzoneProcessCacheSize = 1024 * 128;
    public static final int MAX_CACHE_SIZE = 50 * 1024 * 1024;

    public LruCache<Integer, Bitmap> getBitmapCache() {
        if (ViewBitmapCacheMap == null) {
            synchronized (LOCK_CacheMap) {
                if (ViewBitmapCacheMap == null) {

                    ActivityManager am = (ActivityManager) TextEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // getMemoryClass is in megabytes, so times 128 KB this is one eighth of the
                    // heap in bytes; e.g. 256 gives 32 MB, while 512 gives 64 MB, capped to 50 MB.
                    int processSize = am.getMemoryClass() * qzoneProcessCacheSize;
                    int cacheSize = processSize > MAX_CACHE_SIZE ? MAX_CACHE_SIZE : processSize;

                    ViewBitmapCacheMap = new LruCache<Integer, Bitmap>(cacheSize) {

                        @Override
                        public int sizeOf(Integer key, Bitmap bitmap) {
                            // Weight in bytes, matching the byte limit.
                            return bitmap.getRowBytes() * bitmap.getHeight();
                        }

                    };
                }
            }
        }
        return ViewBitmapCacheMap;
    }
}
