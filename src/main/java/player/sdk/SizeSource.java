/*
 * Supplies an optional pair of floats as a size, possibly null.
 */
package player.sdk;

import android.util.Pair;

import androidx.annotation.Nullable;

public interface SizeSource {
    @Nullable
    Pair<Float,Float> getSize();
}
