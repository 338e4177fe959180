// Stand-in for the dual-SIM SDK: DualSimManager. The device is not adapted, no SIM is known, and a
// data-plan check answers at once with an error result (errCode -1).
package dualsim.common;

import android.content.Context;

public final class DualSimManager implements ISimInterface {

    private static final DualSimManager INSTANCE = new DualSimManager();

    private DualSimManager() {
    }

    public static ISimInterface getSinglgInstance() {
        return INSTANCE;
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public boolean isAdapter() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isDual() {
        return false;
    }

    @Override
    public int getActiveDataTrafficSimID(Context context) {
        return -1;
    }

    @Override
    public String getIMSI(int slotId, Context context) {
        return null;
    }

    @Override
    public void checkOrderAuto(Context context, String appId, String appKey, CheckOrderCallback callback) {
        if (callback != null) {
            OrderCheckResult result = new OrderCheckResult();
            result.errCode = -1;
            callback.onFinish(result);
        }
    }
}
