package app.base.news.player;

import app.player.bridge.VideoPlayController;

/**
 * Whether the user has turned the sound on: the volume key's mute stays until the user unmutes.
 */
public class MuteSettings {

    public static boolean isUserUnmuted() {
        return !VideoPlayController.sAutoUnmuteOnVolumeKey;
    }
}
