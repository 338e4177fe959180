/*
 * Alpha animation for an ImageView that fades one way until 40% of the time, applies a pending
 * image matrix once, then fades back. setMatrix arms the swap; without a matrix, frames past the
 * threshold set no alpha.
 */
package ui.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ImageFadeAnimation extends Animation {
    public static final int MODE_FADE = 0;
    public static final float THRESHOLD = 0.4f;

    public int mode;
    public float threshold = 0.0f;
    public float fromAlpha;
    public float toAlpha;
    public ImageView imageView;
    public Matrix matrix;
    /**
     * Reset by setMatrix, so each new matrix is applied exactly once, on the first frame at or
     * past the threshold.
     */
    public boolean matrixApplied = false;

    public ImageFadeAnimation(ImageView imageView, float fromAlpha, float toAlpha, int mode) {
        this.imageView = imageView;
        this.mode = mode;
        applyMode(mode);

        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    /**
     * Any mode other than MODE_FADE leaves threshold at 0, and applyTransformation then sets
     * nothing.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case MODE_FADE:
                threshold = THRESHOLD;
                break;
            default:
                break;
        }
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float alpha;
        float fa = fromAlpha;

        switch (mode) {
            case MODE_FADE:
                // Example, fromAlpha 1 and toAlpha 0: at 0.2 alpha is 0.5, the matrix is applied
                // at 0.4 when alpha reaches 0, and at 0.7 alpha is 0 + 0.3 / 0.6 = 0.5.
                if (interpolatedTime < threshold) {
                    alpha = fa + ((toAlpha - fromAlpha) * interpolatedTime / (threshold - 0.0f));
                    t.setAlpha(alpha);
                } else if (matrix != null) {
                    if (!matrixApplied) {
                        imageView.setImageMatrix(matrix);
                        matrixApplied = true;
                    }

                    alpha = toAlpha - ((toAlpha - fromAlpha) * (interpolatedTime - threshold) / (1.0f - threshold));
                    t.setAlpha(alpha);
                }
                break;
            default:
                break;
        }
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        matrixApplied = false;
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }
}
