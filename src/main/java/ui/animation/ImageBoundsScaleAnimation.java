/*
 * Moves and resizes an ImageView inside a FrameLayout frame by frame and, when a target size is
 * known, recomputes the image matrix for the new size. Each frame interpolates left, top, width
 * and height and writes them into the view's layout params as its size and top-left margins. It
 * then asks ImageUtil for a matrix for the chosen scale type.
 */
package ui.animation;

import android.graphics.Matrix;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ImageUtil;

/**
 * A image bounds animation with an image scaling animation of configurable scale type.
 * By default, it uses CENTER_CROP image scale type.
 */
public class ImageBoundsScaleAnimation extends Animation {

    public ImageView imageView;
    public int targetWidth;
    public int targetHeight;
    public int fromLeft;
    public int fromTop;
    public int toLeft;
    public int toTop;
    public int fromWidth;
    public int fromHeight;
    public int toWidth;
    public int toHeight;
    public ImageView.ScaleType scaleType;

    /**
     * Constructor arguments come in from/to pairs for each dimension: left, top, width, then
     * height.
     */
    public ImageBoundsScaleAnimation(ImageView imageView, int targetWidth, int targetHeight, int fromLeft, int toLeft, int fromTop, int toTop, int fromWidth, int toWidth, int fromHeight, int toHeight) {
        this.imageView = imageView;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.fromLeft = fromLeft;
        this.fromTop = fromTop;
        this.toLeft = toLeft;
        this.toTop = toTop;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.scaleType = ImageView.ScaleType.CENTER_CROP; // default scale type is center crop.
    }

    public ImageBoundsScaleAnimation(ImageView imageView, int targetWidth, int targetHeight, int fromLeft, int toLeft, int fromTop, int toTop, int fromWidth, int toWidth, int fromHeight, int toHeight, ImageView.ScaleType scaleType) {
        this.imageView = imageView;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.fromLeft = fromLeft;
        this.fromTop = fromTop;
        this.toLeft = toLeft;
        this.toTop = toTop;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.scaleType = scaleType;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Adding 0.5 before the int cast rounds rather than truncates for non-negative values:
        // width from 100 to 103 at 0.5 is 101.5 + 0.5, giving 102.
        int nextLeft = (int)(fromLeft + 0.5 + (toLeft - fromLeft) * interpolatedTime);
        int nextTop = (int)(fromTop + 0.5 + (toTop - fromTop) * interpolatedTime);
        int width = (int)(fromWidth + 0.5 + (toWidth - fromWidth) * interpolatedTime);
        int height = (int)(fromHeight + 0.5 + (toHeight - fromHeight) * interpolatedTime);

        ViewGroup.LayoutParams clp = imageView.getLayoutParams();
        clp.width = width;
        clp.height = height;
        // The params must be FrameLayout.LayoutParams or the cast fails; TOP|LEFT gravity makes
        // the margins measure from the parent's top-left corner.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clp;
        lp.setMargins(nextLeft, nextTop, 0, 0);
        lp.gravity = Gravity.TOP | Gravity.LEFT;

        imageView.setLayoutParams(clp);
        // If either target dimension is zero or negative, the image matrix is left unchanged.
        // getWidth and getHeight report the size from the last layout pass.
        if (targetWidth > 0 && targetHeight > 0) {
            Matrix matrix = ImageUtil.computeImageMatrix(imageView.getImageMatrix(),
                    scaleType, imageView.getWidth(), imageView.getHeight(), targetWidth, targetHeight);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
