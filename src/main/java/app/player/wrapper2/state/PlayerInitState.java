package app.player.wrapper2.state;

import media.player.config.SdkConfigHelper;

/**
 * How far the player SDK's initialisation got.
 */
public class PlayerInitState {

    public static int getInitState() {
        return SdkConfigHelper.getInitState();
    }
}
