package app.report2;

import app.startchannel.StartChannelHelper;

/**
 * The channel the user is on, as the reports record it.
 */
public class ChannelRecorder {

    public static String getCurrentChannel() {
        return StartChannelHelper.getCurrentChannel();
    }
}
