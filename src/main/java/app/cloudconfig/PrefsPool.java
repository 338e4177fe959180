/*
 * Caches one ConfigStore per name, so every caller asking for the same name shares a single
 * PrefsConfigStore.
 */
package app.cloudconfig;

import android.content.Context;

import java.util.HashMap;

public class PrefsPool {
    public static final HashMap<String, ConfigStore> prefsMap = new HashMap<String, ConfigStore>();

    public static ConfigStore getOrCreate(Context context, String str) {
        ConfigStore store;
        // Lookup and insert happen under one lock on the map, so concurrent first calls for a name
        // create only one store. The context from that first call is the one kept.
        synchronized (prefsMap) {
            store = prefsMap.get(str);
            if (store == null) {
                store = new PrefsConfigStore(context, str, false);
                prefsMap.put(str, store);
            }
        }
        return store;
    }
}
