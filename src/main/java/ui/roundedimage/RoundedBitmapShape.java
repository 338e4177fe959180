/*
 * Draws a bitmap scaled to fill the given bounds, with rounded corners when the radius is above
 * zero. The BitmapShader is built on first draw and cached. setRadius and setBounds clear it, so
 * the next draw rebuilds it.
 */
package ui.roundedimage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.FloatRange;

public class RoundedBitmapShape implements ShapeDrawer {

    public final RectF bounds = new RectF();
    public Shader shader;
    public float radius;

    public RoundedBitmapShape(@FloatRange(from = 0) float radius) {
        setRadius(radius);
    }

    public void setRadius(@FloatRange(from = 0) float radius) {
        // Negative radii clamp to 0. For example, -3 becomes 0 and drawing falls back to the plain
        // drawBitmap path.
        radius = Math.max(0f, radius);
        if (radius == this.radius) {
            return;
        }

        this.radius = radius;
        shader = null; // radius may changed, so shader should be resetted.
    }

    @FloatRange(from = 0)
    public float getRadius() {
        return radius;
    }

    @Override
    public void setBounds(Rect rect) {
        bounds.set(rect);
        shader = null; // bound may changed, so shader should be resetted.
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        if (radius == 0f) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
            return;
        }

        if (shader == null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            m.setTranslate(bounds.left, bounds.top);
            // Scaling and then translating maps bitmap pixels onto the bounds. A 100x50 bitmap in
            // bounds (10,20)-(210,120) scales by 2, and its corner (100,50) lands at (210,120).
            m.preScale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            shader.setLocalMatrix(m);
        }

        paint.setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
