/*
 * Keeps one process-wide cache of decoded GIF frames keyed by emoji id, plus the set of ids that
 * are currently being decoded. Every method is synchronized, so the background decoder and other
 * callers see consistent state. No method here ever removes cached frames.
 */
package app.emoji.gifcache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GifCache {

	/**
	 * Ids whose decode is in progress; AnimatedEmojiDrawable waits on these rather than decoding
	 * them twice.
	 */
	public Set<String> loadingKeys;

	public HashMap<String, GifFrames> frames;

	public static GifCache instance;

	public GifCache() {
		frames = new HashMap<String, GifFrames>();
		loadingKeys = new HashSet<String>();
	}

	public synchronized GifFrames getFrames(String key) {
		if (frames.containsKey(key)) {
			return frames.get(key);
		} else {
			return null;
		}
	}

	public synchronized boolean isLoading(String key) {
		return loadingKeys.contains(key);
	}

	public synchronized void removeLoading(String key) {
		loadingKeys.remove(key);
	}

	public synchronized void markLoading(String key) {
		loadingKeys.add(key);
	}

	public synchronized void putFrames(String key, GifFrames frames) {
		this.frames.put(key, frames);
	}

	public static synchronized GifCache getInstance() {
		if (instance == null) {
			instance = new GifCache();
		}
		return instance;
	}

	public static class GifFrames {

		public List<Bitmap> bitmaps;

		public List<Integer> durations;

		/**
		 * Leaves durations null, and AnimatedEmojiDrawable adds no frames from such an entry.
		 */
		public GifFrames(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public GifFrames(List<Bitmap> bitmaps, List<Integer> durations) {
			this.bitmaps = bitmaps;
			this.durations = durations;
		}

	}

}
