package app.base.news.player.helper;

import app.player.tips.PlayErrorMessages;

/**
 * Reads the player's errors: whether one means the live has ended.
 */
public class PlayerErrorHelper {

    public static boolean isLiveOver(int model, int code) {
        return PlayErrorMessages.isLiveEnded(model, code);
    }
}
