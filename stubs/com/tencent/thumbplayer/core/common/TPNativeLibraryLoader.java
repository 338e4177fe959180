/* Stand-in for the ThumbPlayer SDK (not served by any registry): the native core loader. The stand-in core is plain Java and always present. */
package com.tencent.thumbplayer.core.common;

public class TPNativeLibraryLoader {

    private static final String CORE_VERSION = "0.0.0";

    public static boolean isLibLoaded() {
        return true;
    }

    public static String getPlayerCoreVersion() {
        return CORE_VERSION;
    }
}
