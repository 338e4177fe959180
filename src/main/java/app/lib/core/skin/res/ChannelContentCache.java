package app.lib.core.skin.res;

import app.fullscreen.FullScreenPicManager;

/**
 * The pictures a channel keeps for its pull header (FullScreenPicManager holds them).
 */
public class ChannelContentCache {

    public static FullScreenPicManager getInstance(String channel) {
        return FullScreenPicManager.getInstance(channel);
    }

    public static String getSuffixChannel(String channel) {
        return FullScreenPicManager.linkPicKeyOf(channel);
    }
}
