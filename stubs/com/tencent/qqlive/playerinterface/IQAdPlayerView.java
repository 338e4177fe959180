/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): the view ads are drawn in. */
package com.tencent.qqlive.playerinterface;

public interface IQAdPlayerView {
    /** The render target (a surface or surface holder), or null. */
    Object getRender();

    boolean isPlayerViewReady();
}
