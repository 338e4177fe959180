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

    /**
     * The loudness of 16-bit little-endian PCM data (the first len bytes), in decibels relative
     * to the quietest sample step: 0 for silence, about 90 at full scale.
     */
    public static int computeDecibel(byte[] pcm, int len) {
        if (pcm == null || len < 2) {
            return 0;
        }
        int count = Math.min(len, pcm.length) / 2;
        double sum = 0;
        for (int i = 0; i < count; i++) {
            short sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
    }
}
