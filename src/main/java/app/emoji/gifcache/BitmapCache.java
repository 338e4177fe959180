/*
 * Keeps one process-wide, unbounded map from string key to Bitmap, created lazily, with all access
 * synchronized.
 */
package app.emoji.gifcache;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {

	public HashMap<String, Bitmap> bitmaps;

	public static BitmapCache instance;

	public BitmapCache() {
		bitmaps = new HashMap<String, Bitmap>();
	}

	public synchronized Bitmap getBitmap(String key) {
		// Returns null both for a missing key and for a key stored with a null bitmap.
		if (bitmaps.containsKey(key)) {
			return bitmaps.get(key);
		} else {
			return null;
		}
	}

	public synchronized void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

}
