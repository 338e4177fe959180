/*
 * Subclass of ViewBoundsAnimation for views whose parent uses FrameLayout params.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view bounds animation which applies the position as margins of frame layout params.
 */
public class FrameViewBoundsAnimation extends ViewBoundsAnimation {
    public FrameViewBoundsAnimation(View view, int fromLeft, int toLeft, int fromTop, int toTop, int fromWidth, int toWidth, int fromHeight, int toHeight) {
        super(view, fromLeft, toLeft, fromTop, toTop, fromWidth, toWidth, fromHeight, toHeight);
    }

    @Override
    public ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams params, int left, int top, int right, int bottom) {
        // The cast fails unless the params are FrameLayout.LayoutParams. The right and bottom
        // arguments are ignored and those margins are forced to 0, and the same params object is
        // returned after being changed.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
        lp.setMargins(left, top, 0, 0);
        return lp;
    }
}
