/*
 * Bundles the layout, flags and starting coordinates for one floating view in public mutable
 * fields. The constructor fills all but dragging and touchListener, which start false and null.
 */
package app.video.floatboss;

import android.view.View;
import android.widget.FrameLayout;

public class FloatViewParams {
    public int mode = 0;

    public FrameLayout.LayoutParams layoutParams;
    public boolean expanded;
    public boolean closable;

    public int startX, startY;

    public boolean dragging;
    public View.OnTouchListener touchListener;

    public FloatViewParams(int mode, FrameLayout.LayoutParams layout,boolean expanded, boolean closable,int startX,int startY){
        this.mode = mode;
        this.layoutParams = layout;
        this.expanded = expanded;
        this.closable = closable;

        this.startX = startX;
        this.startY = startY;

    }

}
