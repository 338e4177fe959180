/* Stand-in for the ThumbPlayer SDK (not served by any registry): a DRM-protected source and its properties. */
package com.tencent.thumbplayer.api.composition;

public interface ITPMediaDRMAsset extends ITPMediaAsset {
    void setDrmProperty(String key, String value);
}
