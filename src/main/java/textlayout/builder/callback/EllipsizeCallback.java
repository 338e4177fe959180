package textlayout.builder.callback;

import android.text.Layout;

/**
 * Told each time an EllipsizeConfig has built a layout. The base keeps the last one.
 */
public class EllipsizeCallback {
    public Layout lastLayout;

    public void onLayoutCreated(Layout layout) {
        this.lastLayout = layout;
    }
}
