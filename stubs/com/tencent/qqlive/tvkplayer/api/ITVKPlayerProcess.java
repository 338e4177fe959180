/* Stand-in for the TVK video player SDK (not served by any registry): a processing stage the decoded frames pass through. */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKPlayerProcess {
    int prepare();
}
