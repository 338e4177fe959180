/* Stand-in for the ThumbPlayer SDK (not served by any registry): a playable source built from parts. */
package com.tencent.thumbplayer.api.composition;

public interface ITPMediaAsset {
}
