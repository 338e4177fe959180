/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

/** Plays its sources one after the other, one window each. */
public final class DynamicConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> mediaSources = new ArrayList<>();

    public DynamicConcatenatingMediaSource() {
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        mediaSources.add(mediaSource);
    }

    public synchronized void addMediaSource(int index, MediaSource mediaSource) {
        mediaSources.add(index, mediaSource);
    }

    public synchronized void removeMediaSource(int index) {
        mediaSources.remove(index);
    }

    public synchronized int getSize() {
        return mediaSources.size();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return mediaSources.get(index);
    }

    @Override
    public synchronized void collectWindowDurationsMs(List<Long> out) {
        for (MediaSource source : mediaSources) {
            source.collectWindowDurationsMs(out);
        }
    }
}
