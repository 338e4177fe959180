/*
 * Slides an ImageView's image horizontally by toX - fromX pixels, adding a translation to a shared
 * matrix on each frame.
 */
package ui.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ImageMatrixTranslateAnimation extends Animation {
    public ImageView imageView;
    public Matrix matrix;
    public int fromX;
    public int toX;
    public float distance;
    public float lastFraction;
    public float step;

    public ImageMatrixTranslateAnimation(ImageView imageView, Matrix matrix, int fromX, int toX) {
        this.imageView = imageView;
        this.matrix = matrix;
        this.fromX = fromX;
        this.toX = toX;
        this.distance = this.toX - this.fromX;
        this.lastFraction = 0.0f;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Each frame translates only by the change since the last frame, so the offsets add up to
        // distance * interpolatedTime. With distance 100, frames at 0.3 and 0.5 move 30 and then
        // 20, for a total of 50.
        this.step = this.distance * (interpolatedTime - this.lastFraction);
        // The matrix given to the constructor is changed in place.
        this.matrix.postTranslate(this.step, 0);
        this.imageView.setImageMatrix(this.matrix);
        this.lastFraction = interpolatedTime;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
