/* Stand-in for the TVK video player SDK (not served by any registry): which API calls and callbacks the player wrapper lets through in a state. The stand-in lets every one through. */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

public class TVKPlayerStateStrategy {

    /** Whether API action apiAction may run in the given player state. */
    public static boolean validStateCall(int apiAction, Object playerState) {
        return true;
    }

    /** Whether callback callbackType may be delivered in the given player state. */
    public static boolean validStateCallback(int callbackType, Object playerState) {
        return true;
    }
}
