/* Stand-in for the ThumbPlayer SDK (not served by any registry): a source made of tracks. */
package com.tencent.thumbplayer.api.composition;

public interface ITPMediaComposition extends ITPMediaAsset {
    ITPMediaTrack addAVTrack();
}
