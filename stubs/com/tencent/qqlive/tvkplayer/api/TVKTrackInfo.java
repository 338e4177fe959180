/* Stand-in for the TVK video player SDK (not served by any registry): one audio or subtitle track, as plain fields. */
package com.tencent.qqlive.tvkplayer.api;

public class TVKTrackInfo {
    public int trackType;
    public String name = "";
    public boolean isSelected;
}
