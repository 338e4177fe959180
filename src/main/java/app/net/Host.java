package app.net;

import net.braretro.NetGlobals;

/**
 * The host the app's API requests go to: the API host of NetGlobals' host provider.
 */
public class Host {

    private static final Host INSTANCE = new Host();

    public static Host getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return NetGlobals.getHostProvider().getApiHost();
    }
}
