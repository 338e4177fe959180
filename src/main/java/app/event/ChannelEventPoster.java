package app.event;

import app.setup.config.AppUpdateDialogHelper;

/**
 * Posts the channel events the channel list posts.
 */
public class ChannelEventPoster {

    public static void postIncreaseChannelEvent(String channel) {
        AppUpdateDialogHelper.postIncreaseChannelEvent(channel);
    }
}
