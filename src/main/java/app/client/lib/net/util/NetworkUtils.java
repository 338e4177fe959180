package app.client.lib.net.util;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Whether the device has a working network connection now.
 */
public class NetworkUtils {

    public static boolean isNetAvailable() {
        return NetStatusUtils.isConnected();
    }
}
