package app.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Drawable layer contract: size, draw, release and an optional bitmap export.
 */
public interface Layer {
    void setSize(int full_width, int full_height);
    // all layer types support this method
    abstract public void draw(Canvas canvas);

    // some layer will release resources here
    void release();

    // returns the layer's bitmap, or null when the layer has none
    Bitmap save();
}
