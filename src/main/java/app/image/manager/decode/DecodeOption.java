package app.image.manager.decode;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * How ImageManager and ImageDecoder treat one image: the size to resize to (width/height, both 0 for
 * the original size), the largest size to decode, the bitmap config, and whether the result gets
 * round corners (rotate, with roundRadius; -1 rounds to a circle). prefix goes into the cache key so
 * processed bitmaps do not share an entry with plain ones.
 */
public class DecodeOption {

    /**
     * Widest bitmap worth decoding: the screen width. Wider images are sampled down to it.
     */
    public static final int MAX_SIZE = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
            Resources.getSystem().getDisplayMetrics().heightPixels);

    public int width;
    public int height;
    /**
     * Set when width and height are the exact size of the view the image goes into.
     */
    public boolean fixedSize;

    public int maxWidth;
    public int maxHeight;

    public Bitmap.Config config;

    /**
     * Sampling down to MAX_SIZE after decoding; callers that keep full detail turn it off.
     */
    public boolean scaleEnabled = true;

    /**
     * Round the corners of the decoded bitmap.
     */
    public boolean rotate;
    public float roundRadius = -1;

    public String prefix;

    public boolean needsRoundCorner() {
        return rotate;
    }

    public boolean needsPostProcess() {
        return needsRoundCorner();
    }
}
