package ui.roundedimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * setBounds is expected to be called before draw, which draws the bitmap into those bounds.
 */
public interface ShapeDrawer {
    void setBounds(Rect bound);

    /**
     * @param canvas paint with this
     * @param paint  paint with this
     * @param bitmap draw this bitmap
     */
    void draw(Canvas canvas, Paint paint, Bitmap bitmap);
}
