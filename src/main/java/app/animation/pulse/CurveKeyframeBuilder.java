/*
 * Collects keyframes for BezierPointEvaluator through chained path-style calls, each appending one
 * BezierPoint tagged with its segment type.
 */
package app.animation.pulse;

import java.util.ArrayList;
import java.util.Collection;

public class CurveKeyframeBuilder {

    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_QUAD = 2;
    public static final int TYPE_CUBIC = 3;

    /**
     * Insertion order is keyframe order; getPoints hands back this same list.
     */
    public ArrayList<BezierPoint> points = new ArrayList<>();

    public CurveKeyframeBuilder lineTo(float x, float y) {
        points.add(BezierPoint.newPoint(x, y, TYPE_LINE));
        return this;
    }

    public CurveKeyframeBuilder moveTo(float x, float y) {
        points.add(BezierPoint.newTypedPoint(x, y, TYPE_MOVE));
        return this;
    }

    /**
     * Arguments are stored positionally: controlX1/Y1 land in pointX/Y, controlX2/Y2 in
     * controlX1/Y1 and the anchor in controlX2/Y2, which is the layout the evaluator expects.
     */
    public CurveKeyframeBuilder cubicTo(float controlX1, float controlY1, float controlX2, float controlY2, float anchorX, float anchorY) {
        points.add(BezierPoint.newCubicPoint(controlX1, controlY1, controlX2, controlY2, anchorX, anchorY, TYPE_CUBIC));
        return this;
    }

    /**
     * The control goes to pointX/Y and the anchor to controlX1/Y1.
     */
    public CurveKeyframeBuilder quadTo(float controlX, float controlY, float anchorX, float anchorY) {
        points.add(BezierPoint.newQuadPoint(controlX, controlY, anchorX, anchorY, TYPE_QUAD));
        return this;
    }

    public Collection<BezierPoint> getPoints() {
        return points;
    }

}
