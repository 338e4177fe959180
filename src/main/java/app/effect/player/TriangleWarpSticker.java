/*
 * Places a material sticker on detected landmark points and writes the result into the inherited
 * renderState. setSize must run first because three of the placement methods read mCenter, which
 * it creates. setPoints, setPointsIndexed and setPointsWeighted share one pattern. Each centers
 * the sticker rect on the midpoint of the first two align points, offsets it from the view center,
 * scales it by the distance between the scale pivots, and differs only in point scaling and
 * rotation. applyPointsIndexed instead builds explicit triangle vertices and texture coordinates.
 * Any call with no points or an incomplete material resets the render state.
 */
package app.effect.player;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import com.tencent.ttpic.baseutils.collection.CollectionUtils;
import com.tencent.ttpic.util.AlgoUtils;

import app.sticker.model.MaterialItem;

import java.util.List;

public class TriangleWarpSticker extends AutoPlayBase {

    /**
     * Six 2D vertices (two triangles) for applyPointsIndexed. This array and mTextCoordinate are
     * reused, and renderState ends up referring to them, so each call overwrites what was handed
     * out before.
     */
    public float[] mVerPosition = new float[12];
    public float[] mTextCoordinate = new float[12];
    /**
     * View center, created by setSize with integer halves; a width of 1081 gives x = 540.
     */
    public Point mCenter;

    public TriangleWarpSticker(MaterialItem materialItem, String materialPath) {
        super(materialItem, materialPath);
    }

    @Override
    public void setPointsWeighted(List<PointF> points, float[] weights) {
        // The weighted path also needs at least three weights, since the rotation reads weights[0]
        // to weights[2].
        if (CollectionUtils.isEmpty(points) || weights == null || weights.length < 3
                || !isMaterialValid(item)) {
            resetRenderState();
            return;
        }

        PointF p1 = points.get(item.alignPoints[0]);
        // With a single align point both ends are the same point, so the midpoint is that point
        // itself.
        PointF p2 = points.get(item.alignPoints[item.alignPoints.length == 1 ? 0 : 1]);
        PointF centerF = new PointF((p1.x + p2.x) / 2.0f, (p1.y + p2.y) / 2.0f);

        // Only this method divides by scale: center (120, 210) with scale 0.5 becomes (240, 420).
        centerF.x *= 1.0f / scale;
        centerF.y *= 1.0f / scale;

        // The anchor is the offset from the rect's left and bottom edges to the centered point.
        // With center (240, 420), anchor (50, 30) and a 100x60 item, the rect is left 190, bottom
        // 390, right 290, top 450.
        float left = centerF.x - item.anchorPoints[0];
        float bottom = centerF.y - item.anchorPoints[1];
        float right = left + item.width;
        float top = bottom + item.height;
        int originLeft = 0;
        int originTop = 0;
        int originRight = width;
        int originBottom = height;
        renderState.positions = AlgoUtils.ʼ(left, top, right, bottom,
                originRight - originLeft, originBottom - originTop);
        renderState.translate[0] = centerF.x - mCenter.x;
        renderState.translate[1] = centerF.y - mCenter.y;

        PointF fp1F = new PointF(points.get(item.scalePivots[0]).x, points.get(item.scalePivots[0]).y);
        fp1F.x *= 1.0f / scale;
        fp1F.y *= 1.0f / scale;
        PointF fp2F = new PointF(points.get(item.scalePivots[1]).x, points.get(item.scalePivots[1]).y);
        fp2F.x *= 1.0f / scale;
        fp2F.y *= 1.0f / scale;
        // Scale is the pivot distance divided by scaleFactor, so pivots 80 px apart with
        // scaleFactor 160 give 0.5. A zero scaleFactor makes the result infinite or NaN.
        double distance = Math.sqrt(Math.pow(fp1F.x - fp2F.x, 2) + Math.pow(fp1F.y - fp2F.y, 2));
        float scaleValue = (float) (distance / item.scaleFactor);
        renderState.scale = scaleValue;

        // In mode 1 the weights give the x and y rotation and the negated z rotation; any other
        // mode keeps only the negated z value.
        if (item.rotationMode == 1) {
            renderState.rotate[0] = weights[0];
            renderState.rotate[1] = weights[1];
            renderState.rotate[2] = -weights[2];
        } else {
            renderState.rotate[0] = 0.0f;
            renderState.rotate[1] = 0.0f;
            renderState.rotate[2] = -weights[2];
        }
    }

    /**
     * In the resulting vertices the placement is already applied, so renderState's translate,
     * scale and rotate are set to identity at the end. Any detectType other than 2 or 4 leaves the
     * arrays as the previous call filled them.
     */
    @Override
    public void applyPointsIndexed(List<PointF> points, int detectType) {
        if (CollectionUtils.isEmpty(points) || !isMaterialValid(item)) {
            resetRenderState();
            return;
        }

        // This branch reads anchor points 0 to 3 (eight ints) and align points 0 to 3, so the
        // material needs four of each. Only part of that is checked by isMaterialValid.
        if (detectType == 4) {
            for (int i = 0; i < 3; i++) {
                int dx = item.anchorPoints[i * 2];
                int dy = item.anchorPoints[i * 2 + 1];
                mTextCoordinate[i * 2] = dx / (float) item.width;
                mTextCoordinate[i * 2 + 1] = dy / (float) item.height;
            }
            // The second triangle reuses corners 0, 2 and 3, so together the two triangles cover
            // the quad 0-1-2-3.
            for (int j = 3; j < 6; j++) {
                int index;
                if (j == 3) {
                    index = 0;
                } else {
                    index = j - 2;
                }
                int dx = item.anchorPoints[index * 2];
                int dy = item.anchorPoints[index * 2 + 1];
                mTextCoordinate[j * 2] = dx / (float) item.width;
                mTextCoordinate[j * 2 + 1] = dy / (float) item.height;
            }
            // Maps view pixels to -1..1: x = 540 in a 1080 wide view gives 0.
            for (int i = 0; i < 3; i++) {
                PointF point = points.get(item.alignPoints[i]);
                mVerPosition[i * 2] = ((point.x / (float) width) * 2 - 1);
                mVerPosition[i * 2 + 1] = ((point.y / (float) height) * 2 - 1);
            }
            for (int i = 3; i < 6; i++) {
                int j;
                if (i == 3) {
                    j = 0;
                } else {
                    j = i - 2;
                }
                PointF point = points.get(item.alignPoints[j]);
                mVerPosition[i * 2] = ((point.x / (float) width) * 2 - 1);
                mVerPosition[i * 2 + 1] = ((point.y / (float) height) * 2 - 1);
            }
        } else if (detectType == 2) {
            // Uses only the first two anchor and align points. The scale is their distance ratio,
            // so an anchor gap of 100 and a landmark gap of 150 give 1.5.
            PointF originPoint1 = new PointF(item.anchorPoints[0], item.anchorPoints[1]);
            PointF originPoint4 = new PointF(item.anchorPoints[2], item.anchorPoints[3]);

            PointF tempPoint2 = points.get(item.alignPoints[0]);
            PointF destPoint1 = new PointF(tempPoint2.x, tempPoint2.y);
            PointF tempPoint5 = points.get(item.alignPoints[1]);
            PointF destPoint4 = new PointF(tempPoint5.x, tempPoint5.y);
            float originDistance = AlgoUtils.ʼ(originPoint1, originPoint4);
            float destDistance = AlgoUtils.ʼ(destPoint1, destPoint4);
            float scaleValue = destDistance / originDistance;
            mVerPosition[0] = 0;
            mVerPosition[1] = 0;
            mVerPosition[2] = 0;
            mVerPosition[3] = item.height * scaleValue;
            mVerPosition[4] = item.width * scaleValue;
            mVerPosition[5] = item.height * scaleValue;
            mVerPosition[6] = 0f;
            mVerPosition[7] = 0f;
            mVerPosition[8] = item.width * scaleValue;
            mVerPosition[9] = item.height * scaleValue;
            mVerPosition[10] = item.width * scaleValue;
            mVerPosition[11] = 0;
            // Texture coordinates are 1 where a corner lies at a positive extent and 0 otherwise,
            // which needs width, height and scale to be positive.
            for (int i = 0; i < 12; i++) {
                mTextCoordinate[i] = mVerPosition[i] > 0 ? 1 : 0;
            }
            // flip the y axis of the scaled quad
            for (int i = 0; i < 6; i++) {
                mVerPosition[i * 2 + 1] = item.height * scaleValue - mVerPosition[i * 2 + 1];
            }
            // The rotation turns the direction anchor 1 to anchor 2 onto align 1 to align 2, and
            // the final translate puts the scaled anchor 1 on align point 1.
            Matrix matrix = new Matrix();
            float angle1 = (float) Math.atan2(originPoint4.y - originPoint1.y, originPoint4.x -
                    originPoint1.x);
            float angle2 = (float) Math.atan2(destPoint4.y - destPoint1.y, destPoint4.x - destPoint1.x);
            matrix.postTranslate(-originPoint1.x * scaleValue, -originPoint1.y * scaleValue);
            matrix.postRotate((float) ((angle2 - angle1) * 180 / Math.PI));
            matrix.postTranslate(destPoint1.x, destPoint1.y);
            matrix.mapPoints(mVerPosition);
            // pixel coordinates to the -1..1 range
            for (int i = 0; i < 6; i++) {
                mVerPosition[i * 2] = mVerPosition[i * 2] / width * 2 - 1;
                mVerPosition[i * 2 + 1] = mVerPosition[i * 2 + 1] / height * 2 - 1;
            }
        }

        // These are references to the shared arrays, not copies.
        renderState.positions = mVerPosition;
        renderState.texCoords = mTextCoordinate;
        renderState.translate[0] = 0.0f;
        renderState.translate[1] = 0.0f;
        renderState.scale = 1.0f;
        renderState.rotate[0] = 0.0f;
        renderState.rotate[1] = 0.0f;
        renderState.rotate[2] = 0.0f;
    }


    /**
     * Same as setPointsWeighted, but points are used without dividing by scale and the rotation is
     * always zero.
     */
    @Override
    public void setPointsIndexed(List<PointF> points, int detectType) {
        if (CollectionUtils.isEmpty(points) || !isMaterialValid(item)) {
            resetRenderState();
            return;
        }

        PointF p1 = points.get(item.alignPoints[0]);
        PointF p2 = points.get(item.alignPoints[item.alignPoints.length == 1 ? 0 : 1]);
        PointF centerF = new PointF((p1.x + p2.x) / 2.0f, (p1.y + p2.y) / 2.0f);

        float left = centerF.x - item.anchorPoints[0];
        float bottom = centerF.y - item.anchorPoints[1];
        float right = left + item.width;
        float top = bottom + item.height;
        int originLeft = 0;
        int originTop = 0;
        int originRight = width;
        int originBottom = height;
        renderState.positions = AlgoUtils.ʼ(left, top, right, bottom,
                originRight - originLeft, originBottom - originTop);
        renderState.translate[0] = centerF.x - mCenter.x;
        renderState.translate[1] = centerF.y - mCenter.y;

        PointF fp1F = new PointF(points.get(item.scalePivots[0]).x, points.get(item.scalePivots[0]).y);
        PointF fp2F = new PointF(points.get(item.scalePivots[1]).x, points.get(item.scalePivots[1]).y);
        double distance = Math.sqrt(Math.pow(fp1F.x - fp2F.x, 2) + Math.pow(fp1F.y - fp2F.y, 2));
        float scaleValue = (float) (distance / item.scaleFactor);
        renderState.scale = scaleValue;

        renderState.rotate[0] = 0.0f;
        renderState.rotate[1] = 0.0f;
        renderState.rotate[2] = 0.0f;
    }

    /**
     * Points are used without dividing by scale. The rotation follows the line from the second
     * align point to the first.
     */
    @Override
    public void setPoints(List<PointF> points) {
        if (CollectionUtils.isEmpty(points) || !isMaterialValid(item)) {
            resetRenderState();
            return;
        }

        PointF p1 = points.get(item.alignPoints[0]);
        PointF p2 = points.get(item.alignPoints[item.alignPoints.length == 1 ? 0 : 1]);
        PointF centerF = new PointF((p1.x + p2.x) / 2.0f, (p1.y + p2.y) / 2.0f);

        float left = centerF.x - item.anchorPoints[0];
        float bottom = centerF.y - item.anchorPoints[1];
        float right = left + item.width;
        float top = bottom + item.height;
        int originLeft = 0;
        int originTop = 0;
        int originRight = width;
        int originBottom = height;
        renderState.positions = AlgoUtils.ʼ(left, top, right, bottom,
                originRight - originLeft, originBottom - originTop);
        renderState.translate[0] = centerF.x - mCenter.x;
        renderState.translate[1] = centerF.y - mCenter.y;

        PointF fp1F = new PointF(points.get(item.scalePivots[0]).x, points.get(item.scalePivots[0]).y);
        PointF fp2F = new PointF(points.get(item.scalePivots[1]).x, points.get(item.scalePivots[1]).y);
        double distance = Math.sqrt(Math.pow(fp1F.x - fp2F.x, 2) + Math.pow(fp1F.y - fp2F.y, 2));
        float scaleValue = (float) (distance / item.scaleFactor);
        renderState.scale = scaleValue;

        // With one align point the rotation keeps whatever an earlier call stored. For two points,
        // p1 (100, 200) and p2 (100, 100) give atan2(100, 0), about 1.571 radians, minus
        // baseAngle.
        if (item.alignPoints.length > 1) {
            float angle = (float) Math.atan2(p1.y - p2.y, (p1.x - p2.x));
            renderState.rotate[0] = 0.0f;
            renderState.rotate[1] = 0.0f;
            renderState.rotate[2] = (angle - item.baseAngle);
        }
    }

    /**
     * Requires at least one align point and two anchor and pivot values. The index values inside
     * them are not range-checked against the point list.
     */
    public static boolean isMaterialValid(MaterialItem materialItem) {
        if (materialItem == null) {
            return false;
        }
        if (materialItem.alignPoints == null || materialItem.alignPoints.length <= 0) {
            return false;
        }
        if (materialItem.anchorPoints == null || materialItem.anchorPoints.length < 2) {
            return false;
        }
        if (materialItem.scalePivots == null || materialItem.scalePivots.length < 2) {
            return false;
        }
        return true;
    }

    /**
     * Runs the base sizing first, then recomputes the view center used by the translate offsets.
     */
    @Override
    public void setSize(int width, int height, double scale) {
        super.setSize(width, height, scale);
        mCenter = new Point(width / 2, height / 2);
    }
}
