/*
 * Interpolator that evaluates a cubic Bézier curve given by integer control points and returns one
 * coordinate divided by a duration. The constructor expands three points to four and precomputes
 * polynomial coefficients; getInterpolation evaluates them for each input.
 */
package ui.animation;

import android.graphics.Point;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    public Point[] controlPoints = null;
    public boolean horizontal = true;
    public float duration = 0;
    public float ax;
    public float bx;
    public float cx;
    public float ay;
    public float by;
    public float cy;

    public BezierInterpolator(Point[] points, boolean horizontal, float duration) {

        // Three points become a cubic by repeating the middle point as both inner control points;
        // any count other than 3 or 4 leaves controlPoints null.
        if (null != points && points.length >= 3 && points.length <= 4) {
            if (points.length == 3) {
                controlPoints = new Point[4];
                controlPoints[0] = points[0];
                controlPoints[1] = points[1];
                controlPoints[2] = points[1];
                controlPoints[3] = points[2];
            } else {
                controlPoints = points;
            }
        } else {
            controlPoints = null;
        }

        this.horizontal = horizontal;
        // A zero duration becomes 1, so the division in getInterpolation is never by zero.
        this.duration = 0 == duration ? 1 : duration;

        if (null != controlPoints) {
            cx = (controlPoints[1].x - controlPoints[0].x) * 3.0f;
            bx = (controlPoints[2].x - controlPoints[1].x) * 3.0f - cx;
            ax = (controlPoints[3].x - controlPoints[0].x) - cx - bx;

            cy = (controlPoints[1].y - controlPoints[0].y) * 3.0f;
            by = (controlPoints[2].y - controlPoints[1].y) * 3.0f - cy;
            ay = (controlPoints[3].y - controlPoints[0].y) - cy - by;
        }
    }

    @Override
    public float getInterpolation(float input) {

        float f = 0.0f;

        float fSquare = input * input;
        float fCube = input * fSquare;
        // Example, x values 0, 10, 20 and 30 with duration 30: the coefficients reduce to 30 *
        // input, so input 0.5 yields 15, which is returned here as -0.5.
        if (horizontal) {
            f = (ax * fCube) + (bx * fSquare) + (cx * input) + controlPoints[0].x;
            f = f / (-duration);
        } else {
            f = (ay * fCube) + (by * fSquare) + (cy * input) + controlPoints[0].y;
            f = f / (duration);
        }

        return f;
    }
}
