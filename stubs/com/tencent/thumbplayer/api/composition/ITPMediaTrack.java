/* Stand-in for the ThumbPlayer SDK (not served by any registry): a track made of clips played one after the other. */
package com.tencent.thumbplayer.api.composition;

public interface ITPMediaTrack extends ITPMediaAsset {
    int addTrackClip(ITPMediaTrackClip clip);
}
