/*
 * Converts a hex colour string into a four-element float array of red, green, blue and alpha, each
 * scaled from 0–255 to 0–1. Both methods return all zeros for a null or empty string. They also
 * return all zeros when Color.parseColor throws, because intColor then keeps its starting value of
 * 0.
 */
package app.camera.effect.util;

import android.graphics.Color;
import android.text.TextUtils;

public class DeviceConfig {

    public static float[] parseArgbToFloats(String hexColor) {
        float[] color = new float[4];
        if (!TextUtils.isEmpty(hexColor)) {
            int intColor = 0;
            try {
                intColor = Color.parseColor(hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            color[0] = Color.red(intColor) / 255f;
            color[1] = Color.green(intColor) / 255f;
            color[2] = Color.blue(intColor) / 255f;
            color[3] = Color.alpha(intColor) / 255f;
        }
        return color;
    }

    /**
     * Reads the string's bytes in RGBA order instead of ARGB. For "#FF000080", parseColor yields
     * 0xFF000080, so red becomes 0xFF and maps to 1.0, and alpha becomes 0x80 and maps to about
     * 0.502.
     */
    public static float[] parseRgbaToFloats(String hexColor) {
        float[] color = new float[4];
        if (!TextUtils.isEmpty(hexColor)) {
            int intColor = 0;
            try {
                intColor = Color.parseColor(hexColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The lowest byte holds the alpha, the bytes above it the RGB channels
            int rgb = intColor >>> 8;
            int alpha = intColor & 0xff;
            color[0] = Color.red(rgb) / 255f;
            color[1] = Color.green(rgb) / 255f;
            color[2] = Color.blue(rgb) / 255f;
            color[3] = alpha / 255f;
        }
        return color;
    }
}
