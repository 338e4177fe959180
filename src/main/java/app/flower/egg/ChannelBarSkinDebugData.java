package app.flower.egg;

/**
 * The channel bar skin files read in debug mode (their paths come from ChannelBarSkinConfig).
 */
public class ChannelBarSkinDebugData {

    public static String getSkinChannelBarPath() {
        return ChannelBarSkinConfig.getSkinChannelBarPath();
    }

    public static String getSkinChannelBarYearPath() {
        return ChannelBarSkinConfig.getSkinChannelBarYearPath();
    }
}
