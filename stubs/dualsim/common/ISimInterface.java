// Stand-in for the dual-SIM SDK: ISimInterface, the SIM card queries and the carrier data-plan check.
package dualsim.common;

import android.content.Context;

public interface ISimInterface {

    String getGuid();

    boolean isAdapter();

    boolean isSingle();

    boolean isDual();

    int getActiveDataTrafficSimID(Context context);

    String getIMSI(int slotId, Context context);

    void checkOrderAuto(Context context, String appId, String appKey, CheckOrderCallback callback);

    interface CheckOrderCallback {
        void onFinish(OrderCheckResult result);
    }
}
