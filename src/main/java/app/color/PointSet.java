/*
 * Pairs a list of points with a float array, keeping both references exactly as passed in, without
 * copying.
 */
package app.color;

import android.graphics.PointF;

import java.util.List;

/**
 * 一组二维坐标点及其对应数值的容器。
 */
public class PointSet {

    public List<PointF> points;
    public float[] values;

    public PointSet(List<PointF> pointList, float[] valueArray) {
        this.points = pointList;
        this.values = valueArray;
    }
}
