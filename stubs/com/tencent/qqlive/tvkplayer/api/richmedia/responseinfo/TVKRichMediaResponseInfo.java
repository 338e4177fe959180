/* Stand-in for the TVK video player SDK (not served by any registry): base of a rich-media answer. */
package com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo;

public abstract class TVKRichMediaResponseInfo {
    /** Kind of rich media the answer is about. */
    public abstract int getRichMediaType();
}
