// Stand-in for the dual-SIM SDK's context (TMDUALSDKContext). The SDK's service is not present:
// init keeps the context and answers that the SDK could not start.
package tmsdk.common;

import android.content.Context;

import dualsim.common.InitCallback;

public final class TMDUALSDKContext {

    private static volatile Context applicationContext;

    private TMDUALSDKContext() {
    }

    public static void setTMSDKLogEnable(boolean enable) {
    }

    public static boolean init(Context context, InitCallback callback) {
        applicationContext = context == null ? null : context.getApplicationContext();
        return false;
    }

    public static Context getApplicaionContext() {
        return applicationContext;
    }
}
