/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): the player the ad SDK plays ads with, and its callback. */
package com.tencent.qqlive.playerinterface;

public interface IQAdMediaPlayer {

    /** Told of the ad player's events: what, two arguments and an object. */
    interface IQAdMediaPlayerCallBack {
        void onEvent(int what, int arg1, int arg2, Object extra);
    }
}
