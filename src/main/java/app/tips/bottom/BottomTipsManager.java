package app.tips.bottom;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Keeps the place where tips at the bottom of the main screen go: the home content container and
 * the layout params a tip is added with. The container is held weakly so a finished main screen
 * is not kept alive.
 */
public class BottomTipsManager {
    public static final BottomTipsManager INSTANCE = new BottomTipsManager();

    public WeakReference<ViewGroup> containerRef;
    public ViewGroup.LayoutParams params;

    public static BottomTipsManager getInstance() {
        return INSTANCE;
    }

    public void attach(ViewGroup container, ViewGroup.LayoutParams params) {
        this.containerRef = new WeakReference<>(container);
        this.params = params;
    }
}
