/*
 * Lifecycle for a tips view: attach it to a container, optionally sized, show it, then detach it.
 */
package video.playback.tips;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface TipsContainer {
    void attachTo(@Nullable ViewGroup container);

    void show();

    void attachWithSize(ViewGroup container, int width, int height);

    void detachFrom(ViewGroup container);
}
