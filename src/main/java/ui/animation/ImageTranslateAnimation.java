/*
 * Slides an ImageView's image horizontally by toX - fromX pixels by adding each frame's change to
 * a matrix. setParams can rearm the same instance with a new matrix and range.
 */
package ui.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ImageTranslateAnimation extends Animation {
    public ImageView imageView;
    public Matrix matrix;
    public int fromX;
    public int toX;
    public float distance;
    public float lastFraction;
    public float step;

    public ImageTranslateAnimation(ImageView imageView, Matrix matrix, int fromX, int toX) {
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
        // Adding only the change since the last frame keeps the accumulated offset at distance *
        // interpolatedTime. For distance -40, frames at 0.25 and 1.0 move -10 and then -30.
        this.step = this.distance * (interpolatedTime - this.lastFraction);
        this.matrix.postTranslate(this.step, 0);
        this.imageView.setImageMatrix(this.matrix);
        this.lastFraction = interpolatedTime;
    }

    /**
     * Resets lastFraction to 0, so the next run measures its steps from the start.
     */
    public void setParams(Matrix matrix, int fromX, int toX) {
        this.matrix = matrix;
        this.fromX = fromX;
        this.toX = toX;
        this.distance = this.toX - this.fromX;
        this.lastFraction = 0.0f;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
