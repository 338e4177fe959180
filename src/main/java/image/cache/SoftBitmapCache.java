/*
 * Limits the map by entry count, maxSize, rather than by bytes, and enforces it only inside put.
 * Lookups return null both for unknown keys and for reclaimed bitmaps. The listener, limit and
 * trim methods do nothing.
 */
package image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Cache that holds bitmaps through soft references, so the garbage collector
 * can reclaim them when memory is needed.
 */
public class SoftBitmapCache implements MemoryCache {

	public HashMap<String, SoftReference<Bitmap>> softMap;

	public int maxSize;

	public SoftBitmapCache(int defaultMaxSize) {
		maxSize = defaultMaxSize;
		// maxSize doubles as the initial HashMap capacity.
		softMap = new HashMap<String, SoftReference<Bitmap>>(maxSize);
	}

	@Override
	public synchronized void clear() {
		softMap.clear();
	}

	@Override
	public synchronized int size() {
		return softMap.size();
	}

	@Override
	public synchronized Bitmap get2(String key) {
		Bitmap mapValue;

		SoftReference<Bitmap> softValue = softMap.get(key);
		if (softValue != null) {
			// The referent may already be reclaimed; then null is returned while containsKey still
			// reports the key.
			mapValue = softValue.get();
			return mapValue;
		}
		return null;
	}

	@Override
	public synchronized boolean containsKey(String key) {
		if (key == null) {
			return false;
		}
		return softMap.containsKey(key);
	}

	@Override
	public synchronized void put(String key, Bitmap value) {
		softMap.put(key, new SoftReference<Bitmap>(value));
		if (softMap.size() > maxSize) {
			// Drop entries whose bitmaps were already collected, then the first key if still too large.
			Object[] keys = softMap.keySet().toArray();
			for (Object key2 : keys) {
				// Drops entries whose referent is gone.
				if (softMap.get(key2).get() == null) {
					softMap.remove(key2);
				}
			}

			if (softMap.size() > maxSize) {
				if (keys.length > 0) {
					// HashMap order is unspecified, so this key is arbitrary. keys was taken
					// before the sweep, so this entry may already be gone, and then nothing more
					// is removed.
					softMap.remove(keys[0]);
				}
			}
		}
	}

	@Override
	public synchronized int getCount() {
		return maxSize;
	}

	@Override
	public void setLimit(int percentage) {
	}

	@Override
	public void setPutListener(PutListener listener) {
	}

	@Override
	public void setRemovalListener(RemovalListener listener) {
	}

	@Override
	public void trimToDefault() {
	}

	@Override
	public void trimTo(int percentLeft) {
	}
}
