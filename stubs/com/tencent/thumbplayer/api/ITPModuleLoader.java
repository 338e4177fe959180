/* Stand-in for the ThumbPlayer SDK (not served by any registry): the hook through which the SDK would load its native libraries. */
package com.tencent.thumbplayer.api;

public interface ITPModuleLoader {
    void loadLibrary(String libName, String version) throws Throwable;
}
