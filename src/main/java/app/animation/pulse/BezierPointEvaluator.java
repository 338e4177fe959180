/*
 * Interpolates between two consecutive keyframes for a ValueAnimator. The end keyframe's type
 * chooses the shape: a straight line, a quadratic or cubic Bezier, or a jump for a move. The start
 * anchor is taken from the previous keyframe's end coordinate. The result is one mutable point
 * reused across calls, so a returned value must be read before the next call and the evaluator is
 * not shared.
 */
package app.animation.pulse;

import android.animation.TypeEvaluator;

public class BezierPointEvaluator implements TypeEvaluator<BezierPoint> {

    /**
     * Created on the first evaluate and overwritten afterwards; only pointX/Y are set, and its
     * type stays 0.
     */
    public BezierPoint reusedPoint;

    @Override
    public BezierPoint evaluate(float fraction, BezierPoint startValue, BezierPoint endValue) {
        float pointX = 0, pointY = 0;
        // Line: starts at the previous keyframe's end (controlX1/Y1 for a quad, controlX2/Y2 for a
        // cubic, else pointX/Y) and moves linearly, e.g. from 0 to 10 at fraction 0.3 gives 3.
        if (endValue.type == CurveKeyframeBuilder.TYPE_LINE) {
            float startX = startValue.pointX;
            float startY = startValue.pointY;
            if (startValue.type == CurveKeyframeBuilder.TYPE_QUAD) {
                startX = startValue.controlX1;
                startY = startValue.controlY1;
            }
            if (startValue.type == CurveKeyframeBuilder.TYPE_CUBIC) {
                startX = startValue.controlX2;
                startY = startValue.controlY2;
            }
            pointX = startX + (endValue.pointX - startX) * fraction;
            pointY = startY + (endValue.pointY - startY) * fraction;
        } else if (endValue.type == CurveKeyframeBuilder.TYPE_CUBIC) {
            // Starts from the previous keyframe's pointX/Y, or its controlX1/Y1 when it is a quad,
            // or its controlX2/Y2 when it is a cubic.
            float anchorX = startValue.pointX;
            float anchorY = startValue.pointY;
            if (startValue.type == CurveKeyframeBuilder.TYPE_QUAD) {
                anchorX = startValue.controlX1;
                anchorY = startValue.controlY1;
            }
            if (startValue.type == CurveKeyframeBuilder.TYPE_CUBIC) {
                anchorX = startValue.controlX2;
                anchorY = startValue.controlY2;
            }
            // Cubic Bernstein form with pointX/Y and controlX1/Y1 as controls and controlX2/Y2 as
            // the end; for moveTo(0,0).cubicTo(1, 0.5, 0.833, 0.833, 1, 1) at fraction 0.5 the y
            // is 0.1875 + 0.3124 + 0.125 ≈ 0.625.
            float fractionReverse = 1 - fraction;
            pointX = anchorX * fractionReverse * fractionReverse * fractionReverse
                    + 3 * endValue.pointX * fraction * fractionReverse * fractionReverse
                    + 3 * endValue.controlX1 * fraction * fraction * fractionReverse
                    + endValue.controlX2 * fraction * fraction * fraction;
            pointY = anchorY * fractionReverse * fractionReverse * fractionReverse
                    + 3 * endValue.pointY * fraction * fractionReverse * fractionReverse
                    + 3 * endValue.controlY1 * fraction * fraction * fractionReverse
                    + endValue.controlY2 * fraction * fraction * fraction;
        } else if (endValue.type == CurveKeyframeBuilder.TYPE_MOVE) {
            // A move keyframe yields its own point for every fraction, so the segment jumps rather
            // than animates.
            pointX = endValue.pointX;
            pointY = endValue.pointY;
        } else if (endValue.type == CurveKeyframeBuilder.TYPE_QUAD) {
            // Quadratic form with pointX/Y as the control and controlX1/Y1 as the end; the start
            // is the previous keyframe's pointX/Y unless that keyframe is a cubic.
            float anchorX = startValue.pointX;
            float anchorY = startValue.pointY;
            if (startValue.type == CurveKeyframeBuilder.TYPE_CUBIC) {
                anchorX = startValue.controlX2;
                anchorY = startValue.controlY2;
            }
            float fractionReverse = 1 - fraction;
            pointX = anchorX * fractionReverse * fractionReverse
                    + 2 * endValue.pointX * fraction * fractionReverse
                    + endValue.controlX1 * fraction * fraction;
            pointY = anchorY * fractionReverse * fractionReverse
                    + 2 * endValue.pointY * fraction * fractionReverse
                    + endValue.controlY1 * fraction * fraction;
        } else {
            // Unknown types behave like a move.
            pointX = endValue.pointX;
            pointY = endValue.pointY;
        }
        if (reusedPoint == null) {
            reusedPoint = new BezierPoint(pointX, pointY);
        } else {
            reusedPoint.pointX = pointX;
            reusedPoint.pointY = pointY;
        }
        return reusedPoint;
    }

}
