/*
 * Contract for a keyed bitmap cache with count and size limits and trimming, plus listeners
 * notified when an entry is stored or removed.
 */
package image.cache;

import android.graphics.Bitmap;

public interface MemoryCache {

    public interface RemovalListener {
        void onRemoved(String key);
    }

    public interface PutListener {
        void onPut(String key, Bitmap bitmap);
    }

    Bitmap get2(String key);

    void put(String key, Bitmap value);

    boolean containsKey(String key);

    void clear();

    void setRemovalListener(RemovalListener listener);

    void setPutListener(PutListener listener);

    void setLimit(int limit);

    void trimTo(int limit);

    void trimToDefault();

    int size();

    int getCount();

}
