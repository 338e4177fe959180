package app.device;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Checks on captured video frames.
 */
public class BitmapChecker {

    /** A sampled pixel darker than this (0..255 brightness) counts as black. */
    private static final int DARK_LIMIT = 16;
    private static final int SAMPLES_PER_SIDE = 8;

    /**
     * Whether the frame is black (or missing), judged on a grid of sampled pixels: a frame
     * captured before the video drew is all black and is no use as a cover.
     */
    public static boolean isBlackCover(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return true;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < SAMPLES_PER_SIDE; i++) {
            for (int j = 0; j < SAMPLES_PER_SIDE; j++) {
                int x = (int) ((i + 0.5f) * width / SAMPLES_PER_SIDE);
                int y = (int) ((j + 0.5f) * height / SAMPLES_PER_SIDE);
                int pixel = bitmap.getPixel(x, y);
                int brightness = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                if (brightness > DARK_LIMIT) {
                    return false;
                }
            }
        }
        return true;
    }
}
