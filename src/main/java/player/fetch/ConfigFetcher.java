package player.fetch;

import player.config.ConfigUpdater;

/**
 * Fetches the player's remote config (at most once per throttle interval).
 */
public class ConfigFetcher {

    private static final ConfigFetcher INSTANCE = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    public void fetch() {
        ConfigUpdater.updateConfigThrottled();
    }
}
