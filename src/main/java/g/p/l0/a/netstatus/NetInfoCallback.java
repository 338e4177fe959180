/*
 * Implementations write their own values into the NetStatusInfo builder passed to them.
 */
package g.p.l0.a.netstatus;

public interface NetInfoCallback {
	void fillInfo(NetStatusInfo.NetStatusInfoBuilder builder);
}
