package com.tencent.tavcam.base.common.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * Facts about video files, read from their metadata.
 */
public class VideoUtils {

    /**
     * The duration in milliseconds, 0 when it cannot be read.
     */
    public static long getDurationImmediately(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /**
     * Whether the file exists, is not empty and has a readable duration.
     */
    public static boolean validateMediaFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0 && getDurationImmediately(path) > 0;
    }
}
