package app.player.frame;

import android.graphics.Bitmap;

/**
 * One decoded frame of an animated image and how long it shows (milliseconds) before the next.
 */
public class DecodedImage {

    public final Bitmap bitmap;
    public final int delayMs;

    public DecodedImage(Bitmap bitmap, int delayMs) {
        this.bitmap = bitmap;
        this.delayMs = delayMs;
    }
}
