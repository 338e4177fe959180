package app.client.news.util;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;

/**
 * Whether this device's image pipeline decodes SharpP images.
 */
public class SharpPUtils {

    public static boolean isSupported() {
        return Fresco.isSupportSharpP();
    }
}
