package app.core.net.base.netstatus;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Connectivity as the download requester asks for it; answered by NetStatusUtils.
 */
public class NetStatusReceiver {

    public static boolean isConnectedOrRefresh(boolean realTime) {
        return NetStatusUtils.isConnectedOrRefresh(realTime);
    }
}
