/*
 * Keeps a process-wide record of claimed integer keys and finds the first provider that answers a
 * key. registerKeys marks each id with the shared RESERVED sentinel; registering an id twice never
 * throws, and in debug mode it only shows a toast and prints a stack trace. queryFirst asks
 * providers in collection order.
 */
package app.video.callback;

import android.util.Pair;
import android.util.SparseArray;

import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Locale;

public class ViewKeys {
    public static final Object RESERVED = new Object();
    public static SparseArray<Object> registry = new SparseArray<>();

    public static void registerKeys(int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            if (registry.get(id) == RESERVED) {
                if (DeviceConfig.isDebugMode()) {
                    String msg = String.format(Locale.CHINA, "KEY[%d] 重复！", id);
                    TipsToast2.getInstance().showToast(msg, 0);
                    new IllegalArgumentException(msg).printStackTrace();
                }
            } else registry.put(id, RESERVED);
        }
    }

    public static boolean isRegistered(int id) {
        return registry.get(id) == RESERVED;
    }

    @Nullable
    public static <T> T queryFirst(Collection<Callbacks.Provider2> providers, int id) {
        if (providers == null) return null;
        for (Callbacks.Provider2 provider : providers) {
            Pair<Boolean, T> result = provider.query(id);
            // A null or false flag both mean "not answered" and the loop moves on; an answer of
            // true with a null value still ends the search and returns null.
            if (result != null && result.first != null && result.first) return result.second;
        }
        return null;
    }
}
