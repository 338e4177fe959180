package app.core.main.channel;

import app.channel.data.ChannelDataManager;

/**
 * Channel ids for pages that were opened without one.
 */
public class ChannelUtil {

    /**
     * The channel a page falls back to: the default recommend channel.
     */
    public static String getDefaultChannelId() {
        return ChannelDataManager.getInstance().getDefaultChannel();
    }
}
