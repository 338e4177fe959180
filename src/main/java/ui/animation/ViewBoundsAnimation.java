/*
 * Base animation that moves and resizes a view through its layout params. Each frame interpolates
 * left, top, width and height and sets the width and height on the params. A subclass then places
 * left and top through applyLayoutParams before the params are set back on the view.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class ViewBoundsAnimation extends Animation {
    public View view;
    public int fromLeft;
    public int toLeft;
    public int fromTop;
    public int toTop;
    public int fromWidth;
    public int toWidth;
    public int fromHeight;
    public int toHeight;

    public ViewBoundsAnimation(View view, int fromLeft, int toLeft, int fromTop, int toTop, int fromWidth, int toWidth, int fromHeight, int toHeight) {
        this.view = view;
        this.fromLeft = fromLeft;
        this.toLeft = toLeft;
        this.fromTop = fromTop;
        this.toTop = toTop;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The int cast truncates: width from 0 to 10 at 0.25 is 2.5, which is stored as 2.
        int nextLeft = (int) (fromLeft + (toLeft - fromLeft) * interpolatedTime);
        int nextTop = (int) (fromTop + (toTop - fromTop) * interpolatedTime);
        int width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        int height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;

        // Right and bottom are always passed as 0; the subclass may return the same params object
        // or a different one.
        lp = applyLayoutParams(lp, nextLeft, nextTop, 0, 0);

        view.setLayoutParams(lp);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public abstract ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams params, int left, int top, int right, int bottom);
}
