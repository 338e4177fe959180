/* Stand-in for the TVK video player SDK (not served by any registry): the frame capturer, made by the proxy factory. */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVideoFrameCapture {
}
