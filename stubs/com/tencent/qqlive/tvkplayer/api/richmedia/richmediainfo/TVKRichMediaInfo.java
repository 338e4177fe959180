/* Stand-in for the TVK video player SDK (not served by any registry): base of a kind of rich media the player offers. */
package com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo;

public class TVKRichMediaInfo {
}
