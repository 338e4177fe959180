/*
 * Captures the first frame of a video, keyed by video id, saves it as a JPEG in a cache directory,
 * and hands out its file URI to later callers. fetchCover queues at most one CoverCaptureTask per
 * id on the IO pool. The task reuses a file already on disk or asks ThumbCapture for a frame,
 * skips black frames, stamps a debug watermark when enabled, writes the file and waits for its
 * size to settle. finish then records the URI in coverPaths, frees the id in pendingTasks and
 * posts a CoverEntry on the sticky event bus. Both maps are guarded by cacheLock, the write lock
 * keeps file saves and cache deletion apart, and scheduleDelayedClear wipes everything 30 seconds
 * later unless cancelled.
 */
package app.player.tips;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.news.system.Application;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.device.BitmapChecker;
import app.log.upload.UploadLog;
import app.player.bridge.PlayerHostImpl;
import player.sdk.ThumbCapture;
import app.player.wrapper2.DeviceCapabilityUtil;
import app.prefs.GameDownloadSp;
import app.rx.StickyEventBus;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.task.handler.HandlerRegistry;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.storage.StoragePaths;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 垂直视频首张保存管理类
 */
public class VideoCoverFetcher {
    private static final String TAG = "VideoCoverFetcher";
    private static final String WATERMARK_TEXT = "我是视频首帧!!!";
    /**
     * Delay, in milliseconds, before scheduleDelayedClear wipes the cache.
     */
    private static final int DELAY_CLEAR_MS = 30 * 1000;
    /**
     * waitForFileStable reports a timeout once more than this many milliseconds have passed since
     * it started checking.
     */
    private static final int SAVE_TIMEOUT_MS = 256;
    /**
     * Number of unchanged size readings that count as a settled file. The readings need not be
     * consecutive, because a size change does not reset the count.
     */
    private static final int MAX_STABLE_CHECKS = 2;

    /**
     * The instance is created when this holder class is first used, on the first getInstance call,
     * and JVM class initialization makes that happen once.
     */
    public static class InstanceHolder {
		private static final VideoCoverFetcher INSTANCE = new VideoCoverFetcher();
        public static VideoCoverFetcher getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Event posted on the sticky bus after a successful save; unlike coverPaths, it carries the
     * plain file path rather than a URI.
     */
    public static class CoverEntry {
        private String vid;
        private String path;

        public CoverEntry(String vid, String path) {
            this.vid = vid;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getVid() {
            return vid;
        }
    }

    /**
     * Inner class, so each task reads and updates the enclosing fetcher's directory, maps and
     * locks. finish removes the id from pendingTasks, which lets a later fetchCover start a new
     * task for it.
     */
    public class CoverCaptureTask extends NamedTask {
        private String vid;
        private String defn;
        private List<String> urls;

        private static final int TEXT_SIZE = 50;
        private static final int TEXT_MARGIN = 10;
        /**
         * Passed to ImageUtil.saveJpeg as the JPEG quality.
         */
        private static final int JPEG_QUALITY = 40;
        /**
         * First sleep in waitForFileStable; it doubles after each completed sleep.
         */
        private static final int SAVE_INITIAL_DELAY_MS = 8;

        /**
         * Created on the first drawWatermark call and reused for later draws by this task.
         */
        private Rect textBounds;
        private TextPaint textPaint;

        public CoverCaptureTask(String vid, String defn, List<String> urls) {
            this.vid = vid;
            this.defn = defn;
            this.urls = urls;
        }

        /**
         * Only gates the watermark in drawWatermark; covers are saved either way.
         */
        private boolean canSaveCover() {
            return enabled && VideoCoverFetcher.this.firstFrameDebug;
        }

        /**
         * Recreates the directory on demand, so saves still work after clearCache has deleted it;
         * the mkdirs result is not checked.
         */
        private String getCoverDir() {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }

        @Override
        public void run() {
            // A file already saved under this id is reused without capturing again, and finish
            // puts it back into coverPaths.
            String path = findCover(vid, defn);
            if (!TextUtils.isEmpty(path)) {
                finish(path);
                return;
            }

            // Only the first url is tried; fetchCover returns early on an empty list, so this
            // element exists.
            String url = urls.get(0);
            boolean ok = false;
            try {
                ok = ThumbCapture.captureThumb(url, new ThumbCapture.CaptureCallback() {
                    @Override
                    public void onCaptureSuccess(Bitmap bitmap) {
                        CoverCaptureTask.this.saveCover(bitmap);
                    }

                    @Override
                    public void onCaptureFailed() {
                        UploadLog.logDebug(TAG, "onCaptureVideoFailed: " + this);
                        CoverCaptureTask.this.finish((String) null);
                    }
                });
            } catch (Throwable e) {
            }

            // A false return or a thrown error leaves ok false, so finish(null) frees the id in
            // pendingTasks.
            if (!ok) {
                finish((String) null);
            }
        }

        @Override
        public String toString() {
            return "CoverCaptureTask{" +
                    "vid='" + vid + '\'' +
                    ", defn='" + defn + '\'' +
                    ", urls=" + urls +
                    '}';
        }

        public void submit() {
            TaskDispatcher.runOnIoPool(this);
        }

        /**
         * Checking, drawing and writing run as a separate task on the IO pool. Each branch ends in
         * finish, with null when the frame was black, the save failed or the file did not settle.
         */
        private void saveCover(final Bitmap bitmap) {
            TaskDispatcher.runOnIoPool(new NamedTask() {
                @Override
                public void run() {
                    String path = null;
                    boolean isBlackCover = BitmapChecker.isBlackCover(bitmap);
                    if (isBlackCover) {
                        UploadLog.logWarning(TAG, "cover is black, task = " + CoverCaptureTask.this);
                    }
                    else {
                        drawWatermark(bitmap);
                        path = saveBitmap(bitmap, vid);
                        // waitForFileStable returns true on timeout, so true here means failure
                        // and the path is dropped.
                        boolean waitTimeOut = path != null && waitForFileStable(path);
                        if (waitTimeOut) {
                            UploadLog.logWarning(TAG, "save bitmap time out, path = " + path);
                            path = null;
                        }
                    }

                    finish(path);
                }
            });
        }

        /**
         * Returns true only on timeout; false means the size settled or the file was missing.
         * Sleeps of 8, 16, 32, 64 and 128 ms end near 8, 24, 56, 120 and 248 ms. A file whose size
         * never changes counts as settled after the second reading, around 24 ms. One that keeps
         * growing is still being checked at 248 ms, then times out after the 256 ms sixth sleep.
         */
        private boolean waitForFileStable(String path) {
            long length;
            long new_length;
            int checkCount = 0;
            long nextSleepTime = SAVE_INITIAL_DELAY_MS;

            File file = new File(path);
            length = file.length();
            long checkStartTime = System.currentTimeMillis();
            if (file.exists()) {
                while (true) {
                    try {
                        Thread.sleep(nextSleepTime);
                        // Doubling is skipped when the sleep is interrupted, so the next sleep
                        // repeats the same length.
                        nextSleepTime = nextSleepTime * 2;
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new_length = file.length();

                    long now = System.currentTimeMillis();
                    // The timeout is checked before the size comparison, so even an unchanged
                    // reading taken after 256 ms counts as a timeout.
                    if (now - checkStartTime > SAVE_TIMEOUT_MS) {
                        return true;
                    }

                    if (new_length != length) {
                        length = new_length;
                    }
                    else {
                        checkCount++;
                        if (checkCount >= MAX_STABLE_CHECKS) {
                            return false;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * The file name is the bare id, with no extension and no definition, so every definition
         * of one video shares a single file.
         */
        private String resolveCoverPath(String vid) {
            return getCoverDir() + File.separator + vid;
        }

        private String findCover(String vid, String defn) {
            String path = resolveCoverPath(vid);
            File file = new File(path);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        }

        /**
         * Draws directly onto the captured bitmap, which is the same bitmap that is then saved.
         */
        private void drawWatermark(Bitmap bitmap) {
            if (!canSaveCover()) {
                return;
            }

            Canvas canvas = new Canvas(bitmap);
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(TEXT_SIZE);
                textBounds = new Rect();
                textPaint.getTextBounds(WATERMARK_TEXT, 0, WATERMARK_TEXT.length(), textBounds);
            }

            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            // Both lines are centred horizontally and sit a margin inside the top and bottom
            // edges. For example, text 400 px wide and 40 px high on a 1080 by 720 frame starts at
            // x 340, with baselines at y 50 and 670.
            int centerX = canvasWidth / 2;

            canvas.drawText(WATERMARK_TEXT, centerX - textBounds.width() / 2, textBounds.height() + TEXT_MARGIN, textPaint);
            canvas.drawText(WATERMARK_TEXT, centerX - textBounds.width() / 2, canvasHeight - textBounds.height() - TEXT_MARGIN, textPaint);
        }

        private String saveBitmap(Bitmap bitmap, String vid) {
            String path = resolveCoverPath(vid);
            // The write lock keeps clearCacheTask from deleting the directory while the JPEG is
            // being written.
            rwLock.writeLock().lock();
            boolean saved = ImageUtil.saveJpeg(bitmap, path, JPEG_QUALITY);
            rwLock.writeLock().unlock();
            return saved ? path : null;
        }

        /**
         * coverPaths stores a file URI string built by Uri.fromFile, which isCoverValid later
         * parses back with URI.create. The event is posted after cacheLock is released.
         */
        public void finish(String path) {
            final boolean ok = !TextUtils.isEmpty(path);
            synchronized (cacheLock) {
                if (ok) {
                    String pathUri = Uri.fromFile(new File(path)).toString();
                    coverPaths.put(vid, pathUri);
                }
                pendingTasks.remove(vid);
            }

            if (ok) {
                StickyEventBus.getInstance().post(new CoverEntry(vid, path));
            }
        }
    }

    /**
     * Read from preferences only in debug builds; otherwise it stays false and no watermark is
     * drawn.
     */
    private boolean firstFrameDebug = false;
    /**
     * Read once at construction; while false, getCoverPath, fetchCover and both delayed-clear
     * methods return at once.
     */
    private final boolean enabled = PlayerHostImpl.isDownloadProxyEnabled();
    private String cacheDir = StoragePaths.videoFirstFrameDir;
    /**
     * Maps video id to saved cover URI and id to in-flight task; both maps are read and written
     * only while holding cacheLock.
     */
    private Map<String, String> coverPaths = new HashMap<>();
    private Map<String, CoverCaptureTask> pendingTasks = new HashMap<>();
    private final Object cacheLock = new Object();
    /**
     * Only its write lock is taken, so it acts as a plain mutex between saveBitmap and
     * clearCacheTask.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /**
     * Deletes the whole cover directory while holding the write lock.
     */
    private NamedTask clearCacheTask = new NamedTask("VideoCoverFetcher#clearCache") {
        @Override
        public void run() {
            rwLock.writeLock().lock();
            FileUtils2.deleteRecursively(cacheDir);
            rwLock.writeLock().unlock();
        }
    };

    private Runnable delayClearRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache("delayClearCacheRunnable");
        }
    };

    private VideoCoverFetcher() {
        if (MobileUtil.isDebugMode()) {
            firstFrameDebug = GameDownloadSp.openPrefs("small_video_debug", 0).getBoolean("vertical_video_first_frame_debug", false);
        }
    }

    public static VideoCoverFetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Answers from memory only and does not check that the file still exists. defn is unused
     * because covers are stored per id.
     */
    @Nullable
    public String getCoverPath(String vid, String defn) {
        if (!enabled) {
            return null;
        }

        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        String path;
        synchronized (cacheLock) {
            path = coverPaths.get(vid);
        }
        return path;
    }

    /**
     * Returns without doing anything when disabled or given no urls. Otherwise startCapture may
     * queue a task, and the result arrives later as a CoverEntry event.
     */
    @WorkerThread
    public void fetchCover(String vid, String defn, List<String> urls) {
        if (!enabled) {
            return;
        }

        if (CollectionUtils2.isEmpty(urls)) {
            return;
        }

        startCapture(vid, defn, urls);
    }

    /**
     * Removing first makes each call restart the 30 second countdown instead of queuing another
     * clear.
     */
    public void scheduleDelayedClear() {
        if (!enabled) {
            return;
        }

        HandlerRegistry.getInstance().removeCallbacks(delayClearRunnable);
        HandlerRegistry.getInstance().postDelayed(delayClearRunnable, DELAY_CLEAR_MS);
    }

    public void cancelDelayedClear() {
        if (!enabled) {
            return;
        }

        HandlerRegistry.getInstance().removeCallbacks(delayClearRunnable);
    }

    /**
     * Must be called holding cacheLock. Drops an entry whose value is empty or whose file is gone;
     * a value that URI.create or File rejects counts as gone.
     */
    private boolean isCoverValid(String vid) {
        if (coverPaths.containsKey(vid)) {
            String path = coverPaths.get(vid);
            if (TextUtils.isEmpty(path)) {
                coverPaths.remove(vid);
                return false;
            }

            boolean exists = false;
            try {
                URI uri = URI.create(path);
                exists = new File(uri).exists();
            } catch (Exception ignored) {
            }

            if (!exists) {
                coverPaths.remove(vid);
                return false;
            }

            return true;
        }
        return false;
    }

    private void startCapture(String vid, String defn, List<String> urls) {
        // Nothing is queued while offline.
        boolean connected = DeviceCapabilityUtil.isNetworkConnected(Application.getInstance());
        if (!connected) {
            return;
        }

        CoverCaptureTask task;
        // The check and the put share one lock, so two concurrent calls for the same id queue only
        // one task.
        synchronized (cacheLock) {
            if (isCoverValid(vid)) {
                return;
            }
            if (pendingTasks.containsKey(vid)) {
                return;
            }
            task = new CoverCaptureTask(vid, defn, urls);
            pendingTasks.put(vid, task);
        }
        // Submitted after the lock is released, so queuing the task does not hold cacheLock.
        task.submit();
    }

    /**
     * Empties the in-memory map before deleting files, so getCoverPath stops returning URIs right
     * away. pendingTasks is left as it is, so tasks already running may add entries again.
     */
    @WorkerThread
    public void clearCache(String from) {
        UploadLog.logDebug(TAG, "begin clear cache from: " + from);

        synchronized (cacheLock) {
            coverPaths.clear();
        }

        // On the main thread the deletion is handed to the IO pool; elsewhere it runs inline on
        // the calling thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            TaskDispatcher.runOnIoPool(clearCacheTask);
        }
        else {
            clearCacheTask.run();
        }
    }
}
