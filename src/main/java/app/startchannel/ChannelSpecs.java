package app.startchannel;

import app.prefs.AppPreferences;

/**
 * Format version of the stored channel selection. ChannelInfoHolder sets it to 0 when the
 * selection was read from the old preference store; once ChannelDataManager has finished
 * initialising, refresh records the current version.
 */
public class ChannelSpecs {

    public static final String CHANNEL_SPEC_KEY = "channel_spec_version";

    public static final int CURRENT_SPEC = 1;

    private static final ChannelSpecs INSTANCE = new ChannelSpecs();

    public static ChannelSpecs getInstance() {
        return INSTANCE;
    }

    public int getSpec() {
        return AppPreferences.getIntPreference(CHANNEL_SPEC_KEY, 0);
    }

    public void refresh() {
        if (getSpec() != CURRENT_SPEC) {
            AppPreferences.setIntPreference(CHANNEL_SPEC_KEY, CURRENT_SPEC);
        }
    }
}
