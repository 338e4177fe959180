package app.core.base.network.netstatus;

import g.p.l0.a.netstatus.NetStatusListener2;

/**
 * A listener of the network status that NetStatusMonitor tells of each change.
 */
public interface NetStatusListener extends NetStatusListener2 {
}
