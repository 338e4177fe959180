/*
 * Holds the orthographic projection and the scale between logical and screen coordinates, and
 * plays short sounds through a SoundPool keyed by resource path. Sound loading is asynchronous.
 * onLoadComplete may run on another thread, so it only queues a LoadResult. flushPending, called
 * from the owning thread, marks entries ready and starts any play requests held in pendingSounds.
 * A request for a sound that has not finished loading is parked there instead of played. Play
 * calls do nothing until load has created the pool, and do nothing again after release.
 */
package app.recognize.region;

import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import app.list.adapter.AppInstallManager;

/** Проекция экрана, масштабирование координат и воспроизведение звуков через SoundPool. */

public class AutoPlayBase implements SoundPool.OnLoadCompleteListener {

	/**
	 * Column-major 4x4 matrix that stays identity until setScreenRect replaces it with a
	 * pixel-space orthographic projection.
	 */
	public float[] matrix = new float[16];

	public float uiScale;
	public Rect screenRect;
	public Rect baseRect;
	public float scale;

	public SceneCache cache = new SceneCache();

	public static class SoundEntry {

		public static final int NONE = -1;
		public static final int READY = 0;

		public int soundId; // SoundPool.load() の戻り値
		/**
		 * Only an entry whose status equals READY (0) is actually played by startOrQueue.
		 */
		public int streamId; // onLoadComplete() のステータス、NONE(-1) は未ロード

		public boolean ready; // ロード完了で true
		public int priority; // play() の priority
		public int loop; // play() の loop（0:ループなし、-1:無限）

		public SoundEntry(int soundId) {
			this.soundId = soundId;
			ready = false;
			streamId = NONE;
		}
	}

	// 리소스 이름(경로) -> SoundEntry
	public HashMap<String, SoundEntry> soundsByName = new HashMap<String, SoundEntry>();

	public SoundPool soundPool;
	public AppInstallManager backend;

	// 再生中のストリームID（まとめて stop するため）
	public CopyOnWriteArrayList<Integer> playingStreams = new CopyOnWriteArrayList<Integer>();
	/**
	 * Entries asked to play before their load finished; each appears at most once and is drained
	 * by markLoaded.
	 */
	public ArrayList<SoundEntry> pendingSounds = new ArrayList<SoundEntry>();

	// onLoadComplete() の結果のキュー（flushPending() で処理）
	public static class LoadResult {

		public int soundId;
		public int status;
	}

	/**
	 * Shared between the SoundPool callback and flushPending, so each access to its contents is
	 * synchronized on the list itself.
	 */
	public final ArrayList<LoadResult> loadedQueue = new ArrayList<LoadResult>();

	public AutoPlayBase() {
		Matrix.setIdentityM(matrix, 0/* offset */);
		backend = new AppInstallManager();
	}

	public static void enableCulling() {
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		if (CornerBase.flipFace) {
			GLES20.glFrontFace(GLES20.GL_CW);

		} else {
			GLES20.glFrontFace(GLES20.GL_CCW);
		}

		GLES20.glCullFace(GLES20.GL_BACK);
	}

	public static void disableCulling() {
		GLES20.glDisable(GLES20.GL_CULL_FACE);
	}

	@Override
	public void onLoadComplete(SoundPool sp, int soundId, int status) {
		LoadResult result = new LoadResult();
		result.soundId = soundId;
		result.status = status;

		synchronized (loadedQueue) {
			loadedQueue.add(result);
		}
	}

	/**
	 * 論理座標 -> 画面座標へ変換.
	 */
	public final void scaleToScreen(RectF in) {
		// Example: with scale 2, the rect (10,20,30,40) becomes (20,40,60,80), and scaleToUnits
		// maps it back. Both need setScreenRect to have set scale first.
		float s = this.getScale();
		in.set(in.left * s, in.top * s, in.right * s, in.bottom * s);
	}

	/**
	 * 画面座標 -> 論理座標へ変換.
	 */
	public final void scaleToUnits(RectF in) {
		float s = this.getScale();
		in.set(in.left / s, in.top / s, in.right / s, in.bottom / s);
	}

	public final void setScreenRect(Rect record) {
		screenRect = record;

		// Passing bottom as the height and top as 0 puts the origin at the top-left with y growing
		// downward, matching Rect screen coordinates.
		Matrix.orthoM(matrix, 0/* offset */,
			0f, screenRect.width(), screenRect.height(), 0f,	// left, right, bottom, top
			0f, 1f);											// near, far

		// setBaseRect must be called before this, because baseRect.width() is read here. Example:
		// a 1080-wide screen over a 540-wide base gives scale 2, while uiScale is 1080/750 = 1.44,
		// a separate factor tied to a fixed 750-unit width.
		final float WIDTH_ZOOM = screenRect.width() * 1f / baseRect.width();

		uiScale = screenRect.width() / 750f;
		scale = WIDTH_ZOOM;
	}

	public void play(String resId) {
		// loop 0 plays once, at priority 1.
		playInternal(resId, 0, 1);
	}

	public float[] getMatrix() {
		return matrix;
	}

	public float getUiScale() {
		return uiScale;
	}

	// 論理解像度
	public final Rect getBaseRect() {
		return baseRect;
	}

	public final Rect getScreenRect() {
		return screenRect;
	}

	// 論理解像度と画面解像度のスケール.
	public float getScale() {
		return scale;
	}

	public void release() {
		if (soundPool == null) {
			return;
		}

		// 再生中ストリームを確実に停止
		for (Integer stream : playingStreams) {
			soundPool.stop(stream);
		}
		playingStreams.clear();

		// アンロード
		for (String res : soundsByName.keySet()) {
			SoundEntry entry = soundsByName.get(res);
			soundPool.unload(entry.soundId);
		}
		soundsByName.clear();

		soundPool.release();
		// Nulling the pool lets load run again and turns every play method into a no-op until
		// then.
		soundPool = null;

		pendingSounds.clear();
		synchronized (loadedQueue) {
			loadedQueue.clear();
		}

		if (backend != null) {
			backend.release();
			backend = null;
		}
	}

	// すべての再生を止める
	public void stopAll() {
		if (soundPool != null) {
			for (Integer stream : playingStreams) {
				soundPool.stop(stream);
			}

			playingStreams.clear();
		}

		pendingSounds.clear();

		if (backend != null) {
			backend.stopAll();
		}
	}

	/**
	 * ロード完了キューを処理する.
	 */
	public void flushPending() {
		// Results are copied out under the lock and handled after it is released, so markLoaded
		// and any resulting play calls run without holding loadedQueue.
		if (loadedQueue.size() > 0) {
			LoadResult[] nodes;
			synchronized (loadedQueue) {
				nodes = new LoadResult[loadedQueue.size()];
				loadedQueue.toArray(nodes);
				loadedQueue.clear();
			}

			for (LoadResult nd : nodes) {
				if (nd != null) {
					markLoaded(nd.soundId, nd.status);
				}
			}
		}
	}

	public final void setBaseRect(Rect record) {
		baseRect = record;
	}

	/**
	 * 中断.
	 */
	public void pause() {
		if (soundPool != null) {
			soundPool.autoPause();
		}

		if (backend != null) {
			backend.pause();
		}
	}

	/**
	 * 再開.
	 */
	public void resume() {
		if (soundPool != null) {
			soundPool.autoResume();
		}

		if (backend != null) {
			backend.resume();
		}
	}

	public void load(List<String> resources) {
		if (soundPool != null) {
			// One pool at a time: a second call is ignored until release resets soundPool.
			return;
		}

		if (resources == null || resources.size() == 0) {
			return;
		}

		soundsByName.clear();
		playingStreams.clear();

		// At most 3 streams play at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0 /* srcQuality NOT USED */);
		soundPool.setOnLoadCompleteListener(this);
		for (int i = 0; i < resources.size(); i++) {
			int soundId = soundPool.load(resources.get(i), 1/* priority <-- NOT USED */);
			SoundEntry entry = new SoundEntry(soundId);
			soundsByName.put(resources.get(i), entry);
		}
	}

	// 無限ループ (loop=-1)、priority=5 で再生
	public void preload(String resId) {
		playInternal(resId, SoundEntry.NONE, 5);
	}

	public void playWithLoop(String resId, int loop) {
		playInternal(resId, loop, 1);
	}

	public void 播放本地音乐(String resId) {
		if (backend != null) {
			backend.playBackground(resId);
		}
	}

	/**
	 * 共通実装: 未ロードならロードし、再生または保留する.
	 */
	private void playInternal(String resId, int loop, int priority) {
		if (soundPool == null) {
			return;
		}

		if (!soundsByName.containsKey(resId)) {
			// Paths not passed to load are loaded on demand. Because the entry is not ready yet,
			// the request below is parked until its load result is flushed.
			int soundId = soundPool.load(resId, 1);
			SoundEntry entry = new SoundEntry(soundId);
			soundsByName.put(resId, entry);
		}

		SoundEntry entry = soundsByName.get(resId);
		entry.loop = loop;
		entry.priority = priority;
		startOrQueue(entry);
	}

	private void startOrQueue(SoundEntry entry) {
		// ロード済みなら再生、未ロードならロード完了まで保留
		if (entry.ready) {
			// A nonzero load status leaves the entry marked ready but silent, so it is neither
			// played nor queued again.
			if (entry.streamId == SoundEntry.READY) {
				final float LEFT_VOLUME = 1f;
				final float RIGHT_VOLUME = 1f;
				final float RATE = 1f;

				int streamId = soundPool.play(entry.soundId, LEFT_VOLUME, RIGHT_VOLUME, entry.priority, entry.loop, RATE);
				playingStreams.add(streamId);
			}

		} else {
			if (!pendingSounds.contains(entry)) {
				pendingSounds.add(entry);
			}
		}
	}

	private void markLoaded(int soundId, int status) {
		// Matches by soundId; only the first entry with that id is updated.
		for (SoundEntry entry : soundsByName.values()) {
			if (entry.soundId == soundId) {
				entry.ready = true;
				entry.streamId = status;
				break;
			}
		}

		// 遅延再生の処理
		SoundEntry found = null;

		// The entry is now ready, so startOrQueue plays it or drops it rather than re-adding it.
		// Removal waits until after the loop because removing from an ArrayList inside a for-each
		// would throw.
		for (SoundEntry entry : pendingSounds) {
			if (entry.soundId == soundId) {
				startOrQueue(entry);
				found = entry;
				break;
			}
		}

		if (found != null) {
			pendingSounds.remove(found);
		}
	}



}
