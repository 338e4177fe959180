/*
 * Callback that receives the previous and the new network snapshot whenever the status changes.
 */
package g.p.l0.a.netstatus;

public interface NetStatusListener2 {
    void OnNetStatusChanged(NetStatusInfo last, NetStatusInfo current);


}
