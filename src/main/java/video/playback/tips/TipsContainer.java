package video.playback.tips;

import android.view.ViewGroup;

import e.b.h0;

/**
 * A tips view that attaches to and detaches from a parent ViewGroup, optionally sized.
 */
public interface TipsContainer {
    void attachTo(@h0 ViewGroup container);

    void show();

    void attachWithSize(ViewGroup container, int width, int height);

    void detachFrom(ViewGroup container);
}
