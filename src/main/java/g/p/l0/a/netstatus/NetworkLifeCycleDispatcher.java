/*
 * Fans network lifecycle events out to every added INetworkLifeCycle, in the order they were
 * added. Each method holds the instance lock, so addCycle cannot change the list mid-dispatch. A
 * cycle that throws stops delivery to the cycles after it.
 */
package g.p.l0.a.netstatus;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.dns.INetworkLifeCycle;
import app.netutil.NetLog;

public class NetworkLifeCycleDispatcher implements INetworkLifeCycle {


    public static final NetworkLifeCycleDispatcher INSTANCE = new NetworkLifeCycleDispatcher();

    public List<INetworkLifeCycle> cycles = new ArrayList<>();


    public static NetworkLifeCycleDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    synchronized public void doSomeWorkInForeground() {
        for (INetworkLifeCycle cycle : cycles) {
            cycle.doSomeWorkInForeground();
        }
    }

    @Override
    synchronized public void onNetWorkChanged() {
        for (INetworkLifeCycle cycle : cycles) {
            cycle.onNetWorkChanged();
        }
    }


    @Override
    synchronized public void onSimCardChanged() {
        // SIM changes are forwarded only on a dual-SIM device whose current snapshot is mobile;
        // otherwise the event is dropped.
        if (DualSimHelper.isDualSimCard2() && NetStatusUtils.isMobile()) {
            NetLog.log(Log.DEBUG, "DNS", "DualSimCard. clear IP when cellular data service network");
            for (INetworkLifeCycle cycle : cycles) {
                cycle.onSimCardChanged();
            }
        }
    }

    synchronized public void addCycle(INetworkLifeCycle cycle) {
        cycles.add(cycle);
    }


}
