package app.resolve;

import app.iconfont.bridge.IconFontProvider;
import app.iconfont.bridge.IconFontRegistry;

/**
 * Installs the app's own implementations of what the common modules look up at start.
 */
public class Resolver {

    /**
     * The icon font provider, installed in IconFontRegistry.
     */
    public static void resolve(IconFontProvider provider) {
        IconFontRegistry.setProvider(provider);
    }
}
