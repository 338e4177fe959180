/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

/** A part [startUs, endUs) of another single-window source. */
public final class ClippingMediaSource implements MediaSource {
    private final MediaSource mediaSource;
    private final long startUs;
    private final long endUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void collectWindowDurationsMs(List<Long> out) {
        List<Long> child = new ArrayList<>();
        mediaSource.collectWindowDurationsMs(child);
        long childMs = child.isEmpty() ? C.TIME_UNSET : child.get(0);
        long endMs = endUs == C.TIME_UNSET || endUs == Long.MIN_VALUE ? childMs : endUs / 1000;
        if (childMs != C.TIME_UNSET && endMs != C.TIME_UNSET) {
            endMs = Math.min(endMs, childMs);
        }
        out.add(endMs == C.TIME_UNSET ? C.TIME_UNSET : Math.max(0, endMs - startUs / 1000));
    }
}
