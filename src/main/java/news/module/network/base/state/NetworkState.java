package news.module.network.base.state;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Whether the device has a network connection now.
 */
public class NetworkState {

    public static boolean isAvailable() {
        return NetStatusUtils.isConnected();
    }
}
