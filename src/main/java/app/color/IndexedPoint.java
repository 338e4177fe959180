/*
 * Holds a new PointF built from the given coordinates together with an integer index.
 */
package app.color;

import android.graphics.PointF;

/**
 * 带索引的二维点。
 */
public class IndexedPoint {

    public PointF point;
    public int index;

    public IndexedPoint(float x, float y, int index) {
        this.point = new PointF(x, y);
        this.index = index;
    }
}
