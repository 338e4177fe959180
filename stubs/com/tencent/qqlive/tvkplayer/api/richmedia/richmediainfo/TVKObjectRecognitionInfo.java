/* Stand-in for the TVK video player SDK (not served by any registry): the object-recognition kind of rich media. */
package com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo;

public class TVKObjectRecognitionInfo extends TVKRichMediaInfo {
}
