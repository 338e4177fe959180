/* Stand-in for the ThumbPlayer SDK (not served by any registry): one clip of a track. */
package com.tencent.thumbplayer.api.composition;

public interface ITPMediaTrackClip extends ITPMediaAsset {
    void setOriginalDurationMs(long durationMs);
}
