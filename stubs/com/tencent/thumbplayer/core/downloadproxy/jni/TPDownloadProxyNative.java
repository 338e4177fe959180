/* Stand-in for the ThumbPlayer SDK (not served by any registry): the download proxy's native part. The stand-in has none to load. */
package com.tencent.thumbplayer.core.downloadproxy.jni;

public class TPDownloadProxyNative {

    private static final TPDownloadProxyNative INSTANCE = new TPDownloadProxyNative();

    public static TPDownloadProxyNative getInstance() {
        return INSTANCE;
    }

    public boolean isNativeLoaded() {
        return false;
    }
}
