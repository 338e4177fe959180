/*
 * Animates a view's height by changing the height in its layout params each frame and requesting a
 * layout.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewHeightAnimation extends Animation {
    public View view;
    public int toHeight;
    public int fromHeight;

    public ViewHeightAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Truncated linear step: from 0 to 200 at 0.5 gives 100.
        int height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The params object is edited in place, so requestLayout is what makes the new height take
        // effect.
        lp.height = height;

        view.requestLayout();
    }

    public void setHeights(int fromHeight, int toHeight) {
        // Calling reset() first lets the same instance be started again with the new heights.
        reset();
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
