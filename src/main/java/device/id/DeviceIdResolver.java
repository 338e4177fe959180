/*
 * Picks a device identity by querying stored-id providers in a fixed priority order and caching
 * the first valid result. The constructor registers the providers under integer keys. getDeviceId
 * builds the key order 1, 2, 4, and resolve walks it, so the Settings provider is tried first and
 * the preferences provider last.
 */
package device.id;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceIdResolver {
    public static DeviceIdResolver instance = null;
    public Map providers = null;
    public DeviceIdentity cached = null;

    public DeviceIdResolver(Context context) {
        providers = new HashMap(3);
        providers.put(1, new SettingsIdProvider(context));
        providers.put(2, new AppInstallManager(context));
        providers.put(4, new PreferenceIdProvider(context));
    }

    public static synchronized DeviceIdResolver getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdResolver(context);
        }
        return instance;
    }

    public DeviceIdentity getDeviceId() {
        // A cached identity is reused only while it passes isValid. If it fails, the full provider
        // scan runs again, so an invalid result from an earlier call is re-resolved on the next
        // one.
        if (cached == null || !cached.isValid()) {
            // query the providers in this order
            List list = new ArrayList(Arrays.asList(new Integer[]{1, 2, 4}));
            cached = resolve(list);
            return cached;
        }
        return cached;
    }

    public DeviceIdentity resolve(List list) {
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // A key with no registered provider gives null and is skipped. A provider whose
                // identity is null or invalid falls through to the next key. When all keys miss,
                // the default identity is returned.
                IdProvider identityProvider = (IdProvider) providers.get((Integer) iterator.next());
                if (identityProvider != null) {
                    DeviceIdentity identity = identityProvider.readDeviceIdentity();
                    if (identity != null && identity.isValid()) {
                        return identity;
                    }
                }
            }
        }
        return new DeviceIdentity();
    }

}
