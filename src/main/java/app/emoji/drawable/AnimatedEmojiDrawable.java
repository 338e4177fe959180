/*
 * Plays one emoji's GIF as an AnimationDrawable whose frames are shared through GifCache. On a
 * cache hit the constructor adds the frames at once. Otherwise loadFrames checks again every 50 ms
 * while another instance is decoding the same id, or starts decodeGif. decodeGif decodes on the IO
 * pool, stores the result and posts applyFrames back through the Application task queue. The
 * current frame is chosen by frameIndex, which advanceFrame moves from outside, not by
 * AnimationDrawable's own playback.
 */
package app.emoji.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import app.emoji.gifcache.GifCache;
import app.emoji.gifcache.GifCache.GifFrames;
import emoji.resource.EmojiFileUtils;
import app.cache.gif.decoder.GifDecoder;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnimatedEmojiDrawable extends AnimationDrawable {

	/**
	 * Width and height of each square frame in pixels; a negative value means the width of the
	 * first bitmap is taken instead.
	 */
	public int frameSize;

	/**
	 * Read by getCurrentFrame and getFrameDuration, so a caller always gets a frame together with
	 * its matching delay.
	 */
	public int frameIndex = 0;

	public boolean notifyOnUpdate;

	public FrameUpdateListener updateListener;

	public static interface FrameUpdateListener {
		public abstract void update();
	}

	public static interface OnFrameLoadedListener {
		/**
		 * The default forwards to onTick, so a listener only has to implement onTick.
		 */
		public default void onFrameLoaded() {
			onTick();
		}

		public abstract void onTick();
	}

	public AnimatedEmojiDrawable(String emojiId,
			FrameUpdateListener updateListener, int emojiSpacing, int emojiSize,
			OnFrameLoadedListener listener, boolean notifyOnUpdate) {
		this.frameSize = emojiSize;
		this.updateListener = updateListener;
		this.notifyOnUpdate = notifyOnUpdate;
		GifFrames cached = GifCache.getInstance().getFrames(emojiId);
		if (cached == null || CollectionUtils2.isEmpty(cached.bitmaps)) {
			loadFrames(emojiId, listener);
		} else {
			// The frames already exist before the constructor returns, so no load listener is
			// called on this path.
			applyFrames(cached, null);
		}
	}

	private void loadFrames(final String emojiId,
			final OnFrameLoadedListener listener) {
		if (GifCache.getInstance().isLoading(emojiId)) {
			// another drawable is decoding this gif; retry shortly
			Application.getInstance().postTaskDelay(new Runnable() {
				@Override
				public void run() {
					loadFrames(emojiId, listener);
				}
			}, 50);
		} else {
			GifFrames cached = GifCache.getInstance().getFrames(emojiId);
			// The check is repeated because the frames may have been stored while this instance
			// was waiting.
			if (cached == null || CollectionUtils2.isEmpty(cached.bitmaps)) {
				decodeGif(emojiId, listener);
			} else {
				applyFrames(cached, listener);
			}
		}
		
	}

	public Drawable getCurrentFrame() {
		return getFrame(frameIndex);
	}

	public int getFrameDuration() {
		return getDuration(frameIndex);
	}

	public int getFrameSize() {
		return frameSize;
	}

	public void advanceFrame() {
		if (getNumberOfFrames() > 0) {
			// Wraps around: with 4 frames, index 3 goes to 0. The guard avoids a modulo by zero
			// before any frames are loaded.
			frameIndex = (frameIndex + 1) % getNumberOfFrames();
		}
		if (updateListener != null && notifyOnUpdate) {
			updateListener.update();
		}
	}

	private void applyFrames(GifFrames gifFrames, OnFrameLoadedListener listener) {
		if (gifFrames == null) {
			return;
		}
		List<Bitmap> frames = gifFrames.bitmaps;
		List<Integer> durations = gifFrames.durations;
		// Frames are added only when each bitmap has exactly one matching duration.
		if (CollectionUtils2.isEmpty(frames)
				|| CollectionUtils2.isEmpty(durations)
				|| frames.size() != durations.size()) {
			return;
		}
		for (int i = 0; i < frames.size(); i++) {
			Bitmap bitmap = frames.get(i);
			BitmapDrawable frame = new BitmapDrawable(bitmap);
			if (frameSize < 0)
				frameSize = bitmap.getWidth();
			frame.setBounds(0, 0, frameSize, frameSize);
			addFrame(frame, durations.get(i).intValue());
			// The drawable's own bounds are set once, from the first frame, to the same square.
			if (i == 0)
				setBounds(0, 0, frameSize, frameSize);
		}
		if (listener != null) {
			listener.onFrameLoaded();
		}
	}

	private void decodeGif(final String emojiId,
			final OnFrameLoadedListener listener) {
		// The id is marked before the stream is opened, so other instances wait instead of
		// decoding the same GIF in parallel.
		GifCache.getInstance().markLoading(emojiId);
		final InputStream inputStream = openStream(emojiId);
		if (inputStream == null) {
			// Clearing the mark when there is no GIF file stops waiting instances from checking
			// again forever.
			GifCache.getInstance().removeLoading(emojiId);
			return;
		}
		TaskDispatcher.runOnIoPool(new NamedTask("emoji_decode_gif") {

			@Override
			public void run() {
				GifDecoder decoder = new GifDecoder();
				decoder.read(inputStream);
				List<Bitmap> frames = new ArrayList<Bitmap>();
				List<Integer> durations = new ArrayList<Integer>();
				for (int i = 0; i < decoder.getFrameCount(); i++) {
					int delay = decoder.getDelay(i);
					Bitmap bitmap = decoder.getFrame(i);
					frames.add(bitmap);
					durations.add(Integer.valueOf(delay));
				}
				final GifCache.GifFrames gifFrames = new GifCache.GifFrames(frames, durations);
				// The frames are stored before the loading mark is cleared, so an instance that
				// sees the mark gone also finds the frames.
				GifCache.getInstance().putFrames(emojiId, gifFrames);
				GifCache.getInstance().removeLoading(emojiId);
				Application.getInstance().postTaskDelay(new Runnable() {
					@Override
					public void run() {
						applyFrames(gifFrames, listener);
					}
				}, 0);
			}

		});
	}

	public static InputStream openStream(String emojiId) {
		// Returns null for an empty id or when no GIF file exists for it.
		if (StringUtils.isEmpty(emojiId)) {
			return null;
		}
		if (EmojiFileUtils.hasGifFile(new EmojiItem(emojiId))) {
			String gifPath = EmojiFileUtils.getGifPath(emojiId);
			return FileUtils2.openInputStream(gifPath);
		}
		return null;
	}

}
