package app.media.render.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

/**
 * Audio helpers: the format of an audio file's track and the loudness of PCM data.
 */
public class AudioUtils {

    /**
     * The format of the first audio track of the file, null when there is none or it cannot be
     * read.
     */
    public static MediaFormat getMediaFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return format;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
