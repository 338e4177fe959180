/* Stand-in for the ThumbPlayer SDK (not served by any registry): builds compositions, tracks, clips and DRM sources as plain data. */
package com.tencent.thumbplayer.api.composition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPMediaCompositionFactory {

    public static ITPMediaComposition createMediaComposition() {
        return new Composition();
    }

    public static ITPMediaTrack createMediaTrack(int mediaType) {
        return new Track(mediaType);
    }

    public static ITPMediaTrackClip createMediaTrackClip(String url, int mediaType) {
        return new TrackClip(url, mediaType, 0L, 0L);
    }

    public static ITPMediaTrackClip createMediaTrackClip(String url, int mediaType, long startTimeMs, long endTimeMs) {
        return new TrackClip(url, mediaType, startTimeMs, endTimeMs);
    }

    public static ITPMediaDRMAsset createMediaDRMAsset(int drmType, String url) {
        return new DrmAsset(drmType, url);
    }

    /** Length of an asset in milliseconds, from the clip durations it was given; 0 when unknown. */
    public static long getDurationMs(ITPMediaAsset asset) {
        if (asset instanceof TrackClip) {
            TrackClip clip = (TrackClip) asset;
            if (clip.originalDurationMs > 0) {
                return clip.originalDurationMs;
            }
            return Math.max(0L, clip.endTimeMs - clip.startTimeMs);
        }
        long total = 0L;
        if (asset instanceof Track) {
            for (ITPMediaTrackClip clip : ((Track) asset).clips) {
                total += getDurationMs(clip);
            }
        } else if (asset instanceof Composition) {
            for (ITPMediaTrack track : ((Composition) asset).tracks) {
                total = Math.max(total, getDurationMs(track));
            }
        }
        return total;
    }

    static final class Composition implements ITPMediaComposition {
        final List<ITPMediaTrack> tracks = new ArrayList<>();

        @Override
        public ITPMediaTrack addAVTrack() {
            Track track = new Track(3);
            tracks.add(track);
            return track;
        }
    }

    static final class Track implements ITPMediaTrack {
        final int mediaType;
        final List<ITPMediaTrackClip> clips = new ArrayList<>();

        Track(int mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public int addTrackClip(ITPMediaTrackClip clip) {
            clips.add(clip);
            return clips.size() - 1;
        }
    }

    static final class TrackClip implements ITPMediaTrackClip {
        final String url;
        final int mediaType;
        final long startTimeMs;
        final long endTimeMs;
        long originalDurationMs;

        TrackClip(String url, int mediaType, long startTimeMs, long endTimeMs) {
            this.url = url;
            this.mediaType = mediaType;
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
        }

        @Override
        public void setOriginalDurationMs(long durationMs) {
            this.originalDurationMs = durationMs;
        }
    }

    static final class DrmAsset implements ITPMediaDRMAsset {
        final int drmType;
        final String url;
        final Map<String, String> properties = new HashMap<>();

        DrmAsset(int drmType, String url) {
            this.drmType = drmType;
            this.url = url;
        }

        @Override
        public void setDrmProperty(String key, String value) {
            properties.put(key, value);
        }
    }
}
