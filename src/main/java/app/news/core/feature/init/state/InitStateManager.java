package app.news.core.feature.init.state;

import channel.bar.skin.ChannelBarSkinPicMgr;

/**
 * The once-per-screen set-up state of the main screen's parts; reset when the main screen goes,
 * so the next one works it out again.
 */
public class InitStateManager {

    private static final InitStateManager INSTANCE = new InitStateManager();

    public static InitStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The channel bar decides again whether it shows its skin.
     */
    public void resetInitialized() {
        ChannelBarSkinPicMgr.getInstance().resetInitialized();
    }
}
