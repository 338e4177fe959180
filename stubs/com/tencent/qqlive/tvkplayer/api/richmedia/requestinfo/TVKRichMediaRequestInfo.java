/* Stand-in for the TVK video player SDK (not served by any registry): base of a rich-media request (what to recognise in the video). */
package com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo;

public abstract class TVKRichMediaRequestInfo {
    /** Kind of rich media asked for. */
    public abstract int getRichMediaType();
}
