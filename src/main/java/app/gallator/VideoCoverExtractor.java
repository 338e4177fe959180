/*
 * Wraps `MediaMetadataRetriever` to read a video's displayed size, its duration and frames at
 * given times. `setDataSource` must be called first. If it fails, the retriever is released and
 * set to null, and each getter then returns its empty value: null for a size or frame, -1 for a
 * duration. `extractCover` runs the whole sequence on a fresh instance: check the file exists, set
 * the source, grab the frame at 0, release, then optionally scale down.
 */
package app.gallator;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import app.download.config.FileUtils2;
import app.util.ImageUtil;

public class VideoCoverExtractor {
    public static final String VIDEO_COVER_TAG = "VideoCoverHelper";

    /**
     * The field is null until `setDataSource` succeeds, and null again if that call fails.
     */
    public MediaMetadataRetriever retriever = null;

    public VideoCoverExtractor setDataSource(String path) {
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            // After a failed `setDataSource` the retriever is released and nulled, so
            // `isInitialized` reports false and the getters return their empty values.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {

            } finally {
                retriever = null;
            }
        }

        return this;
    }

    public Pair<String, String> getVideoSize() {
        if (retriever == null)
            return null;
        String width = "";
        String height = "";
        try {
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            // A rotation of 90 or 270 swaps the two values, so a 1920x1080 stream with rotation 90
            // is reported as 1080x1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                String tmp = width;
                width = height;
                height = tmp;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Missing metadata comes back as an empty string, never null.
        return new Pair<>(width == null ? "" : width, height == null ? "" : height);
    }

    public boolean isInitialized() {
        return this.retriever != null;
    }

    /**
     * The field is not cleared here, so `isInitialized` still returns true after release.
     */
    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isValidTime(long milliseconds) {
        // -1 is the value `getDuration` returns when the duration is unknown.
        return milliseconds != -1;
    }

    /**
     * get video frame
     *
     * @param milliseconds the time frame position, in milliseconds.
     * @return Bitmap.
     */
    public Bitmap getFrameAtTime(long milliseconds) {
        if (retriever == null)
            return null;
        Bitmap bitmap = null;
        try {
            // Milliseconds are converted to the microseconds this API expects, so 1500 becomes
            // 1500000. `OPTION_CLOSEST_SYNC` picks the nearest sync frame, which may not be
            // exactly at the requested time.
            bitmap = retriever.getFrameAtTime(milliseconds * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * get duration
     *
     * @return duration
     */
    public long getDuration() {
        if (retriever == null)
            return -1;
        long duration = -1;
        try {
            // Missing or non-numeric metadata makes `Long.valueOf` throw; the exception is caught
            // and -1 is kept.
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return duration;
    }

    /**
     * 截取视频第一帧并缩放
     */
    public static Bitmap extractCover(String videoPath, int width, int height) {
        if (!FileUtils2.isFileExists(videoPath))
            return null;
        VideoCoverExtractor videoCoverExtractor = new VideoCoverExtractor();
        // If the source cannot be set, `getFrameAtTime` returns null and `release` does nothing,
        // so a null bitmap comes back.
        videoCoverExtractor.setDataSource(videoPath);

        Bitmap bitmap = videoCoverExtractor.getFrameAtTime(0);
        videoCoverExtractor.release();

        // The frame is scaled only when both target sizes are positive; a width or height of 0
        // keeps the frame at its original size.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ImageUtil.scaleBitmapDown(bitmap, width, height);
        }

        return bitmap;
    }
}
