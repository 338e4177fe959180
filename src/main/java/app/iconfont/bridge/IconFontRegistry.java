/*
 * Holds one global IconFontProvider. Setting a non-null provider calls its init() at once. resolve
 * delegates to the provider, or returns IconFontConfig.EMPTY_VALUE when none is set.
 */
package app.iconfont.bridge;

import app.iconfont.IconFontConfig;

public class IconFontRegistry {
    public static IconFontProvider sProvider;

    public static void setProvider(IconFontProvider provider) {
        sProvider = provider;
        if (sProvider != null) {
            sProvider.init();
        }
    }

    public static String resolve(String code) {
        if (sProvider != null) {
            return sProvider.resolve(code);
        }
        return IconFontConfig.EMPTY_VALUE;
    }
}
