/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

/** One media file; its duration is read from the file's metadata when it is a local path (nothing is decoded). */
public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
        void onLoadError(java.io.IOException error);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new ExtractorMediaSource(uri);
        }
    }

    private final Uri uri;
    private long durationMs = C.TIME_UNSET;
    private boolean durationRead;

    ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void collectWindowDurationsMs(List<Long> out) {
        if (!durationRead) {
            durationRead = true;
            durationMs = readDurationMs(uri);
        }
        out.add(durationMs);
    }

    private static long readDurationMs(Uri uri) {
        if (uri == null) {
            return C.TIME_UNSET;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : (uri.getScheme() == null ? uri.toString() : null);
        if (path == null) {
            return C.TIME_UNSET;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? C.TIME_UNSET : Long.parseLong(value);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
