/* Stand-in for the ThumbPlayer SDK (not served by any registry): one subtitle line delivered while playing. */
package com.tencent.thumbplayer.api;

public class TPSubtitleData {
    public String subtitleData;
    public long startPositionMs;
    public long durationMs;
    public long trackIndex;
}
