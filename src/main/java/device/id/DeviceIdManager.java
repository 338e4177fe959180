/*
 * Exposes one shared instance whose getDeviceId asks the DeviceIdResolver singleton for an
 * identity and returns only its machineId, which is "0" when no provider yields a valid identity.
 */
package device.id;

import android.content.Context;

public class DeviceIdManager {

    public static volatile DeviceIdManager instance = null;

    public static Context appContext;

    public DeviceIdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                // The null check is repeated under the lock so that two racing threads still
                // create only one instance. The volatile field makes the new reference visible to
                // other threads.
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        DeviceIdentity identity = DeviceIdResolver.getInstance(appContext).getDeviceId();
        return identity.machineId;
    }
}
