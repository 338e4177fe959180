package player.sdk;

import android.util.Pair;

import e.b.h0;

/**
 * Supplies a pair of float values; SdkHost.getConfig hands one out.
 */
public interface SizeSource {
    @h0
    Pair<Float,Float> getSize();
}
