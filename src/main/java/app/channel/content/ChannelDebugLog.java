package app.channel.content;

/**
 * Debug log of a channel page, written like MainChannelUtils' channel logs.
 */
public class ChannelDebugLog {

    public static void logDebug(String channelId, String message) {
        MainChannelUtils.logDebug(channelId, message);
    }
}
