/* Stand-in for the TVK video player SDK (not served by any registry): the play-url getter, made by the proxy factory. */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKUrlMgr {
}
