package app.channel.state;

import app.channel.content.ChannelResetHelper;

/**
 * The channels' refresh state that is kept between list loads.
 */
public class ChannelStateManager {

    /**
     * Forgets the channels' last refresh times, so every channel loads anew.
     */
    public static void clearChannelState() {
        ChannelResetHelper.clearRefreshTimes();
    }
}
