/*
 * Holds one keyframe of a curve path: a segment type and up to three coordinate pairs, whose roles
 * depend on that type. BezierPointEvaluator reads pointX/Y as the end point for a line or move.
 * For a quad it reads pointX/Y as the control and controlX1/Y1 as the end. For a cubic it reads
 * pointX/Y and controlX1/Y1 as the two controls and controlX2/Y2 as the end.
 */
package app.animation.pulse;

import java.util.Locale;

/**
 * Coordinates are stored in argument order: pointX/pointY first, then
 * controlX1/controlY1, then controlX2/controlY2.
 */
public class BezierPoint {

    /**
     * One of the CurveKeyframeBuilder TYPE_ constants; the two-argument constructor leaves it at
     * 0, which is TYPE_MOVE.
     */
    public int type;
    public float pointX;
    public float pointY;

    /**
     * Left at 0 by the constructors that do not take them.
     */
    public float controlX1;
    public float controlY1;
    public float controlX2;
    public float controlY2;

    public BezierPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public BezierPoint(float pointX, float pointY, int type) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.type = type;
    }

    public BezierPoint(float pointX, float pointY, float controlX1, float controlY1, int type) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.type = type;
    }

    public BezierPoint(float pointX, float pointY, float controlX1, float controlY1, float controlX2, float controlY2, int type) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.controlX1 = controlX1;
        this.controlY1 = controlY1;
        this.controlX2 = controlX2;
        this.controlY2 = controlY2;
        this.type = type;
    }

    public static BezierPoint newPoint(float pointX, float pointY, int type) {
        return new BezierPoint(pointX, pointY, type);
    }

    /**
     * Builds exactly the same point as newPoint.
     */
    public static BezierPoint newTypedPoint(float pointX, float pointY, int type) {
        return new BezierPoint(pointX, pointY, type);
    }

    public static BezierPoint newCubicPoint(float pointX, float pointY, float controlX1, float controlY1, float controlX2, float controlY2, int type) {
        return new BezierPoint(pointX, pointY, controlX1, controlY1, controlX2, controlY2, type);
    }

    public static BezierPoint newQuadPoint(float pointX, float pointY, float controlX1, float controlY1, int type) {
        return new BezierPoint(pointX, pointY, controlX1, controlY1, type);
    }

    @Override
    public String toString() {
        // A fixed locale keeps the output from following the device locale; only pointX/Y are
        // printed, e.g. "(1.000000, 0.500000)".
        return String.format(Locale.CHINA, "(%f, %f)", pointX, pointY);
    }

}
