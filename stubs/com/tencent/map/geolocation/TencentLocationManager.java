// Stand-in for Tencent's location SDK: TencentLocationManager. There is never a fix: each request
// is answered once, after it returns, with ERROR_UNKNOWN and no location, unless it was removed
// before that.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class TencentLocationManager {

    private static final TencentLocationManager INSTANCE = new TencentLocationManager();

    private final Set<TencentLocationListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<TencentLocationListener, Boolean>()));

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper();
        return requestLocationUpdates(request, listener, looper != null ? looper : Looper.getMainLooper());
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (listener == null) {
            return 1;
        }
        listeners.add(listener);
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.remove(listener)) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location fix");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }
}
